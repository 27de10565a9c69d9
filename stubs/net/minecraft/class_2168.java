// Stand-in for Minecraft's ServerCommandSource: who runs a command, at which permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/**
 * Holds only output, server, entity, level and the silent flag; Minecraft's source also carries a
 * position, rotation, world and display name.
 */
public class class_2168 {
    private final class_2165 output;
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;
    private final boolean silent;

    public class_2168(class_2165 output, MinecraftServer server, class_1297 entity, int level, boolean silent) {
        this.output = output;
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.silent = silent;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) { return this.level >= level; }
    /** getServer */
    public MinecraftServer method_9211() { return server; }
    /** getEntity */
    public class_1297 method_9228() { return entity; }
    /** getPlayer */
    public class_3222 method_44023() { return entity instanceof class_3222 player ? player : null; }
    /** withSilent */
    public class_2168 method_9217() { return new class_2168(output, server, entity, level, true); }
    /** withLevel */
    public class_2168 method_9206(int level) { return new class_2168(output, server, entity, level, silent); }

    /** sendFeedback; this stand-in tells only the source, not the other operators. */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (!silent) {
            output.method_43496(feedback.get());
        }
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        if (!silent) {
            output.method_43496(message);
        }
    }
}
