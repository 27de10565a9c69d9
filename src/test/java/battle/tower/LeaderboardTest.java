/*
 * Builds two players with records through the tower screen, then checks the leaderboard tab's
 * ranking, its mode switch, and the per-player and global resets.
 */
package battle.tower;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The leaderboard tab, its modes, and the resets. */
class LeaderboardTest {

    /**
     * Opens the tower screen, starts a battle and wins it, which clears one floor.
     */
    private static final String WIN_A_FLOOR = "use 0 64 0\nclick 250 290\nwin";

    @TempDir
    Path runDirectory;

    private ConsoleSession twoPlayersWithRecords() throws IOException {
        ConsoleSession session = new ConsoleSession(runDirectory);
        session.run("join Red", "pokemon pikachu 50", "use 0 64 0", "click 190 290");
        // Red clears two floors, ending with best floor 3 and streak 2.
        session.run((WIN_A_FLOOR + "\n" + WIN_A_FLOOR).split("\n"));
        // Blue also clicks 315 250, the Legends toggle, before locking in, then clears one floor:
        // best 2, streak 1. Blue joined last, so Blue is the viewer in the tests.
        session.run("join Blue", "pokemon eevee 50", "use 0 64 0", "click 315 250", "click 190 290");
        session.run(WIN_A_FLOOR.split("\n"));
        return session;
    }

    @Test
    void theBoardRanksPlayersAndShowsTheOwnRank() throws IOException {
        ConsoleSession session = twoPlayersWithRecords();
        String board = session.run("use 0 64 0", "click 200 62", "screen");

        assertTrue(board.contains("== LeaderboardScreen") && board.contains("Mode: Singles"), board);
        // The two columns at x 143 and x 329 hold Red 3 over Blue 2 and Red 2 over Blue 1, the
        // best floors and streaks built above.
        assertTrue(board.contains("143,118 #1 Red\n  305,118 3\n  143,132 #2 Blue\n  293,132 2 ★"), board);
        assertTrue(board.contains("329,118 #1 Red\n  491,118 2\n  329,132 #2 Blue\n  479,132 1 ★"), board);
        assertTrue(board.contains("143,268 Your rank: #2 (2)") && board.contains("329,268 Your rank: #2 (1)"), board);

        // 450 87 switches the board to Doubles, a mode no one has played.
        String doubles = session.run("click 450 87", "screen");
        assertTrue(doubles.contains("Mode: Doubles") && doubles.contains("No records yet") && doubles.contains("You are not ranked yet"), doubles);
        assertTrue(session.run("click 145 62", "screen").contains("== BattleTowerScreen"));
    }

    @Test
    void resetsEmptyTheBoard() throws IOException {
        ConsoleSession session = twoPlayersWithRecords();
        // This runs as Blue. Red drops off the board, and Blue moves up to #1.
        assertTrue(session.run("/bt reset Red").contains("Reset leaderboard data for player: Red"));
        String board = session.run("use 0 64 0", "click 200 62", "screen");
        assertTrue(board.contains("#1 Blue") && !board.contains("Red"), board);

        assertTrue(session.run("console /battletower resetleaderboard").contains("[Server] Reset leaderboard data for 2 players."));
        assertTrue(session.run("use 0 64 0", "click 200 62", "screen").contains("No records yet"));
        // The global reset also puts Red's best floor back from 3 to 1.
        assertTrue(session.run("as Red", "use 0 64 0", "screen").contains("Best: 1"));
    }
}
