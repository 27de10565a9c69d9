// Stand-in for Minecraft's SoundManager. There is no sound device here: a played sound is dropped.
package net.minecraft;

public class class_1144 {
    /** play */
    public void method_4873(class_1113 sound) {
    }
}
