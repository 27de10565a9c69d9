package battle.tower.data;

import net.minecraft.class_2960;

/**
 * One row of the BP shop: a stack of an item, or a command run for the buyer when command is set.
 */
public record ShopItem(String id, String displayName, int bpCost, class_2960 itemId, int quantity, String command) {

    public boolean isCommandItem() {
        return command != null && !command.isEmpty();
    }

    public static ShopItem getById(String id) {
        for (ShopItem item : ShopConfig.getAllShopItems()) {
            if (item.id().equals(id)) {
                return item;
            }
        }
        return null;
    }
}
