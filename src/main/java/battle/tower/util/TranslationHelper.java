package battle.tower.util;

import battle.tower.BattleTower;

import net.minecraft.class_2561;

/**
 * Texts of the mod: every key lives under the mod id in the lang file.
 */
public class TranslationHelper {

    public static class_2561 translate(String key, Object... args) {
        return class_2561.method_43469(BattleTower.MOD_ID + "." + key, args);
    }
}
