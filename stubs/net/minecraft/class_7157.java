// Stand-in for Minecraft's CommandRegistryAccess; nothing here reads it.
package net.minecraft;

public interface class_7157 {
}
