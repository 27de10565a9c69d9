/*
 * Declares the mod's custom network packets: each has an identifier under the
 * cobblemon_battle_tower namespace, a payload type built from that identifier, a record holding
 * its fields, and a stream codec that writes and reads those fields in a fixed order. Each payload
 * record returns its own type constant from method_56479, tying an instance to its identifier. Six
 * request helpers build a payload and pass it to NetworkHelper.sendToServer, while sendToPlayer
 * forwards any payload to one server player. PartyEntry, ShopItemEntry and LeaderboardEntryData
 * are not payloads; their codecs are nested inside list fields of other payloads.
 */
package battle.tower.network;

import battle.tower.BattleTower;
import battle.tower.platform.NetworkHelper;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Network packet registration and payload definitions.
 */
public class BattleTowerNetwork {
    
    // Packet IDs
    public static final class_2960 START_BATTLE_ID = class_2960.
            method_60655("cobblemon_battle_tower", "start_battle");
    /**
     * Every identifier shares the namespace and differs only by path, so each path must stay
     * distinct to keep packets apart.
     */
    public static final class_2960 REQUEST_SYNC_ID = class_2960.
            method_60655("cobblemon_battle_tower", "request_sync");
    public static final class_2960 SYNC_DATA_ID = class_2960.
            method_60655("cobblemon_battle_tower", "sync_data");
    public static final class_2960 SYNC_PARTY_ID = class_2960.
            method_60655("cobblemon_battle_tower", "sync_party");
    public static final class_2960 PURCHASE_ID = class_2960.
            method_60655("cobblemon_battle_tower", "purchase");
    public static final class_2960 LOCK_IN_TEAM_ID = class_2960.
            method_60655("cobblemon_battle_tower", "lock_in_team");
    public static final class_2960 FORFEIT_RUN_ID = class_2960.
            method_60655("cobblemon_battle_tower", "forfeit_run");
    public static final class_2960 SYNC_SNAPSHOT_ID = class_2960.
            method_60655("cobblemon_battle_tower", "sync_snapshot");
    public static final class_2960 SYNC_SHOP_ITEMS_ID = class_2960.
            method_60655("cobblemon_battle_tower", "sync_shop_items");
    public static final class_2960 REQUEST_LEADERBOARD_ID = class_2960.
            method_60655("cobblemon_battle_tower", "request_leaderboard");
    public static final class_2960 SYNC_LEADERBOARD_ID = class_2960.
            method_60655("cobblemon_battle_tower", "sync_leaderboard");
    
    // Payload types
    public static final class_8710.class_9154<StartBattlePayload> START_BATTLE_TYPE =
            new class_8710.class_9154<>(START_BATTLE_ID);
    /**
     * Each type constant wraps exactly one identifier above; the payload records reference these
     * constants at runtime.
     */
    public static final class_8710.class_9154<RequestSyncPayload> REQUEST_SYNC_TYPE =
            new class_8710.class_9154<>(REQUEST_SYNC_ID);
    public static final class_8710.class_9154<SyncDataPayload> SYNC_DATA_TYPE =
            new class_8710.class_9154<>(SYNC_DATA_ID);

    public static final class_8710.class_9154<SyncPartyPayload> SYNC_PARTY_TYPE =
            new class_8710.class_9154<>(SYNC_PARTY_ID);
    public static final class_8710.class_9154<PurchasePayload> PURCHASE_TYPE =
            new class_8710.class_9154<>(PURCHASE_ID);
    public static final class_8710.class_9154<LockInTeamPayload> LOCK_IN_TEAM_TYPE =
            new class_8710.class_9154<>(LOCK_IN_TEAM_ID);
    public static final class_8710.class_9154<ForfeitRunPayload> FORFEIT_RUN_TYPE =
            new class_8710.class_9154<>(FORFEIT_RUN_ID);
    public static final class_8710.class_9154<SyncSnapshotPayload> SYNC_SNAPSHOT_TYPE =
            new class_8710.class_9154<>(SYNC_SNAPSHOT_ID);

    public static final class_8710.class_9154<SyncShopItemsPayload> SYNC_SHOP_ITEMS_TYPE =
            new class_8710.class_9154<>(SYNC_SHOP_ITEMS_ID);
    public static final class_8710.class_9154<RequestLeaderboardPayload> REQUEST_LEADERBOARD_TYPE =
            new class_8710.class_9154<>(REQUEST_LEADERBOARD_ID);
    public static final class_8710.class_9154<SyncLeaderboardPayload> SYNC_LEADERBOARD_TYPE =
            new class_8710.class_9154<>(SYNC_LEADERBOARD_ID);
    
    // Payload records
    public record StartBattlePayload(int floor, class_2338 blockPos) implements class_8710 {
        /**
         * Links this record to START_BATTLE_TYPE and hence the start_battle identifier; every
         * record below does the same with its own constant.
         */
        public class_8710.class_9154<? extends class_8710> method_56479() { return START_BATTLE_TYPE; }
    }
    
    /**
     * Carries only a placeholder int; the no-arg constructor fills it with 0, and
     * REQUEST_SYNC_CODEC still writes and reads it.
     */
    public record RequestSyncPayload(int dummy) implements class_8710 {
        public RequestSyncPayload() { this(0); }
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SYNC_TYPE; }
    }
    
    /**
     * Four ints sent together, so the receiver gets floor, best floor, streak and BP balance as
     * one consistent update.
     */
    public record SyncDataPayload(int currentFloor, int highestFloor, int currentStreak, int bpBalance) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_DATA_TYPE; }
    }
    
    // Party sync
    public record PartyEntry(int slot, String speciesName, String speciesId, int level, boolean shiny) {}
    
    /**
     * The whole party travels as one list of PartyEntry values, each keeping its slot index
     * alongside species and level.
     */
    public record SyncPartyPayload(List<PartyEntry> entries) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PARTY_TYPE; }
    }
    
    // Shop purchase request
    public record PurchasePayload(String itemId) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return PURCHASE_TYPE; }
    }
    
    // Lock-in team and settings
    public record LockInTeamPayload(String levelMode, boolean allowLegendaries, String battleMode) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return LOCK_IN_TEAM_TYPE; }
    }
    
    // Forfeit run request
    public record ForfeitRunPayload(int dummy) implements class_8710 {
        /**
         * Same placeholder pattern as RequestSyncPayload: the no-arg constructor sets dummy to 0.
         */
        public ForfeitRunPayload() { this(0); }
        public class_8710.class_9154<? extends class_8710> method_56479() { return FORFEIT_RUN_TYPE; }
    }
    
    // Sync snapshot and lock-in state
    public record SyncSnapshotPayload(
        List<PartyEntry> snapshotTeam,
        boolean partyLockedIn,
        boolean runActive,
        String levelMode,
        boolean allowLegendaries,
        String battleMode
    ) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_SNAPSHOT_TYPE; }
    }
    
    // Shop items sync
    public record ShopItemEntry(
        String id,
        String displayName,
        int bpCost,
        String itemId,
        int quantity,
        String command
    ) {}
    
    /**
     * Shop entries are sent as a list; each entry holds both an item id with quantity and a
     * command string.
     */
    public record SyncShopItemsPayload(List<ShopItemEntry> items) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_SHOP_ITEMS_TYPE; }
    }
    
    // Leaderboard request and sync
    public record RequestLeaderboardPayload(String battleMode) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_LEADERBOARD_TYPE; }
    }
    
    /**
     * Shared by both leaderboard lists and the two player rank fields; isCurrentPlayer and
     * usedLegendaries are plain flags set by the sender.
     */
    public record LeaderboardEntryData(
        String playerName,
        int value,
        int rank,
        boolean isCurrentPlayer,
        boolean usedLegendaries
    ) {}
    
    /**
     * The two player rank fields use the single-entry codec rather than the list form, so each
     * payload carries exactly one floor entry and one streak entry for the player besides the two
     * lists.
     */
    public record SyncLeaderboardPayload(
        String battleMode,
        List<LeaderboardEntryData> floorEntries,
        List<LeaderboardEntryData> streakEntries,
        LeaderboardEntryData playerFloorRank,
        LeaderboardEntryData playerStreakRank
    ) implements class_8710 {

        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_LEADERBOARD_TYPE; }
    }
    
    // Stream codecs
    public static final class_9139<class_9129, StartBattlePayload> START_BATTLE_CODEC =
            class_9139.method_56435(
                    class_9135.field_49675, StartBattlePayload::floor,
                    class_2338.field_48404, StartBattlePayload::blockPos,
                    StartBattlePayload::new
            );
    
    /**
     * One-field codec for the placeholder; decoding passes the int to the canonical constructor,
     * not the no-arg one.
     */
    public static final class_9139<class_9129, RequestSyncPayload> REQUEST_SYNC_CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, RequestSyncPayload::dummy,
                    RequestSyncPayload::new
            );
    
    /**
     * Values are encoded in the listed getter order and decoded into the constructor positionally,
     * so the pairs must follow the record's component order: currentFloor, highestFloor,
     * currentStreak, bpBalance.
     */
    public static final class_9139<class_9129, SyncDataPayload> SYNC_DATA_CODEC =
            class_9139.method_56905(
                    class_9135.field_49675, SyncDataPayload::currentFloor,
                    class_9135.field_49675, SyncDataPayload::highestFloor,
                    class_9135.field_49675, SyncDataPayload::currentStreak,
                    class_9135.field_49675, SyncDataPayload::bpBalance,
                    SyncDataPayload::new
            );

    // PartyEntry codec
    public static final class_9139<class_9129, PartyEntry> PARTY_ENTRY_CODEC =
            class_9139.method_56906(
                    class_9135.field_49675, PartyEntry::slot,
                    class_9135.field_48554, PartyEntry::speciesName,
                    class_9135.field_48554, PartyEntry::speciesId,
                    class_9135.field_49675, PartyEntry::level,
                    class_9135.field_48547, PartyEntry::shiny,
                    PartyEntry::new
            );

    /**
     * method_56433 with class_9135.method_56363 lifts the entry codec to the List field.
     * PARTY_ENTRY_CODEC must stay declared above this line, as must SHOP_ITEM_ENTRY_CODEC and
     * LEADERBOARD_ENTRY_CODEC above their users, because static fields initialise in textual order
     * and a later declaration would still be null here.
     */
    public static final class_9139<class_9129, SyncPartyPayload> SYNC_PARTY_CODEC =
            class_9139.method_56434(
                    PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncPartyPayload::entries,
                    SyncPartyPayload::new
            );

    // Purchase codec
    public static final class_9139<class_9129, PurchasePayload> PURCHASE_CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, PurchasePayload::itemId,
                    PurchasePayload::new
            );

    // LockInTeam codec
    public static final class_9139<class_9129, LockInTeamPayload> LOCK_IN_TEAM_CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, LockInTeamPayload::levelMode,
                    class_9135.field_48547, LockInTeamPayload::allowLegendaries,
                    class_9135.field_48554, LockInTeamPayload::battleMode,
                    LockInTeamPayload::new
            );

    // ForfeitRun codec
    public static final class_9139<class_9129, ForfeitRunPayload> FORFEIT_RUN_CODEC =
            class_9139.method_56434(
                    class_9135.field_49675, ForfeitRunPayload::dummy,
                    ForfeitRunPayload::new
            );

    // SyncSnapshot codec (uses PartyEntry codec from above)
    public static final class_9139<class_9129, SyncSnapshotPayload> SYNC_SNAPSHOT_CODEC =
            class_9139.method_58025(
                    PARTY_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncSnapshotPayload::snapshotTeam,
                    class_9135.field_48547, SyncSnapshotPayload::partyLockedIn,
                    class_9135.field_48547, SyncSnapshotPayload::runActive,
                    class_9135.field_48554, SyncSnapshotPayload::levelMode,
                    class_9135.field_48547, SyncSnapshotPayload::allowLegendaries,
                    class_9135.field_48554, SyncSnapshotPayload::battleMode,
                    SyncSnapshotPayload::new
            );

    // ShopItemEntry codec
    public static final class_9139<class_9129, ShopItemEntry> SHOP_ITEM_ENTRY_CODEC =
            class_9139.method_58025(
                    class_9135.field_48554, ShopItemEntry::id,
                    class_9135.field_48554, ShopItemEntry::displayName,
                    class_9135.field_49675, ShopItemEntry::bpCost,
                    class_9135.field_48554, ShopItemEntry::itemId,
                    class_9135.field_49675, ShopItemEntry::quantity,
                    class_9135.field_48554, ShopItemEntry::command,
                    ShopItemEntry::new
            );

    // SyncShopItems codec
    public static final class_9139<class_9129, SyncShopItemsPayload> SYNC_SHOP_ITEMS_CODEC =
            class_9139.method_56434(
                    SHOP_ITEM_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncShopItemsPayload::items,
                    SyncShopItemsPayload::new
            );

    // RequestLeaderboard codec
    public static final class_9139<class_9129, RequestLeaderboardPayload> REQUEST_LEADERBOARD_CODEC =
            class_9139.method_56434(
                    class_9135.field_48554, RequestLeaderboardPayload::battleMode,
                    RequestLeaderboardPayload::new
            );

    // LeaderboardEntryData codec
    public static final class_9139<class_9129, LeaderboardEntryData> LEADERBOARD_ENTRY_CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, LeaderboardEntryData::playerName,
                    class_9135.field_49675, LeaderboardEntryData::value,
                    class_9135.field_49675, LeaderboardEntryData::rank,
                    class_9135.field_48547, LeaderboardEntryData::isCurrentPlayer,
                    class_9135.field_48547, LeaderboardEntryData::usedLegendaries,
                    LeaderboardEntryData::new
            );

    // SyncLeaderboard codec
    public static final class_9139<class_9129, SyncLeaderboardPayload> SYNC_LEADERBOARD_CODEC =
            class_9139.method_56906(
                    class_9135.field_48554, SyncLeaderboardPayload::battleMode,
                    LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncLeaderboardPayload::floorEntries,
                    LEADERBOARD_ENTRY_CODEC.method_56433(class_9135.method_56363()), SyncLeaderboardPayload::streakEntries,
                    LEADERBOARD_ENTRY_CODEC, SyncLeaderboardPayload::playerFloorRank,
                    LEADERBOARD_ENTRY_CODEC, SyncLeaderboardPayload::playerStreakRank,
                    SyncLeaderboardPayload::new
            );

    /**
     * Registers packets via NetworkHelper.
     */
    public static void init() {
        // Registration itself is delegated to NetworkHelper; the log line only marks that init has
        // run.
        NetworkHelper.registerPackets();
        BattleTower.LOGGER.info("Battle Tower network initialized");
    }
    
    /**
     * Initialize client-side packet handlers.
     */
    public static void initClient() {
        // Kept apart from init so client-side handlers are registered by their own call.
        NetworkHelper.registerClientPackets();
    }
    
    // Helper methods to send packets
    public static void sendStartBattleRequest(int floor, class_2338 blockPos) {
        // Each request helper builds its payload and hands it to NetworkHelper.sendToServer; none
        // of them checks its arguments first.
        NetworkHelper.sendToServer(new StartBattlePayload(floor, blockPos));
    }
    
    public static void requestDataSync() {
        // Uses the no-arg constructor, so the placeholder int is sent as 0.
        NetworkHelper.sendToServer(new RequestSyncPayload());
    }
    
    public static void sendPurchaseRequest(String itemId) {
        // The item id goes over unchanged as a string.
        NetworkHelper.sendToServer(new PurchasePayload(itemId));
    }
    
    public static void sendLockInTeam(String levelMode, boolean allowLegendaries, String battleMode) {
        // Modes travel as plain strings rather than enum values, so the receiver must interpret
        // them itself.
        NetworkHelper.sendToServer(new LockInTeamPayload(levelMode, allowLegendaries, battleMode));
    }
    
    public static void sendForfeitRun() {
        // Sends the placeholder payload with dummy 0; the packet type alone conveys the request.
        NetworkHelper.sendToServer(new ForfeitRunPayload());
    }

    public static void requestLeaderboard(String battleMode) {
        // The battle mode string selects which leaderboard is asked for.
        NetworkHelper.sendToServer(new RequestLeaderboardPayload(battleMode));
    }
    
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // The one server-to-client path here; it accepts any payload, so sync payloads such as
        // SyncDataPayload or SyncLeaderboardPayload go out through it.
        NetworkHelper.sendToPlayer(player, payload);
    }
}
