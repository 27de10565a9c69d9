package battle.tower.config;

import battle.tower.BattleTower;

import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * The BP that a won floor pays, by floor tier, in bp_rewards.json.
 */
public class BPRewardsConfig {

    private static final String FILE_NAME = "bp_rewards.json";
    private static BPRewardsConfig instance = new BPRewardsConfig();

    /** Each tier runs from its floor to the next tier's. */
    public record Tier(int fromFloor, int bp) {}

    public List<Tier> tiers = List.of(new Tier(1, 4), new Tier(11, 8), new Tier(21, 12), new Tier(41, 20));

    public static BPRewardsConfig get() {
        return instance;
    }

    public static void load(MinecraftServer server, boolean reload) {
        instance = ConfigFiles.load(server, FILE_NAME, BPRewardsConfig.class, BPRewardsConfig::new);
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE_NAME);
    }

    /** Floors that no tier covers pay nothing. */
    public int getRewardForFloor(int floor) {
        Tier tier = ConfigFiles.tierFor(tiers, Tier::fromFloor, floor);
        return tier != null ? tier.bp() : 0;
    }
}
