// Stand-in for Minecraft's ItemEntity: a dropped stack.
package net.minecraft;

public class class_1542 {
    private final class_1799 stack;

    public class_1542(class_1799 stack) {
        this.stack = stack;
    }

    /** getStack */
    public class_1799 method_6983() { return stack; }
}
