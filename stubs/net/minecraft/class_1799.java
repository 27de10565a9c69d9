// Stand-in for Minecraft's ItemStack: an item and a count, up to 64.
package net.minecraft;

/**
 * Every stack's maximum is a fixed 64 here, whatever the item, unlike Minecraft, where the item
 * decides it, as 16 for snowballs or 1 for swords.
 */
public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** getItem */
    public class_1792 method_7909() { return item; }
    /** getCount */
    public int method_7947() { return count; }
    /** setCount */
    public void method_7939(int count) { this.count = count; }
    /** decrement */
    public void method_7934(int amount) { count -= amount; }
    /** isEmpty */
    public boolean method_7960() { return item == null || count <= 0; }
    /** getMaxCount */
    public int method_7914() { return 64; }
    /** getName */
    public class_2561 method_7964() { return item.method_7848(); }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + method_7964().getString();
    }
}
