// Stand-in for Minecraft's NbtSizeTracker; this stand-in reads without a limit.
package net.minecraft;

public final class class_2505 {
    /** ofUnlimitedBytes */
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
