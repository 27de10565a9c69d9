/*
 * Wires the mod into Fabric in this order: common setup, command registration, then the server
 * lifecycle and join hooks. On start the three configs are read, then the shop, then the player
 * data. On stop every held player is saved. Each join records the player's name and saves that
 * player at once.
 */
package battle.tower.platform.fabric;

import battle.tower.BattleTower;
import battle.tower.command.BPCommand;
import battle.tower.command.BattleTowerCommands;
import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

/**
 * Fabric main entrypoint: common init, then the commands and the server's start, stop and joins.
 */
public class BattleTowerFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        BattleTower.init();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Both command trees go onto the dispatcher that this callback hands over.
            BattleTowerCommands.register(dispatcher);
            BPCommand.register(dispatcher);
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            BattleTowerConfig.load(server, false);
            ItemUsageConfig.load(server, false);
            BPRewardsConfig.load(server, false);
            ShopConfig.load(server);
            TowerDataManager.load(server);
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> TowerDataManager.saveAll());

        // Names are stored for the leaderboards, which also list players who are not online.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // updatePlayerName goes through getPlayerData, so a player's first join also creates
            // their entry and writes their .dat file.
            TowerDataManager.updatePlayerName(player.method_5667(), player.method_5477().getString());
        });
    }
}
