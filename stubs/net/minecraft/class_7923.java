// Stand-in for Minecraft's Registries. The item registry answers any id with an item of that name,
// so the shop's items from other mods exist here.
package net.minecraft;

public final class class_7923 {
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(id -> new class_1792(new class_1792.class_1793()));
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(id -> null);

    private class_7923() {
    }
}
