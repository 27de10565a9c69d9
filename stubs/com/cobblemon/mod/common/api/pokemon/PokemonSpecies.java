// Stand-in for Cobblemon's species registry: a small list of species, some labelled legendary.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final List<Species> species = new ArrayList<>();

    private PokemonSpecies() {
        // A fixed list of nineteen species, unlike Cobblemon, which loads every species from its
        // data.
        for (String name : List.of("Bulbasaur", "Charmander", "Squirtle", "Pikachu", "Eevee", "Gengar", "Snorlax",
                "Gyarados", "Dragonite", "Machamp", "Alakazam", "Tyranitar", "Lucario", "Garchomp", "Metagross")) {
            species.add(new Species(name, Set.of()));
        }
        for (String name : List.of("Mewtwo", "Lugia", "Rayquaza", "Zapdos")) {
            species.add(new Species(name, Set.of("legendary")));
        }
    }

    public Collection<Species> getSpecies() {
        return species;
    }

    public Species getByName(String name) {
        return species.stream().filter(s -> s.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }
}
