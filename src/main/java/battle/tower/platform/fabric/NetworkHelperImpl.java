/*
 * Carries all Battle Tower traffic between client and server over the Fabric Networking API.
 * registerPackets registers every payload codec and the server receivers, and
 * registerClientPackets adds the client receivers. Server receivers capture the sending player and
 * queue the real work through the server's execute. Purchases, team lock-in and sync requests end
 * in sendDataToClient, which pushes the player's floor and BP data, live party, locked team
 * snapshot and shop list. Client receivers likewise queue their work, then update the open
 * BattleTowerScreen or LeaderboardScreen. A payload that arrives while another screen is open is
 * dropped, except for shop items, which are also stored in ShopConfig.
 */
package battle.tower.platform.fabric;

import battle.tower.BattleTower;
import battle.tower.battle.BattleTowerManager;
import battle.tower.client.BattleTowerScreen;
import battle.tower.client.LeaderboardScreen;
import battle.tower.data.BattleSettings;
import battle.tower.data.LeaderboardDataManager;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.data.TowerDataManager;
import battle.tower.network.BattleTowerNetwork;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

/**
 * Fabric implementation of network helper using Fabric Networking API.
 */
public class NetworkHelperImpl {

    /**
     * Registers six client-to-server and five server-to-client payload types with their codecs.
     * Receivers here and in registerClientPackets can only receive types registered here, and
     * sends can only encode them, so this must run before any Battle Tower packet is sent or
     * handled.
     */
    public static void registerPackets() {
        // === Register payload types with Fabric's PayloadTypeRegistry ===
        
        // C2S payloads (Client to Server)
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.START_BATTLE_TYPE, BattleTowerNetwork.START_BATTLE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_SYNC_TYPE, BattleTowerNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.PURCHASE_TYPE, BattleTowerNetwork.PURCHASE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.LOCK_IN_TEAM_TYPE, BattleTowerNetwork.LOCK_IN_TEAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.FORFEIT_RUN_TYPE, BattleTowerNetwork.FORFEIT_RUN_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_LEADERBOARD_TYPE, BattleTowerNetwork.REQUEST_LEADERBOARD_CODEC);
        
        // S2C payloads (Server to Client)
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_DATA_TYPE, BattleTowerNetwork.SYNC_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_PARTY_TYPE, BattleTowerNetwork.SYNC_PARTY_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SNAPSHOT_TYPE, BattleTowerNetwork.SYNC_SNAPSHOT_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE, BattleTowerNetwork.SYNC_SHOP_ITEMS_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_LEADERBOARD_TYPE, BattleTowerNetwork.SYNC_LEADERBOARD_CODEC);
        
        // === Server-side receivers ===
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.START_BATTLE_TYPE, (payload, context) -> {
            // The player and block position are read from the packet context now, and the battle
            // itself starts later inside the queued task.
            class_3222 player = context.player();
            class_2338 blockPos = payload.blockPos();
            context.server().execute(() -> BattleTowerManager.startBattle(player, blockPos));
        });
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.REQUEST_SYNC_TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The request payload's fields are not read, and any request is answered with the full
            // four-part sync from sendDataToClient.
            context.server().execute(() -> sendDataToClient(player));
        });
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.PURCHASE_TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The item id comes straight from the client and is checked against the shop list in
            // handlePurchase before any BP is spent.
            context.server().execute(() -> handlePurchase(player, payload.itemId()));
        });
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.LOCK_IN_TEAM_TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The whole payload is passed on because handleLockInTeam reads three string and
            // boolean settings from it.
            context.server().execute(() -> handleLockInTeam(player, payload));
        });
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.FORFEIT_RUN_TYPE, (payload, context) -> {
            class_3222 player = context.player();
            context.server().execute(() -> BattleTowerManager.forfeitRun(player));
        });
        
        ServerPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.REQUEST_LEADERBOARD_TYPE, (payload, context) -> {
            class_3222 player = context.player();
            // The requested mode is sent as a name string and parsed in sendLeaderboardToClient,
            // which also ignores names that do not match.
            context.server().execute(() -> sendLeaderboardToClient(player, payload.battleMode()));
        });
    }

    /**
     * Client handlers never reply to the server, and except for the shop list they keep nothing
     * once the matching screen is closed.
     */
    public static void registerClientPackets() {
        // === Client-side receivers ===
        
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.SYNC_DATA_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Reads the screen open on the client at the moment the queued task runs, not when
                // the packet arrived.
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BattleTowerScreen screen) {
                    screen.updatePlayerData(
                        payload.currentFloor(),
                        payload.highestFloor(),
                        payload.currentStreak(),
                        payload.bpBalance()
                    );
                }
            });
        });
        
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.SYNC_PARTY_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BattleTowerScreen screen) {
                    screen.updatePartyData(payload.entries());
                }
            });
        });
        
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.SYNC_SNAPSHOT_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BattleTowerScreen screen) {
                    screen.updateRunState(
                        payload.partyLockedIn(),
                        payload.runActive(),
                        payload.levelMode(),
                        payload.allowLegendaries(),
                        payload.battleMode()
                    );
                    // The locked team replaces the party list only during lock-in or a run.
                    // sendDataToClient sends the live party first and the snapshot after it, so
                    // while a team is locked the screen shows the snapshot team. Otherwise the
                    // live party stays on screen.
                    if (payload.partyLockedIn() || payload.runActive()) {
                        screen.updatePartyData(payload.snapshotTeam());
                    }
                }
            });
        });
        
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // The shop list is rebuilt from scratch. An id must split on ':' into exactly two
                // parts: "minecraft:diamond" becomes namespace "minecraft" and path "diamond",
                // while "diamond" or "a:b:c" is skipped without logging. Entries that throw while
                // parsing are logged and skipped, so one bad entry never blocks the rest.
                List<ShopItem> items = new ArrayList<>();
                for (BattleTowerNetwork.ShopItemEntry entry : payload.items()) {
                    try {
                        String[] parts = entry.itemId().split(":");
                        if (parts.length == 2) {
                            class_2960 itemId = class_2960.method_60655(parts[0], parts[1]);
                            // The server sends an empty string for items without a command, and
                            // this turns it back into null so ShopItem sees the same value the
                            // server had.
                            String command = (entry.command() != null && !entry.command().isEmpty()) ? entry.command() : null;
                            items.add(new ShopItem(entry.id(), entry.displayName(), entry.bpCost(), itemId, entry.quantity(), command));
                        }
                    } catch (Exception e) {
                        BattleTower.LOGGER.error("Failed to parse shop item: {}", e.getMessage());
                    }
                }
                // The list is stored whether or not a screen is open, so a BattleTowerScreen
                // opened later can still read it. An open screen is told to refresh.
                ShopConfig.setShopItems(items);
                
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof BattleTowerScreen screen) {
                    screen.refreshShopItems();
                }
            });
        });
        
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.SYNC_LEADERBOARD_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof LeaderboardScreen screen) {
                    screen.updateLeaderboardData(payload);
                }
            });
        });
    }

    /**
     * Client side only, because it goes through ClientPlayNetworking, and the payload type must be
     * one of the client-to-server types registered above.
     */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Sends four payloads in a fixed order: floor, streak and BP figures, then the live party,
     * then the team snapshot, then the shop list. The snapshot must follow the party, because the
     * client lets a locked-in snapshot overwrite the party display.
     */
    public static void sendDataToClient(class_3222 player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        sendToPlayer(player, new BattleTowerNetwork.SyncDataPayload(
            data.getCurrentFloor(),
            data.getHighestFloor(),
            data.getCurrentStreak(),
            data.getBpBalance()
        ));
        
        sendPartyToClient(player);
        sendSnapshotToClient(player);
        sendShopItemsToClient(player);
    }

    /**
     * Any exception while building or sending is logged and no shop payload goes out, so the
     * client keeps whatever list it had before.
     */
    public static void sendShopItemsToClient(class_3222 player) {
        try {
            List<ShopItem> allItems = ShopConfig.getAllShopItems();
            List<BattleTowerNetwork.ShopItemEntry> entries = new ArrayList<>();
            
            for (ShopItem item : allItems) {
                entries.add(new BattleTowerNetwork.ShopItemEntry(
                    item.id(),
                    item.displayName(),
                    item.bpCost(),
                    item.itemId().toString(),
                    item.quantity(),
                    item.command() != null ? item.command() : ""
                ));
            }
            
            sendToPlayer(player, new BattleTowerNetwork.SyncShopItemsPayload(entries));
            BattleTower.LOGGER.debug("Sent {} shop items to {}", entries.size(), player.method_5477().getString());
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to send shop items to client: {}", e.getMessage());
        }
    }

    private static void sendSnapshotToClient(class_3222 player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        
        // Because && binds tighter than ||, the fallback is sent when neither lock-in nor a run is
        // active, or whenever no snapshot exists. Its values (empty team, LEVEL_50, no
        // legendaries, SINGLES) match the defaults handleLockInTeam picks for unknown input.
        if (!data.isPartyLockedIn() && !data.isRunActive() || data.getTeamSnapshot() == null) {
            sendToPlayer(player, new BattleTowerNetwork.SyncSnapshotPayload(
                List.of(), false, false, "LEVEL_50", false, "SINGLES"));
            return;
        }
        
        List<BattleTowerNetwork.PartyEntry> snapshotEntries = new ArrayList<>();
        List<Pokemon> snapshotTeam = data.getTeamSnapshot().getTeam(player.method_5667());
        // Null slots are skipped, but each kept entry keeps its list index i as its slot, so gaps
        // survive on the client.
        for (int i = 0; i < snapshotTeam.size(); i++) {
            Pokemon pokemon = snapshotTeam.get(i);
            if (pokemon != null) {
                snapshotEntries.add(new BattleTowerNetwork.PartyEntry(
                    i,
                    pokemon.getSpecies().getName(),
                    pokemon.getSpecies().getResourceIdentifier().toString(),
                    pokemon.getLevel(),
                    pokemon.getShiny()
                ));
            }
        }
        
        BattleSettings settings = data.getBattleSettings();
        // The level and battle modes are sent as enum constant names, the same strings
        // handleLockInTeam and the leaderboard request parse back.
        String levelMode = settings.getLevelMode().name();
        boolean allowLegendaries = settings.isAllowLegendaries();
        String battleMode = settings.getBattleMode().name();
        
        sendToPlayer(player, new BattleTowerNetwork.SyncSnapshotPayload(
            snapshotEntries,
            data.isPartyLockedIn(),
            data.isRunActive(),
            levelMode,
            allowLegendaries,
            battleMode
        ));
    }

    /**
     * Reads fixed slots 0 to 5 from the Cobblemon party. A party with Pokémon only in slots 0 and
     * 3 yields two entries with slot numbers 0 and 3. On any exception the error is logged and no
     * party payload is sent.
     */
    private static void sendPartyToClient(class_3222 player) {
        try {
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
            
            List<BattleTowerNetwork.PartyEntry> entries = new ArrayList<>();
            
            for (int i = 0; i < 6; i++) {
                Pokemon pokemon = party.get(i);
                if (pokemon != null) {
                    entries.add(new BattleTowerNetwork.PartyEntry(
                        i,
                        pokemon.getSpecies().getName(),
                        pokemon.getSpecies().getResourceIdentifier().toString(),
                        pokemon.getLevel(),
                        pokemon.getShiny()
                    ));
                }
            }
            
            sendToPlayer(player, new BattleTowerNetwork.SyncPartyPayload(entries));
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to send party data to client: {}", e.getMessage());
        }
    }

    /**
     * Unknown ids are logged and ignored. If spendBP returns false, nothing is granted and no
     * reply is sent. After a successful grant, the data is saved and a full resync is sent. If
     * granting throws, the cost is added back.
     */
    private static void handlePurchase(class_3222 player, String itemId) {
        ShopItem shopItem = ShopItem.getById(itemId);
        if (shopItem == null) {
            BattleTower.LOGGER.warn("Unknown shop item: {}", itemId);
            return;
        }
        
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        if (data.spendBP(shopItem.bpCost())) {
            try {
                if (shopItem.isCommandItem()) {
                    // Every "{player}" in the configured command becomes the buyer's name, so
                    // "give {player} x" runs as "give Steve x" for a player named Steve.
                    String command = shopItem.command()
                        .replace("{player}", player.method_5477().getString());
                    // Run the command silently from the server source at permission level 4
                    player.method_5682().method_3734().method_44252(
                        player.method_5682().method_3739().method_9217().method_9206(4), 
                        command
                    );
                } else {
                    // Non-command items are looked up in the item registry by the configured id
                    // and given as one stack of the configured quantity.
                    class_1792 item = class_7923.field_41178.method_10223(shopItem.itemId());
                    if (item != null) {
                        class_1799 stack = new class_1799(item, shopItem.quantity());
                        // If the stack cannot be added to the inventory, it is passed to the
                        // fallback call instead of being discarded.
                        if (!player.method_31548().method_7394(stack)) {
                            player.method_7328(stack, false);
                        }
                    }
                }
                
                TowerDataManager.savePlayerData(player.method_5667());
                sendDataToClient(player);
            } catch (Exception e) {
                BattleTower.LOGGER.error("Failed to process purchase: {}", e.getMessage());
                // Gives back exactly the cost deducted by spendBP above, so a failed grant leaves
                // the balance as it was before the purchase.
                data.addBP(shopItem.bpCost());
            }
        }
    }

    /**
     * Turns the client's strings into enums. Any level mode other than "LEVEL_100" becomes
     * LEVEL_50 (so "LEVEL_75" gives LEVEL_50), and any battle mode other than "DOUBLES" or
     * "COOP_DOUBLES" becomes SINGLES. The legendary flag is copied as sent. A resync is sent only
     * if BattleTowerManager accepts the lock-in.
     */
    private static void handleLockInTeam(class_3222 player, BattleTowerNetwork.LockInTeamPayload payload) {
        BattleSettings settings = new BattleSettings();
        
        BattleSettings.LevelMode levelMode;
        switch (payload.levelMode()) {
            case "LEVEL_100" -> levelMode = BattleSettings.LevelMode.LEVEL_100;
            default -> levelMode = BattleSettings.LevelMode.LEVEL_50;
        }
        settings.setLevelMode(levelMode);
        
        settings.setAllowLegendaries(payload.allowLegendaries());
        
        BattleSettings.BattleMode battleMode;
        switch (payload.battleMode()) {
            case "DOUBLES" -> battleMode = BattleSettings.BattleMode.DOUBLES;
            case "COOP_DOUBLES" -> battleMode = BattleSettings.BattleMode.COOP_DOUBLES;
            default -> battleMode = BattleSettings.BattleMode.SINGLES;
        }
        settings.setBattleMode(battleMode);
        
        boolean success = BattleTowerManager.lockInTeam(player, settings);
        if (success) {
            sendDataToClient(player);
        }
    }

    /**
     * The mode name must exactly match a BattleMode constant, since valueOf throws
     * IllegalArgumentException otherwise. That case is logged and nothing is sent. Each board is
     * capped at 10 entries. Board rows are flagged as the requester's by comparing UUIDs, and the
     * requester's own floor and streak rank entries are always flagged.
     */
    public static void sendLeaderboardToClient(class_3222 player, String battleModeName) {
        try {
            BattleSettings.BattleMode battleMode = BattleSettings.BattleMode.valueOf(battleModeName);
            
            List<LeaderboardDataManager.LeaderboardEntry> floorLeaderboard = 
                LeaderboardDataManager.getLeaderboard(battleMode, LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR, 10);
            List<LeaderboardDataManager.LeaderboardEntry> streakLeaderboard = 
                LeaderboardDataManager.getLeaderboard(battleMode, LeaderboardDataManager.LeaderboardType.BEST_STREAK, 10);
            
            LeaderboardDataManager.LeaderboardEntry playerFloorRank = 
                LeaderboardDataManager.getPlayerRank(player.method_5667(), battleMode, LeaderboardDataManager.LeaderboardType.HIGHEST_FLOOR);
            LeaderboardDataManager.LeaderboardEntry playerStreakRank = 
                LeaderboardDataManager.getPlayerRank(player.method_5667(), battleMode, LeaderboardDataManager.LeaderboardType.BEST_STREAK);
            
            List<BattleTowerNetwork.LeaderboardEntryData> floorEntries = new ArrayList<>();
            for (LeaderboardDataManager.LeaderboardEntry entry : floorLeaderboard) {
                floorEntries.add(new BattleTowerNetwork.LeaderboardEntryData(
                    entry.playerName(),
                    entry.value(),
                    entry.rank(),
                    entry.playerUUID().equals(player.method_5667()),
                    entry.usedLegendaries()
                ));
            }
            
            List<BattleTowerNetwork.LeaderboardEntryData> streakEntries = new ArrayList<>();
            for (LeaderboardDataManager.LeaderboardEntry entry : streakLeaderboard) {
                streakEntries.add(new BattleTowerNetwork.LeaderboardEntryData(
                    entry.playerName(),
                    entry.value(),
                    entry.rank(),
                    entry.playerUUID().equals(player.method_5667()),
                    entry.usedLegendaries()
                ));
            }
            
            BattleTowerNetwork.LeaderboardEntryData playerFloor = new BattleTowerNetwork.LeaderboardEntryData(
                playerFloorRank.playerName(),
                playerFloorRank.value(),
                playerFloorRank.rank(),
                true,
                playerFloorRank.usedLegendaries()
            );
            
            BattleTowerNetwork.LeaderboardEntryData playerStreak = new BattleTowerNetwork.LeaderboardEntryData(
                playerStreakRank.playerName(),
                playerStreakRank.value(),
                playerStreakRank.rank(),
                true,
                playerStreakRank.usedLegendaries()
            );
            
            sendToPlayer(player, new BattleTowerNetwork.SyncLeaderboardPayload(
                battleModeName,
                floorEntries,
                streakEntries,
                playerFloor,
                playerStreak
            ));
            
            // The stored name is refreshed only after the payload is sent, so a renamed player's
            // new name shows up on their next leaderboard request.
            TowerDataManager.updatePlayerName(player.method_5667(), player.method_5477().getString());
        } catch (IllegalArgumentException e) {
            BattleTower.LOGGER.error("Invalid battle mode for leaderboard: {}", battleModeName);
        }
    }
}
