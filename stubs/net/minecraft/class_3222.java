// Stand-in for Minecraft's ServerPlayerEntity: an operator level, and chat printed on the console.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final int permissionLevel;

    /** Offline-mode players: the uuid comes from the name, so it is the same at every start. */
    public class_3222(MinecraftServer server, String name, int permissionLevel) {
        super(server, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public void method_43496(class_2561 message) {
        method_5682().print("[" + method_5477().getString() + "] " + message.getString());
    }

    @Override
    public class_2168 method_5671() {
        return new class_2168(this, method_5682(), this, permissionLevel, false);
    }
}
