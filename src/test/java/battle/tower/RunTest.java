/*
 * Plays whole tower runs through the console: lock a team in, start a battle from the screen, and
 * end it with the console's win or lose, or with a forfeit. Each test checks the floor, streak,
 * best floor, BP, and the cooldown before the next run.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The run: battles started from the screen, their ends, forfeits and /bt setfloor. */
class RunTest {

    /**
     * Screen coordinates of the Lock In, Battle and Forfeit buttons.
     */
    private static final String LOCK_IN = "click 190 290";
    private static final String BATTLE = "click 250 290";
    private static final String FORFEIT = "click 310 290";

    @TempDir
    Path runDirectory;

    @Test
    void aWonBattleRaisesTheFloorAndPaysItsReward() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Gary", "pokemon pikachu 30", "pokemon eevee 12 shiny", "use 0 64 0", LOCK_IN);

        String started = session.run(BATTLE, "screen");
        // The trainer is level 50 here, even though the team is levels 30 and 12.
        assertTrue(started.contains("[Gary] Floor 1: a tower trainer sends out") && started.contains("(level 50)"), started);
        // Starting a battle closes the tower screen.
        assertTrue(started.contains("No screen is open"), started);
        // A second start during the battle is refused.
        assertTrue(session.run("use 0 64 0", BATTLE).contains("You are already in a battle"));

        assertTrue(session.run("win").contains("Floor 1 cleared! +4 BP, streak 1"));
        String screen = session.run("use 0 64 0", "screen");
        // Clearing floor 1 moves the player to floor 2 and raises best to 2.
        assertTrue(screen.contains("Floor: 2") && screen.contains("Streak: 1") && screen.contains("Best: 2"), screen);
        assertTrue(screen.contains(",60 4 BP") && screen.contains("Forfeit"), screen);
    }

    @Test
    void legendariesPayAQuarter() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Lance", "pokemon rayquaza 70", "use 0 64 0", "click 315 250", LOCK_IN, BATTLE);
        // With Legends on, the reward is a quarter: the 4 BP for floor 1 becomes 1.
        assertTrue(session.run("win").contains("Floor 1 cleared! +1 BP"));
    }

    @Test
    void aLossEndsTheRunAndTheCooldownHoldsTheNextOne() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        // The cooldown is set to 1 second, then floor 1 is won and a second battle starts on floor
        // 2.
        session.run("console /bt runcooldown 1", "join Erika", "pokemon gengar 40", "use 0 64 0", LOCK_IN, BATTLE, "win",
                "use 0 64 0", BATTLE);

        assertTrue(session.run("lose").contains("Defeated on floor 2. The run is over."));
        String screen = session.run("use 0 64 0", "screen");
        // The loss resets floor to 1 and streak to 0, keeps best at 2, and unlocks the team.
        assertTrue(screen.contains("Floor: 1") && screen.contains("Streak: 0") && screen.contains("Best: 2") && screen.contains("Lock In"), screen);
        assertTrue(session.run(LOCK_IN, BATTLE).contains("You can start a new run in 1 seconds"));
        // After 1.1 seconds the 1-second cooldown has passed and a new run starts.
        assertTrue(session.run("sleep 1.1", "use 0 64 0", BATTLE).contains("Floor 1: a tower trainer"));
    }

    @Test
    void forfeitEndsTheRun() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Koga", "pokemon machamp 40", "use 0 64 0", LOCK_IN, BATTLE, "win", "use 0 64 0");
        assertTrue(session.run(FORFEIT).contains("You forfeited the run"));
        String screen = session.run("screen");
        assertTrue(screen.contains("Floor: 1") && screen.contains("Lock In") && !screen.contains("Forfeit"), screen);
        // A forfeit also starts the cooldown, here the default 300 seconds.
        assertTrue(session.run(LOCK_IN, "use 0 64 0", BATTLE).contains("You can start a new run in 300 seconds"));
    }

    @Test
    void setFloorStartsARunWithTheHealthyTeam() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Sabrina", "pokemon alakazam 50 fainted");
        // A team of only fainted Pokemon cannot start a run, and the floor stays at 1.
        assertTrue(session.run("/bt setfloor 12").contains("You need at least one non-fainted Pokemon"));
        assertTrue(session.run("use 0 64 0", "screen").contains("Floor: 1"));

        session.run("pokemon tyranitar 55");
        assertTrue(session.run("/battletower setfloor 12").contains("Set Battle Tower floor to 12 (run activated with current team)"));
        String screen = session.run("use 0 64 0", "screen");
        // setfloor also sets best to 12 and locks the team in.
        assertTrue(screen.contains("Floor: 12") && screen.contains("Best: 12") && screen.contains("Locked ✓"), screen);
        // At floor 12 the screen shows 3 items with Mega allowed, while floor 1 shows ∞ with Mega
        // crossed out.
        assertTrue(screen.contains("Items: 3") && screen.contains("✓ Mega") && screen.contains("✗ Tera"), screen);
        // Only the healthy Tyranitar joins the locked team; the fainted Alakazam is left out.
        assertTrue(screen.contains("151,106 T") && !screen.contains("151,106 A"), screen);
        // Floor 12 pays 8 BP, against 4 on floor 1.
        assertTrue(session.run(BATTLE, "win").contains("Floor 12 cleared! +8 BP"));
    }
}
