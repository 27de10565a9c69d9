// Stand-in for Minecraft's Block.
package net.minecraft;

public class class_2248 extends class_4970 {
    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    /** getDefaultState */
    public class_2680 method_9564() {
        return new class_2680(this);
    }

    /** getTranslationKey: block.namespace.path */
    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832();
    }

    /** Stand-in only: a player's use of this block, as the game hands it on. */
    public class_1269 use(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
        return method_55766(state, world, pos, player, new class_3965());
    }
}
