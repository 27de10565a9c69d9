// Stand-in for Cobblemon's BattleRegistry: the battles under way.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();

    private final List<PokemonBattle> battles = new ArrayList<>();

    private BattleRegistry() {
    }

    /**
     * Returns the battle itself, where Cobblemon returns a start result that can carry errors
     * instead.
     */
    public PokemonBattle startBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        battles.add(battle);
        return battle;
    }

    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle battle : battles) {
            for (BattleSide side : List.of(battle.getSide1(), battle.getSide2())) {
                for (BattleActor actor : side.getActors()) {
                    if (actor.getUuid().equals(player.method_5667())) {
                        return battle;
                    }
                }
            }
        }
        return null;
    }

    public void closeBattle(PokemonBattle battle) {
        battles.remove(battle);
    }
}
