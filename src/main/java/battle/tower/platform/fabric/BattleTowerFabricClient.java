/*
 * Fabric client entry point; its only setup is the client side of BattleTowerNetwork.
 */
package battle.tower.platform.fabric;

import battle.tower.network.BattleTowerNetwork;

import net.fabricmc.api.ClientModInitializer;

/**
 * Fabric client entrypoint.
 */
public class BattleTowerFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        BattleTowerNetwork.initClient();
    }
}
