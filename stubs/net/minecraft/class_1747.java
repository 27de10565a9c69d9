// Stand-in for Minecraft's BlockItem: named after its block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public class_2561 method_7848() {
        return class_2561.method_43471(block.method_9539());
    }
}
