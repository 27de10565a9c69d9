// Stand-in for Minecraft's BlockHitResult; nothing here reads it.
package net.minecraft;

public class class_3965 {
}
