/*
 * Keeps one player's BP, run position, lock-in, settings, cooldown and per-mode records in memory,
 * and converts them to and from an NBT compound. A run moves through lockIn, startRun, recordWin
 * for each won floor, and endRun, which also unlocks; unlock alone drops a lock that has no run.
 * Per-mode records enter the EnumMap only through recordWin or fromNbt. So getModeRecord gives
 * null for a mode never won, and rankAll leaves that player off its board.
 */
package battle.tower.data;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_2487;

/**
 * One player's tower data. The run state has no plain setters: BattleTowerManager changes it
 * through the run's steps below, and /bt setfloor writes the fields by name.
 */
public class PlayerTowerData {

    /** A player's best floor and streak in one battle mode, and whether legendaries were allowed for each. */
    public static class ModeRecord {
        private int bestFloor;
        private boolean floorWithLegendaries;
        private int bestStreak;
        private boolean streakWithLegendaries;

        public int getBestFloor() { return bestFloor; }
        public boolean isFloorWithLegendaries() { return floorWithLegendaries; }
        public int getBestStreak() { return bestStreak; }
        public boolean isStreakWithLegendaries() { return streakWithLegendaries; }
    }

    private String playerName = "";
    private int bpBalance = 0;
    /**
     * The floor being fought, not the last one cleared; a fresh run starts on 1.
     */
    private int currentFloor = 1;
    /**
     * Kept across modes and runs, and put back to 1 by resetLeaderboardData.
     */
    private int highestFloor = 1;
    private int currentStreak = 0;
    private boolean runActive = false;
    private boolean partyLockedIn = false;
    private BattleSettings battleSettings = BattleSettings.createDefault();
    private TeamSnapshot teamSnapshot = null;
    /**
     * Epoch milliseconds; 0 never blocks, since any current time is later.
     */
    private long runCooldownEnd = 0;
    private final Map<BattleSettings.BattleMode, ModeRecord> modeRecords = new EnumMap<>(BattleSettings.BattleMode.class);

    public String getPlayerName() { return playerName; }
    public void setPlayerName(String playerName) { this.playerName = playerName; }
    public int getBpBalance() { return bpBalance; }
    public int getCurrentFloor() { return currentFloor; }
    public int getHighestFloor() { return highestFloor; }
    public int getCurrentStreak() { return currentStreak; }
    public boolean isRunActive() { return runActive; }
    public boolean isPartyLockedIn() { return partyLockedIn; }
    public BattleSettings getBattleSettings() { return battleSettings; }
    public TeamSnapshot getTeamSnapshot() { return teamSnapshot; }
    public long getRunCooldownEnd() { return runCooldownEnd; }

    /** Null when the player has no record in that mode. */
    public ModeRecord getModeRecord(BattleSettings.BattleMode mode) { return modeRecords.get(mode); }

    /** A short balance is left as it is. */
    public boolean spendBP(int amount) {
        if (bpBalance < amount) {
            return false;
        }
        bpBalance -= amount;
        return true;
    }

    public void addBP(int amount) {
        bpBalance += amount;
    }

    /**
     * Replaces the settings and the snapshot and sets the lock; the run flag, floor and streak are
     * left as they are.
     */
    public void lockIn(BattleSettings settings, TeamSnapshot snapshot) {
        battleSettings = settings;
        teamSnapshot = snapshot;
        partyLockedIn = true;
    }

    /**
     * Clears the lock and the snapshot together, the pair that startBattle checks before a battle.
     */
    public void unlock() {
        partyLockedIn = false;
        teamSnapshot = null;
    }

    public void startRun() {
        runActive = true;
    }

    /** A won floor: the next floor, a longer streak, and the records they beat. */
    public void recordWin() {
        // Floor and streak advance first, and the records compare against the new values. Winning
        // floor 5 on a streak of 4 gives floor 6 and streak 5, so bestFloor holds the floor
        // reached next.
        currentFloor++;
        currentStreak++;
        highestFloor = Math.max(highestFloor, currentFloor);
        boolean legendaries = battleSettings.isAllowLegendaries();
        // A mode's first win creates a zeroed record, so that win always sets both bests.
        ModeRecord record = modeRecords.computeIfAbsent(battleSettings.getBattleMode(), mode -> new ModeRecord());
        // Strict comparisons mean a tie keeps the earlier legendary flag.
        if (currentFloor > record.bestFloor) {
            record.bestFloor = currentFloor;
            record.floorWithLegendaries = legendaries;
        }
        if (currentStreak > record.bestStreak) {
            record.bestStreak = currentStreak;
            record.streakWithLegendaries = legendaries;
        }
    }

    /** A lost or forfeited run: back to floor 1, unlocked, and no new run before the cooldown ends. */
    public void endRun(long cooldownEnd) {
        runActive = false;
        // unlock also drops the snapshot, so a new run needs a new lock-in; highestFloor and the
        // mode records are kept.
        unlock();
        currentFloor = 1;
        currentStreak = 0;
        runCooldownEnd = cooldownEnd;
    }

    /** Clears the records of every mode and the highest floor; BP and the current run stay. */
    public void resetLeaderboardData() {
        modeRecords.clear();
        highestFloor = 1;
    }

    /** The team snapshot is not saved. */
    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10582("playerName", playerName);
        tag.method_10569("bpBalance", bpBalance);
        tag.method_10569("currentFloor", currentFloor);
        tag.method_10569("highestFloor", highestFloor);
        tag.method_10569("currentStreak", currentStreak);
        tag.method_10556("runActive", runActive);
        tag.method_10556("partyLockedIn", partyLockedIn);
        tag.method_10566("battleSettings", battleSettings.toNbt());
        // Saved as a long, since epoch milliseconds overflow an int.
        tag.method_10544("runCooldownEnd", runCooldownEnd);
        class_2487 records = new class_2487();
        for (Map.Entry<BattleSettings.BattleMode, ModeRecord> entry : modeRecords.entrySet()) {
            class_2487 recordTag = new class_2487();
            recordTag.method_10569("bestFloor", entry.getValue().bestFloor);
            recordTag.method_10556("floorWithLegendaries", entry.getValue().floorWithLegendaries);
            recordTag.method_10569("bestStreak", entry.getValue().bestStreak);
            recordTag.method_10556("streakWithLegendaries", entry.getValue().streakWithLegendaries);
            // Records are keyed by the mode constant's name, so renaming a constant loses its
            // saved record.
            records.method_10566(entry.getKey().name(), recordTag);
        }
        tag.method_10566("modeRecords", records);
        return tag;
    }

    public static PlayerTowerData fromNbt(class_2487 tag) {
        // teamSnapshot stays null after loading, so a run saved as active comes back with no team
        // until lockInTeam is used again.
        PlayerTowerData data = new PlayerTowerData();
        data.playerName = tag.method_10558("playerName");
        data.bpBalance = tag.method_10550("bpBalance");
        data.currentFloor = tag.method_10550("currentFloor");
        data.highestFloor = tag.method_10550("highestFloor");
        data.currentStreak = tag.method_10550("currentStreak");
        data.runActive = tag.method_10577("runActive");
        data.partyLockedIn = tag.method_10577("partyLockedIn");
        data.battleSettings = BattleSettings.fromNbt(tag.method_10562("battleSettings"));
        data.runCooldownEnd = tag.method_10537("runCooldownEnd");
        class_2487 records = tag.method_10562("modeRecords");
        // Only modes present both in the enum and in the tag are restored; keys under other names
        // are skipped.
        for (BattleSettings.BattleMode mode : BattleSettings.BattleMode.values()) {
            if (records.method_10545(mode.name())) {
                class_2487 recordTag = records.method_10562(mode.name());
                ModeRecord record = new ModeRecord();
                record.bestFloor = recordTag.method_10550("bestFloor");
                record.floorWithLegendaries = recordTag.method_10577("floorWithLegendaries");
                record.bestStreak = recordTag.method_10550("bestStreak");
                record.streakWithLegendaries = recordTag.method_10577("streakWithLegendaries");
                data.modeRecords.put(mode, record);
            }
        }
        return data;
    }
}
