/*
 * Keeps every player's tower data in one static map keyed by UUID and mirrors it to one NBT file
 * per player, named after the UUID with ".dat" added. load must run first, because it empties the
 * map, sets dataDir and reads every file, and the save methods write under that dataDir.
 * getPlayerData creates an empty entry on first use, so any UUID that is asked for, even just to
 * be saved, ends up in the map and on disk.
 */
package battle.tower.data;

import battle.tower.BattleTower;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Every player's tower data, one NBT file a player in the world save's
 * cobblemon_battle_tower/playerdata folder.
 */
public class TowerDataManager {

    private static final Map<UUID, PlayerTowerData> PLAYER_DATA = new HashMap<>();
    /**
     * This is null until load has run, and every save resolves its file against it.
     */
    private static Path dataDir;

    /** Called at server start: forgets what was held and reads every saved player. */
    public static void load(MinecraftServer server) {
        PLAYER_DATA.clear();
        dataDir = server.method_27050(class_5218.field_24188).resolve(BattleTower.MOD_ID).resolve("playerdata");
        try {
            Files.createDirectories(dataDir);
            try (Stream<Path> files = Files.list(dataDir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = file.getFileName().toString();
                    if (name.endsWith(".dat")) {
                        // Strips the four characters of ".dat". If the rest of the name is not a
                        // UUID, UUID.fromString throws IllegalArgumentException.
                        UUID uuid = UUID.fromString(name.substring(0, name.length() - 4));
                        PLAYER_DATA.put(uuid, PlayerTowerData.fromNbt(class_2507.method_30613(file, class_2505.method_53898())));
                    }
                }
            }
            BattleTower.LOGGER.info("Loaded tower data of {} players", PLAYER_DATA.size());
        } catch (IOException | IllegalArgumentException e) {
            BattleTower.LOGGER.error("Failed to load player data: {}", e.getMessage());
        }
    }

    public static PlayerTowerData getPlayerData(UUID uuid) {
        return PLAYER_DATA.computeIfAbsent(uuid, id -> new PlayerTowerData());
    }

    public static Map<UUID, PlayerTowerData> getAllPlayerData() {
        // This is a read-only view of the live map, so it shows entries that getPlayerData adds
        // later.
        return Collections.unmodifiableMap(PLAYER_DATA);
    }

    public static void savePlayerData(UUID uuid) {
        try {
            // Goes through getPlayerData, so saving a UUID that has no entry first creates a fresh
            // PlayerTowerData and then writes it.
            class_2507.method_30614(getPlayerData(uuid).toNbt(), dataDir.resolve(uuid + ".dat"));
        } catch (IOException e) {
            BattleTower.LOGGER.error("Failed to save data of {}: {}", uuid, e.getMessage());
        }
    }

    /** Called at server stop. */
    public static void saveAll() {
        PLAYER_DATA.keySet().forEach(TowerDataManager::savePlayerData);
    }

    public static void updatePlayerName(UUID uuid, String name) {
        getPlayerData(uuid).setPlayerName(name);
        savePlayerData(uuid);
    }

    /** Returns how many players were reset. */
    public static int resetAllLeaderboardData() {
        for (UUID uuid : PLAYER_DATA.keySet()) {
            getPlayerData(uuid).resetLeaderboardData();
            savePlayerData(uuid);
        }
        // The count covers every held player, whether or not they had records to reset.
        return PLAYER_DATA.size();
    }
}
