/*
 * Buys from the BP shop on the tower screen by clicking its rows and checks BP and inventory after
 * each purchase. It then rewrites shop.json to check /bt reload and a failed reload. The purchase
 * tests all use ShopConfig's default rows.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The BP shop on the tower screen, and the reload of its file. */
class ShopTest {

    /**
     * Rows are 18 pixels apart starting at y 105, so y 108 hits the first row and y 252 the ninth,
     * which is the last one shown.
     */
    private static final String RARE_CANDY_ROW = "click 400 108";
    private static final String LAST_ROW = "click 400 252";

    @TempDir
    Path runDirectory;

    @Test
    void clickingARowBuysTheStack() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Dawn", "/bp 30", "use 0 64 0", RARE_CANDY_ROW, LAST_ROW);

        // 30 - 10 for Rare Candy - 8 for Diamonds leaves 12.
        assertTrue(session.run("screen").contains(",60 12 BP"));
        assertEquals("  1 Rare Candy\n  4 Diamond\n", session.run("inventory"));
    }

    @Test
    void tooFewBpBuysNothing() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Iris", "/bp 9", "use 0 64 0", RARE_CANDY_ROW);

        // 9 BP is one short of Rare Candy's 10, so neither the BP nor the inventory changes.
        assertTrue(session.run("screen").contains(",60 9 BP"));
        assertEquals("", session.run("inventory"));
    }

    @Test
    void aFullInventoryDropsTheRest() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // 2240 stone makes 35 full stacks and the diamonds fill a 36th slot, so all 36 main slots
        // are taken. The 4 bought diamonds top the 62 up to 64, and the other 2 are dropped.
        session.run("join Cynthia", "/give Cynthia minecraft:stone 2240", "/give Cynthia minecraft:diamond 62", "/bp 8", "use 0 64 0", LAST_ROW);

        String inventory = session.run("inventory");
        assertTrue(inventory.contains("  64 Diamond\n  dropped: 2 Diamond\n"), inventory);
    }

    @Test
    void aCommandItemRunsForTheBuyerPastTheNinthRow() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Serena", "/bp 120", "use 0 64 0");
        // Master Ball is the tenth row, below the nine that are shown.
        assertFalse(session.run("screen").contains("Master Ball"));

        // 490 268 scrolls down one row, which moves Master Ball to y 249, the ninth visible row.
        String scrolled = session.run("click 490 268", "screen");
        assertTrue(scrolled.contains("358,249 Master Ball") && !scrolled.contains("Rare Candy"), scrolled);
        assertTrue(session.run("scroll 400 150 1", "screen").contains("358,105 Rare Candy"));

        // Scrolling back down puts Master Ball on the last visible row, and buying it runs its
        // give command: 120 - 100 = 20 BP.
        session.run("scroll 400 150 -1", LAST_ROW);
        assertEquals("  1 Master Ball\n", session.run("inventory"));
        assertTrue(session.run("screen").contains(",60 20 BP"));
    }

    @Test
    void reloadReadsTheShopAgainAndResendsIt() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Hilda", "use 0 64 0");
        Path shop = runDirectory.resolve("config/cobblemon_battle_tower/shop.json");
        // The new row has no command key, so it is an item row.
        Files.writeString(shop, "{\"items\": [{\"id\": \"apple\", \"displayName\": \"Apple\", \"bpCost\": 2, \"itemId\": \"minecraft:apple\", \"quantity\": 3}]}");

        assertTrue(session.run("/bt reload").contains("[Hilda] Battle Tower configs reloaded"));
        String screen = session.run("screen");
        assertTrue(screen.contains("Apple x3") && !screen.contains("Rare Candy"), screen);

        // Truncated JSON makes the reload fail; /bp reload reaches the same reload.
        Files.writeString(shop, "{\"items\": [");
        assertTrue(session.run("/bp reload").contains("Failed to reload the configs"));
    }
}
