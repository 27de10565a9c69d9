/*
 * Gives common code one entry point for Battle Tower networking: registering payload types and
 * receivers, sending payloads either way, and pushing tower data or shop items to a player. Each
 * method forwards its arguments unchanged to the same-named method of the Fabric
 * NetworkHelperImpl. The Architectury ExpectPlatform annotations mark these as platform-provided
 * methods.
 */
package battle.tower.platform;

import battle.tower.platform.fabric.NetworkHelperImpl;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Network helper - uses Architectury's @ExpectPlatform for cross-platform networking.
 */
public class NetworkHelper {

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void registerPackets() {
        NetworkHelperImpl.registerPackets();
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void registerClientPackets() {
        NetworkHelperImpl.registerClientPackets();
    }

    /**
     * Meant for client-side callers, since the Fabric implementation sends through the client
     * networking API, while the player-targeted methods below use the server one.
     */
    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void sendToServer(class_8710 payload) {
        NetworkHelperImpl.sendToServer(payload);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        NetworkHelperImpl.sendToPlayer(player, payload);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void sendDataToClient(class_3222 player) {
        NetworkHelperImpl.sendDataToClient(player);
    }

    @ExpectPlatform
    @ExpectPlatform.Transformed
    public static void sendShopItemsToClient(class_3222 player) {
        NetworkHelperImpl.sendShopItemsToClient(player);
    }
}
