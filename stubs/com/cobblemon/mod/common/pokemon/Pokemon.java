// Stand-in for Cobblemon's Pokemon: species, level, shininess and health.
package com.cobblemon.mod.common.pokemon;

public class Pokemon {
    private Species species;
    private int level = 1;
    private boolean shiny;
    private int currentHealth;

    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { this.species = species; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public void setCurrentHealth(int currentHealth) { this.currentHealth = currentHealth; }
    public boolean isFainted() { return currentHealth <= 0; }

    /** An independent copy: changing one does not change the other. */
    @Override
    public Pokemon clone() {
        // Copies only these four fields, whereas Cobblemon's clone carries over all of a Pokemon's
        // data.
        Pokemon copy = new Pokemon();
        copy.species = species;
        copy.level = level;
        copy.shiny = shiny;
        copy.currentHealth = currentHealth;
        return copy;
    }
}
