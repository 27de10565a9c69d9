/*
 * Holds the BP shop's rows in one static list that every caller shares. On the server, load fills
 * the list from shop.json and passes defaults as the supplier for ConfigFiles.load. On the client,
 * setShopItems swaps in the list that the sync received. Readers such as ShopItem.getById walk
 * whichever list is current.
 */
package battle.tower.data;

import battle.tower.BattleTower;
import battle.tower.config.ConfigFiles;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * The shop's items: read from shop.json on the server, replaced from the sync on the client.
 */
public class ShopConfig {

    private static final String FILE_NAME = "shop.json";
    private static List<ShopItem> shopItems = new ArrayList<>();

    /** The file's layout. */
    private static class ShopFile {
        List<ShopItem> items = new ArrayList<>();
    }

    public static void load(MinecraftServer server) {
        // Each load builds a new list from the file's items and replaces the old reference, so a
        // caller still holding the list from an earlier getAllShopItems keeps the old rows.
        shopItems = new ArrayList<>(ConfigFiles.load(server, FILE_NAME, ShopFile.class, ShopConfig::defaults).items);
        BattleTower.LOGGER.info("Loaded {} shop items", shopItems.size());
    }

    public static List<ShopItem> getAllShopItems() {
        return shopItems;
    }

    public static void setShopItems(List<ShopItem> items) {
        // The given list is kept by reference, not copied.
        shopItems = items;
    }

    /**
     * Ten rows. Only the last has a command, so isCommandItem is true for it alone, and the other
     * nine hand out quantity copies of itemId.
     */
    private static ShopFile defaults() {
        ShopFile file = new ShopFile();
        file.items.add(item("rare_candy", "Rare Candy", 10, "cobblemon:rare_candy", 1, null));
        file.items.add(item("exp_candy_l", "Exp. Candy L", 6, "cobblemon:exp_candy_l", 3, null));
        file.items.add(item("ability_capsule", "Ability Capsule", 20, "cobblemon:ability_capsule", 1, null));
        file.items.add(item("bottle_cap", "Bottle Cap", 25, "cobblemon:bottle_cap", 1, null));
        file.items.add(item("leftovers", "Leftovers", 30, "cobblemon:leftovers", 1, null));
        file.items.add(item("life_orb", "Life Orb", 30, "cobblemon:life_orb", 1, null));
        file.items.add(item("choice_band", "Choice Band", 30, "cobblemon:choice_band", 1, null));
        file.items.add(item("focus_sash", "Focus Sash", 25, "cobblemon:focus_sash", 1, null));
        file.items.add(item("diamonds", "Diamonds", 8, "minecraft:diamond", 4, null));
        file.items.add(item("master_ball", "Master Ball", 100, "cobblemon:master_ball", 1, "give {player} cobblemon:master_ball 1"));
        return file;
    }

    private static ShopItem item(String id, String displayName, int bpCost, String itemId, int quantity, String command) {
        return new ShopItem(id, displayName, bpCost, class_2960.method_60654(itemId), quantity, command);
    }
}
