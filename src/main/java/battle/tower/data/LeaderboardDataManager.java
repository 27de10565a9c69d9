/*
 * Ranks players on each call straight from TowerDataManager.getAllPlayerData, with nothing cached.
 * rankAll reads each player's record for the mode and board type, then sorts and numbers the
 * entries. getLeaderboard cuts that list to a limit and getPlayerRank looks one player up in it,
 * so both pay for a full ranking.
 */
package battle.tower.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Leaderboards of each battle mode, built from every known player's records.
 */
public class LeaderboardDataManager {

    public enum LeaderboardType {
        HIGHEST_FLOOR,
        BEST_STREAK
    }

    public record LeaderboardEntry(String playerName, int value, int rank, UUID playerUUID, boolean usedLegendaries) {}

    public static List<LeaderboardEntry> getLeaderboard(BattleSettings.BattleMode mode, LeaderboardType type, int limit) {
        List<LeaderboardEntry> board = rankAll(mode, type);
        // A limit above the size returns everything; the result is a view over the ranked list.
        return board.subList(0, Math.min(limit, board.size()));
    }

    /** The player's own entry; without a record in the mode, rank 0 and value 0. */
    public static LeaderboardEntry getPlayerRank(UUID uuid, BattleSettings.BattleMode mode, LeaderboardType type) {
        for (LeaderboardEntry entry : rankAll(mode, type)) {
            if (entry.playerUUID().equals(uuid)) {
                return entry;
            }
        }
        // The fallback takes the name from TowerDataManager's data for that UUID.
        return new LeaderboardEntry(TowerDataManager.getPlayerData(uuid).getPlayerName(), 0, 0, uuid, false);
    }

    /** High to low, ties by name; players without a record in the mode are left off. */
    private static List<LeaderboardEntry> rankAll(BattleSettings.BattleMode mode, LeaderboardType type) {
        List<LeaderboardEntry> entries = new ArrayList<>();
        for (Map.Entry<UUID, PlayerTowerData> player : TowerDataManager.getAllPlayerData().entrySet()) {
            PlayerTowerData.ModeRecord record = player.getValue().getModeRecord(mode);
            if (record != null) {
                // The board type picks both the value and its legendary flag from the same record.
                boolean floor = type == LeaderboardType.HIGHEST_FLOOR;
                entries.add(new LeaderboardEntry(player.getValue().getPlayerName(),
                        floor ? record.getBestFloor() : record.getBestStreak(), 0, player.getKey(),
                        floor ? record.isFloorWithLegendaries() : record.isStreakWithLegendaries()));
            }
        }
        // Ranks are positions, never shared: two players on 15, named A and B, get ranks 1 and 2.
        entries.sort(Comparator.comparingInt(LeaderboardEntry::value).reversed().thenComparing(LeaderboardEntry::playerName));
        List<LeaderboardEntry> ranked = new ArrayList<>();
        for (LeaderboardEntry entry : entries) {
            ranked.add(new LeaderboardEntry(entry.playerName(), entry.value(), ranked.size() + 1, entry.playerUUID(), entry.usedLegendaries()));
        }
        return ranked;
    }
}
