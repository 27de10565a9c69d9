// Stand-in for Minecraft's EntityArgumentType, for players only.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

public class class_2186 implements ArgumentType<class_2300> {
    private final boolean singleTarget;

    private class_2186(boolean singleTarget) {
        this.singleTarget = singleTarget;
    }

    /** player */
    public static class_2186 method_9305() { return new class_2186(true); }
    /** players */
    public static class_2186 method_9308() { return new class_2186(false); }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        String selector = reader.readUnquotedString();
        if (selector.isEmpty()) {
            throw new CommandSyntaxException("Expected a player");
        }
        // Only "@a" counts as many targets here; Minecraft also refuses @e and any other selector
        // that may match more than one entity.
        if (singleTarget && selector.equals("@a")) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return new class_2300(selector);
    }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).method_9811(context.getSource());
    }

    /** getPlayers */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).method_9813(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }
}
