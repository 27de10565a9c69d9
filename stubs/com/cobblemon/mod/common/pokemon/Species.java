// Stand-in for Cobblemon's Species: a name, its resource identifier and its labels.
package com.cobblemon.mod.common.pokemon;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;

public class Species {
    private final String name;
    private final Set<String> labels;

    public Species(String name, Set<String> labels) {
        this.name = name;
        this.labels = labels;
    }

    public String getName() { return name; }
    public Set<String> getLabels() { return labels; }

    public class_2960 getResourceIdentifier() {
        return class_2960.method_60655("cobblemon", name.toLowerCase(Locale.ROOT));
    }

    /** A new healthy Pokemon of this species at the level. */
    public Pokemon create(int level) {
        Pokemon pokemon = new Pokemon();
        pokemon.setSpecies(this);
        pokemon.setLevel(level);
        pokemon.setCurrentHealth(10 + 2 * level);
        return pokemon;
    }
}
