// Stand-in for Minecraft's CommandManager: the dispatcher, and vanilla's give command.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        ArgumentType<class_2960> item = reader -> {
            String id = reader.readUnquotedString();
            try {
                return class_2960.method_60654(id);
            } catch (IllegalArgumentException e) {
                throw new CommandSyntaxException("Unknown item '" + id + "'");
            }
        };
        dispatcher.register(method_9247("give")
                .requires(source -> source.method_9259(2))
                .then(method_9244("targets", class_2186.method_9308())
                        .then(method_9244("item", item)
                                .executes(context -> give(context, 1))
                                .then(method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
    }

    /** give: what does not fit in the inventory is dropped. */
    private static int give(CommandContext<class_2168> context, int count) throws CommandSyntaxException {
        class_1792 item = class_7923.field_41178.method_10223(context.getArgument("item", class_2960.class));
        Collection<class_3222> targets = class_2186.method_9312(context, "targets");
        for (class_3222 player : targets) {
            class_1799 stack = new class_1799(item, count);
            if (!player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
            // Feedback goes out once for each player here, whereas Minecraft sends one message
            // after the loop, naming the one player or giving the number of players.
            context.getSource().method_9226(() -> class_2561.method_43470("Gave " + count + " [" + item.method_7848().getString()
                    + "] to " + player.method_5477().getString()), true);
        }
        return targets.size();
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** executeWithPrefix: a leading slash is dropped; failures are told to the source. */
    public void method_44252(class_2168 source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage() + ": " + line));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }

    /** RegistrationEnvironment */
    public enum class_5364 {
        /** INTEGRATED */
        field_25421
    }
}
