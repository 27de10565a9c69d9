// Stand-in for Cobblemon's BattleActor: who fights, with which Pokemon.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    /**
     * Kept with no getter, unlike Cobblemon's public pokemonList.
     */
    private final List<BattlePokemon> pokemonList;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
    }

    public UUID getUuid() { return uuid; }
}
