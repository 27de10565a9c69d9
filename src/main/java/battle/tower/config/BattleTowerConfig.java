package battle.tower.config;

import battle.tower.BattleTower;

import net.minecraft.server.MinecraftServer;

/**
 * General settings, in battle_tower.json.
 */
public class BattleTowerConfig {

    private static final String FILE_NAME = "battle_tower.json";
    private static BattleTowerConfig instance = new BattleTowerConfig();

    /** Seconds after a lost run before a new one may start; 0 disables it. */
    public int runCooldownSeconds = 300;

    public static BattleTowerConfig get() {
        return instance;
    }

    public static void load(MinecraftServer server, boolean reload) {
        instance = ConfigFiles.load(server, FILE_NAME, BattleTowerConfig.class, BattleTowerConfig::new);
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE_NAME);
    }

    public static void save(MinecraftServer server) {
        ConfigFiles.save(server, FILE_NAME, instance);
    }
}
