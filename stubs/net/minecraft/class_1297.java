// Stand-in for Minecraft's Entity: a uuid, a name and the server it lives on.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 implements class_2165 {
    private final MinecraftServer server;
    private final UUID uuid;
    private final String name;

    protected class_1297(MinecraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    /** getUuid */
    public UUID method_5667() { return uuid; }
    /** getName */
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    /** getServer */
    public MinecraftServer method_5682() { return server; }
    /** getCommandSource */
    public abstract class_2168 method_5671();
}
