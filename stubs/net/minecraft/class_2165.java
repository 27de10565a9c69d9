// Stand-in for Minecraft's CommandOutput: where a command's messages go.
package net.minecraft;

public interface class_2165 {
    /** sendMessage */
    void method_43496(class_2561 message);
}
