// Stand-in for Minecraft's PlayerEntity: an inventory, and the stacks it dropped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();
    /** Stand-in only: what the player dropped, as item entities on the ground. */
    public final List<class_1542> dropped = new ArrayList<>();

    protected class_1657(MinecraftServer server, UUID uuid, String name) {
        super(server, uuid, name);
    }

    /** getInventory */
    public class_1661 method_31548() { return inventory; }

    /** dropItem */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 entity = new class_1542(stack);
        dropped.add(entity);
        return entity;
    }
}
