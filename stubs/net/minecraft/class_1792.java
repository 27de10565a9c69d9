// Stand-in for Minecraft's Item: named after its registry path ("rare_candy" is "Rare Candy").
package net.minecraft;

import java.util.Locale;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    /** getName */
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : class_7923.field_41178.method_10221(this).method_12832().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }

    /** Item.Settings */
    public static class class_1793 {
    }
}
