// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, per direction.
// Sending through it encodes a payload into a buffer and decodes it again, as the wire does.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }
    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }

    /**
     * Returns nothing here, unlike Fabric API, whose register returns the payload type it
     * recorded.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered!");
        }
    }

    @SuppressWarnings("unchecked")
    static class_8710 transmit(PayloadTypeRegistry<class_9129> registry, class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) registry.codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload " + payload.method_56479() + " has no codec for this direction");
        }
        // Encodes into a fresh buffer and decodes it again in the same call, where the real game
        // sends the buffer over the connection.
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
