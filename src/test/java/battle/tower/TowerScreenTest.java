/*
 * Clicks through the tower screen as a player would. It opens the screen by using the block,
 * changes the level, legends and mode settings, and locks a team in under the legendary and mode
 * rules.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tower screen, its settings and the lock-in, clicked as a player does. */
class TowerScreenTest {

    @TempDir
    Path runDirectory;

    @Test
    void usingTheBlockOpensTheScreenWithTheSyncedData() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // "use 0 64 0" opens the tower screen, and "screen" prints its texts with their x,y
        // positions.
        String screen = session.run("join Ash", "/bp 25", "pokemon pikachu 30", "pokemon eevee 12 shiny", "use 0 64 0", "screen");

        assertTrue(screen.contains("== BattleTowerScreen: Battle Tower"), screen);
        assertTrue(screen.contains(",60 25 BP"), screen);
        assertTrue(screen.contains("Floor: 1") && screen.contains("Streak: 0") && screen.contains("Best: 1"), screen);
        // Party slots are 36 pixels apart, Pikachu at y 106 and Eevee at 142, each shown by its
        // first letter and level.
        assertTrue(screen.contains("151,106 P") && screen.contains("Lv30") && screen.contains("151,142 E") && screen.contains("Lv12"), screen);
        assertTrue(screen.contains("Rare Candy") && screen.contains("Items: ∞") && screen.contains("✗ Mega"), screen);
        // Every text goes through TranslationHelper, so a key left untranslated would show up with
        // its cobblemon_battle_tower. prefix.
        assertFalse(screen.contains("cobblemon_battle_tower."), "a text key was left raw: " + screen);
    }

    @Test
    void changingASettingWhileLockedUnlocks() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Brock", "pokemon snorlax 40", "pokemon gengar 40", "use 0 64 0");
        assertTrue(session.run("click 190 290").contains("Team of 2 locked in"));

        // 320 240 sets Level 100, 315 250 turns Legends on, and 320 262 switches to Doubles. A
        // change made while locked drops the lock.
        String changed = session.run("click 320 240", "click 315 250", "click 320 262", "screen");
        assertTrue(changed.contains("[Brock] Your team is unlocked"), changed);
        assertTrue(changed.contains("Level: 100") && changed.contains("Legends: On") && changed.contains("Mode: Doubles"), changed);
        // Legends on shows the BP cut to a quarter, the same 1-in-4 seen in RunTest.
        assertTrue(changed.contains("Legends: BP x0.25") && changed.contains("Lock In"), changed);
    }

    @Test
    void lockInFollowsTheModeAndTheLegendaryRule() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Misty", "pokemon mewtwo 70", "use 0 64 0");

        assertTrue(session.run("click 190 290").contains("Mewtwo is legendary, and legendaries are off"));
        // Doubles needs two healthy Pokemon, and a fainted Lugia does not count toward them.
        assertTrue(session.run("click 320 262", "click 190 290").contains("You need at least 2 healthy Pokemon for Doubles"));
        assertTrue(session.run("pokemon lugia 70 fainted", "click 190 290").contains("You need at least 2 healthy Pokemon"));

        // Two more mode clicks leave a mode where one Pokemon is enough, and Legends on admits
        // Mewtwo. The fainted Lugia stays out, so the team is 1.
        String locked = session.run("click 320 262", "click 320 262", "click 315 250", "click 190 290", "screen");
        assertTrue(locked.contains("Team of 1 locked in") && locked.contains("Locked ✓"), locked);
    }
}
