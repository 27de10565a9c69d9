/*
 * Holds the three Battle Tower choices: level mode, whether legendaries are allowed, and battle
 * mode. toNbt and fromNbt round-trip them through a class_2487 tag. An unrecognised stored name
 * falls back to the same defaults the fields start with.
 */
package battle.tower.data;

import net.minecraft.class_2487;

/**
 * Stores Battle Tower configuration: level mode, legendary toggle, and battle mode.
 */
public class BattleSettings {
    
    /**
     * Pairs a numeric level with its label; isForced compares the level against 0, so it returns
     * true for both constants here, 50 and 100.
     */
    public enum LevelMode {
        LEVEL_50(50, "Level 50"),
        LEVEL_100(100, "Level 100");
        
        private final int level;
        private final String displayName;
        
        LevelMode(int level, String displayName) {
            this.level = level;
            this.displayName = displayName;
        }
        
        public int getLevel() { return level; }
        public String getDisplayName() { return displayName; }
        public boolean isForced() { return level > 0; }
    }
    
    /**
     * Each mode carries a label and a minimum and maximum Pokemon count, e.g. 1 to 6 for SINGLES,
     * while COOP_DOUBLES uses 3 for both.
     */
    public enum BattleMode {
        SINGLES("Singles", 1, 6),
        DOUBLES("Doubles", 2, 6),
        COOP_DOUBLES("Co-Op Doubles", 3, 3);
        
        private final String displayName;
        private final int minPokemon;
        private final int maxPokemon;
        
        BattleMode(String displayName, int minPokemon, int maxPokemon) {
            this.displayName = displayName;
            this.minPokemon = minPokemon;
            this.maxPokemon = maxPokemon;
        }
        
        public String getDisplayName() { return displayName; }
        public int getMinPokemon() { return minPokemon; }
        public int getMaxPokemon() { return maxPokemon; }
        public boolean isCoop() { return this == COOP_DOUBLES; }
    }
    
    /**
     * These defaults (LEVEL_50, no legendaries, SINGLES) are also what createDefault returns and
     * what fromNbt falls back to.
     */
    private LevelMode levelMode = LevelMode.LEVEL_50;
    private boolean allowLegendaries = false;
    private BattleMode battleMode = BattleMode.SINGLES;
    
    public LevelMode getLevelMode() { return levelMode; }
    public boolean isAllowLegendaries() { return allowLegendaries; }
    public BattleMode getBattleMode() { return battleMode; }
    
    public void setLevelMode(LevelMode mode) { this.levelMode = mode; }
    public void setAllowLegendaries(boolean allow) { this.allowLegendaries = allow; }
    public void setBattleMode(BattleMode mode) { this.battleMode = mode; }
    
    /**
     * Returns the BP multiplier: 0.25x when legendaries allowed, 1.0x otherwise.
     */
    public float getBPMultiplier() {
        // Allowing legendaries scales BP to a quarter, e.g. a value of 40 becomes 10; otherwise it
        // is unchanged.
        return allowLegendaries ? 0.25f : 1.0f;
    }
    
    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        // Enums are stored by name(), so renaming a constant makes previously saved tags fall back
        // to the default on read.
        tag.method_10582("levelMode", levelMode.name());
        tag.method_10556("allowLegendaries", allowLegendaries);
        tag.method_10582("battleMode", battleMode.name());
        return tag;
    }
    
    public static BattleSettings fromNbt(class_2487 tag) {
        BattleSettings settings = new BattleSettings();
        try {
            // valueOf throws IllegalArgumentException for a name that matches no constant;
            // catching it keeps one bad entry from failing the whole load.
            settings.levelMode = LevelMode.valueOf(tag.method_10558("levelMode"));
        } catch (IllegalArgumentException e) {
            settings.levelMode = LevelMode.LEVEL_50;
        }
        settings.allowLegendaries = tag.method_10577("allowLegendaries");
        try {
            // Same fallback as levelMode: an unknown stored name yields SINGLES.
            settings.battleMode = BattleMode.valueOf(tag.method_10558("battleMode"));
        } catch (IllegalArgumentException e) {
            settings.battleMode = BattleMode.SINGLES;
        }
        return settings;
    }
    
    public static BattleSettings createDefault() { return new BattleSettings(); }
}
