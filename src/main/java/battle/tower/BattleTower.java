/*
 * Holds the mod's id, logger and tower block. init puts the block, and a class_1747 built on it,
 * under the same BATTLE_TOWER_ID through class_2378.method_10230, then calls
 * BattleTowerNetwork.init and BattleTowerManager.init in that order.
 */
package battle.tower;

import battle.tower.battle.BattleTowerManager;
import battle.tower.block.BattleTowerBlock;
import battle.tower.network.BattleTowerNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/**
 * Common part of the mod: its id, its logger, and what every platform registers at start.
 */
public class BattleTower {

    public static final String MOD_ID = "cobblemon_battle_tower";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final class_2960 BATTLE_TOWER_ID = class_2960.method_60655(MOD_ID, "battle_tower");
    public static final class_2248 BATTLE_TOWER_BLOCK = new BattleTowerBlock(class_4970.class_2251.method_9637());

    public static void init() {
        class_2378.method_10230(class_7923.field_41175, BATTLE_TOWER_ID, BATTLE_TOWER_BLOCK);
        class_2378.method_10230(class_7923.field_41178, BATTLE_TOWER_ID, new class_1747(BATTLE_TOWER_BLOCK, new class_1792.class_1793()));
        BattleTowerNetwork.init();
        // Subscribes the manager to battle victories, so tower battles get no result handling
        // until this has run.
        BattleTowerManager.init();
    }
}
