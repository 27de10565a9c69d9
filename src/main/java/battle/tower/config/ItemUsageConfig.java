package battle.tower.config;

import battle.tower.BattleTower;

import java.util.List;

import net.minecraft.server.MinecraftServer;

/**
 * How many items a player may use in a battle, by floor tier, in item_usage.json.
 */
public class ItemUsageConfig {

    private static final String FILE_NAME = "item_usage.json";
    private static ItemUsageConfig instance = new ItemUsageConfig();

    /** Each tier runs from its floor to the next tier's; 0 allows no item, a negative value any number. */
    public record Tier(int fromFloor, int maxItemUses) {}

    public List<Tier> tiers = List.of(new Tier(1, -1), new Tier(11, 3), new Tier(21, 1), new Tier(31, 0));

    public static ItemUsageConfig get() {
        return instance;
    }

    public static void load(MinecraftServer server, boolean reload) {
        instance = ConfigFiles.load(server, FILE_NAME, ItemUsageConfig.class, ItemUsageConfig::new);
        BattleTower.LOGGER.info("{} {}", reload ? "Reloaded" : "Loaded", FILE_NAME);
    }

    /** Floors that no tier covers have no limit. */
    public int getMaxItemUsesForFloor(int floor) {
        Tier tier = ConfigFiles.tierFor(tiers, Tier::fromFloor, floor);
        return tier != null ? tier.maxItemUses() : -1;
    }
}
