// Stand-in for Cobblemon's TrainerBattleActor: a named trainer that no player controls.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

public class TrainerBattleActor extends BattleActor {
    private final String trainerName;

    public TrainerBattleActor(String trainerName, UUID uuid, List<BattlePokemon> pokemonList) {
        super(uuid, pokemonList);
        this.trainerName = trainerName;
    }
}
