/*
 * Registers identical admin subcommands under "bt" and "battletower" that force the caller's tower
 * run onto a given floor, or clear leaderboard data for one player or for all players. setFloor
 * snapshots the caller's non-fainted party and writes run state into their PlayerTowerData field
 * by field through reflection, then saves and syncs. The reset handlers go through
 * TowerDataManager and PlayerTowerData methods instead. Exceptions inside each handler's try block
 * are reported to the source with their message and return 0; success returns 1.
 */
package battle.tower.command;

import battle.tower.data.BattleSettings;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BattleTowerCommands {

    /**
     * Both roots get the same tree. setfloor is gated by method_9259(2), and the two reset
     * commands by method_9259(3). The floor argument is limited to 1–100 at parse time, so
     * out-of-range values never reach setFloor.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("bt")
                .then(class_2170.method_9247("setfloor")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("floor", IntegerArgumentType.integer(1, 100))
                                .executes(context -> setFloor(context))))
                .then(class_2170.method_9247("reset")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> resetPlayerLeaderboard(context))))
                .then(class_2170.method_9247("resetleaderboard")
                        .requires(source -> source.method_9259(3))
                        .executes(context -> resetLeaderboard(context))));
        dispatcher.register(class_2170.method_9247("battletower")
                .then(class_2170.method_9247("setfloor")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("floor", IntegerArgumentType.integer(1, 100))
                                .executes(context -> setFloor(context))))
                .then(class_2170.method_9247("reset")
                        .requires(source -> source.method_9259(3))
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(context -> resetPlayerLeaderboard(context))))
                .then(class_2170.method_9247("resetleaderboard")
                        .requires(source -> source.method_9259(3))
                        .executes(context -> resetLeaderboard(context))));
    }

    /**
     * The caller is the target, and method_44023 returning null ends the command before any data
     * is fetched. Only the floor comes from the arguments; the team is always the caller's current
     * party.
     */
    private static int setFloor(CommandContext<class_2168> context) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) {
            context.getSource().method_9213(class_2561.method_43470("This command can only be used by players"));
            return 0;
        }

        int floor = IntegerArgumentType.getInteger(context, "floor");
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());

        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            List<Pokemon> validPokemon = new ArrayList<>();

            // Walks party slots by index, skipping empty and fainted entries. For example, a party
            // of three with one fainted gives a two-member snapshot. If no entries remain, the
            // command stops before any state changes.
            for (int i = 0; i < party.size(); i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null && !pokemon.isFainted()) {
                    validPokemon.add(pokemon);
                }
            }

            if (validPokemon.isEmpty()) {
                context.getSource().method_9213(class_2561.method_43470("You need at least one non-fainted Pokemon"));
                return 0;
            }

            TeamSnapshot snapshot = new TeamSnapshot();
            // Keyed by player.method_5667(), the same key used to look up and save the
            // PlayerTowerData.
            snapshot.captureTeam(validPokemon, player.method_5667());

            // Replaces any earlier battle settings with defaults rather than keeping the previous
            // run's settings.
            BattleSettings settings = BattleSettings.createDefault();

            // PlayerTowerData exposes no setters for these, so they are written reflectively
            Field settingsField = PlayerTowerData.class.getDeclaredField("battleSettings");
            settingsField.setAccessible(true);
            // Assignments apply to the in-memory data one at a time. If a later field lookup
            // throws, the earlier fields stay changed in memory even though the save below is not
            // reached.
            settingsField.set(data, settings);

            Field snapshotField = PlayerTowerData.class.getDeclaredField("teamSnapshot");
            snapshotField.setAccessible(true);
            snapshotField.set(data, snapshot);

            Field floorField = PlayerTowerData.class.getDeclaredField("currentFloor");
            floorField.setAccessible(true);
            floorField.setInt(data, floor);

            Field runActiveField = PlayerTowerData.class.getDeclaredField("runActive");
            runActiveField.setAccessible(true);
            runActiveField.setBoolean(data, true);

            // The run is marked active and the party locked in, as if the player had started the
            // run with this snapshot.
            Field lockedInField = PlayerTowerData.class.getDeclaredField("partyLockedIn");
            lockedInField.setAccessible(true);
            lockedInField.setBoolean(data, true);

            // The record is only raised, never lowered. With highest 40, setting floor 25 leaves
            // it at 40, while setting floor 60 makes it 60.
            if (floor > data.getHighestFloor()) {
                Field highestField = PlayerTowerData.class.getDeclaredField("highestFloor");
                highestField.setAccessible(true);
                highestField.setInt(data, floor);
            }

            // Saving happens before the client sync, so the data sent matches what was persisted.
            TowerDataManager.savePlayerData(player.method_5667());
            NetworkHelper.sendDataToClient(player);

            context.getSource().method_9226(() -> class_2561.method_43470("Set Battle Tower floor to " + floor + " (run activated with current team)"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to set floor: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * The count comes from TowerDataManager.resetAllLeaderboardData and is echoed in the message.
     * Which fields it clears is decided there.
     */
    private static int resetLeaderboard(CommandContext<class_2168> context) {
        try {
            int resetCount = TowerDataManager.resetAllLeaderboardData();
            context.getSource().method_9226(() -> class_2561.method_43470("Reset leaderboard data for " + resetCount + " players."), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to reset leaderboard: " + e.getMessage()));
            return 0;
        }
    }

    private static int resetPlayerLeaderboard(CommandContext<class_2168> context) {
        try {
            // Resolves exactly one target, and a failed resolution throws into the catch below.
            // The target's data is then reset through resetLeaderboardData, saved and synced to
            // that player's client.
            class_3222 targetPlayer = class_2186.method_9315(context, "player");
            PlayerTowerData data = TowerDataManager.getPlayerData(targetPlayer.method_5667());
            data.resetLeaderboardData();
            TowerDataManager.savePlayerData(targetPlayer.method_5667());
            NetworkHelper.sendDataToClient(targetPlayer);
            context.getSource().method_9226(() -> class_2561.method_43470("Reset leaderboard data for player: " + targetPlayer.method_5477().getString()), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Failed to reset player leaderboard: " + e.getMessage()));
            return 0;
        }
    }
}
