// Stand-in for Minecraft's AbstractBlock: what a use of the block does.
package net.minecraft;

public abstract class class_4970 {
    protected class_4970(class_2251 settings) {
    }

    /** onUse */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        /** create */
        public static class_2251 method_9637() {
            return new class_2251();
        }
    }
}
