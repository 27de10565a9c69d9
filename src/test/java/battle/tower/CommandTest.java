/*
 * Drives a console session as players and as the server to check the BP commands and the run
 * cooldown command. It also checks that player data and the cooldown survive a stop followed by a
 * fresh session on the same run folder. JUnit gives each test its own temporary run folder.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.data.BattleSettings;
import battle.tower.data.TowerDataManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The BP and run cooldown commands, and what outlasts a restart. */
class CommandTest {

    @TempDir
    Path runDirectory;

    @Test
    void bpCommandsAddAndTakeBp() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // "as Flint" makes the bare commands below run as Flint. Volkner was joined with the extra
        // argument 0.
        session.run("join Flint", "join Volkner 0", "as Flint");

        assertTrue(session.run("/bp 50").contains("[Flint] You received 50 BP. You now have 50 BP."));
        // Balances may go below zero: 50 - 80 = -30.
        assertTrue(session.run("/bt give -80").contains("[Flint] Your BP changed by -80. You now have -30 BP."));
        // "@a" reaches both players: Volkner goes 10 - 4 = 6 and Flint goes -30 - 4 = -34.
        String given = session.run("console /bp 10 Volkner", "console /bt give -4 @a");
        assertTrue(given.contains("[Volkner] You received 10 BP. You now have 10 BP.\n[Server] Gave 10 BP to Volkner"), given);
        assertTrue(given.contains("[Server] Took 4 BP from Flint") && given.contains("[Volkner] Your BP changed by -4. You now have 6 BP."), given);

        // With no target the command needs a player as sender, so the console is refused.
        assertTrue(session.run("console /bt give 5").contains("[Server] Only a player can receive BP this way"));
        assertTrue(session.run("console /bp 5 Nobody").contains("[Server] Failed to change BP: No player was found"));
        // Volkner, joined with 0, does not get /bp at all, while Flint could use it above.
        assertTrue(session.run("as Volkner", "/bp 5").contains("[Volkner] Unknown or incomplete command"));
    }

    @Test
    void playerDataOutlastsARestart() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // The three clicks set Level 100, Legends On and Doubles, as TowerScreenTest shows. 190
        // 290 locks the team in, and stop ends the session so the stop hook saves the data.
        session.run("join Cyrus", "pokemon gyarados 60", "pokemon dragonite 60", "/bp 50", "use 0 64 0",
                "click 320 240", "click 315 250", "click 320 262", "click 190 290", "stop");
        // Offline players get the name-based UUID of "OfflinePlayer:" plus the name, which is also
        // the .dat file name.
        UUID uuid = UUID.nameUUIDFromBytes("OfflinePlayer:Cyrus".getBytes(StandardCharsets.UTF_8));
        assertTrue(Files.exists(runDirectory.resolve("world/cobblemon_battle_tower/playerdata/" + uuid + ".dat")));

        ConsoleSession restarted = new ConsoleSession(runDirectory);
        // A second session on the same folder reads the file back: 50 BP and all three settings.
        assertTrue(restarted.run("join Cyrus", "use 0 64 0", "screen").contains(",60 50 BP"));
        BattleSettings settings = TowerDataManager.getPlayerData(uuid).getBattleSettings();
        assertEquals(BattleSettings.LevelMode.LEVEL_100, settings.getLevelMode());
        assertEquals(BattleSettings.BattleMode.DOUBLES, settings.getBattleMode());
        assertTrue(settings.isAllowLegendaries());
    }

    @Test
    void runCooldownIsShownSetAndKept() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // The default is 300 seconds, printed as 5 minutes 0 seconds.
        assertTrue(session.run("console /bt runcooldown").contains("[Server] Run cooldown is currently set to 5 minutes 0 seconds (300 seconds)"));
        assertTrue(session.run("console /bt runcooldown 45").contains("[Server] Run cooldown set to 45 seconds (45 seconds)"));
        // The argument has a floor of 0, so -1 is refused before the command runs.
        assertTrue(session.run("console /bt runcooldown -1").contains("Integer must not be less than 0, found -1"));
        session.run("stop");

        ConsoleSession restarted = new ConsoleSession(runDirectory);
        assertTrue(restarted.run("console /bt runcooldown").contains("currently set to 45 seconds (45 seconds)"));
        // 0 is accepted and is reported as disabled rather than as 0 seconds.
        assertTrue(restarted.run("console /bt runcooldown 0", "console /bt runcooldown").contains("Run cooldown is currently disabled"));
    }
}
