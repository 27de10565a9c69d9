// Stand-in for Minecraft's PacketCodecs: int, string, boolean and lists.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public interface class_9135 {
    /** INTEGER */
    class_9139<class_9129, Integer> field_49675 = new class_9139<>() {
        public Integer decode(class_9129 buf) { return buf.readInt(); }
        public void encode(class_9129 buf, Integer value) { buf.writeInt(value); }
    };

    /** BOOL */
    class_9139<class_9129, Boolean> field_48547 = new class_9139<>() {
        public Boolean decode(class_9129 buf) { return buf.readBoolean(); }
        public void encode(class_9129 buf, Boolean value) { buf.writeBoolean(value); }
    };

    /** STRING: its UTF-8 length, then its bytes. */
    class_9139<class_9129, String> field_48554 = new class_9139<>() {
        public String decode(class_9129 buf) {
            byte[] bytes = new byte[buf.readInt()];
            buf.readBytes(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public void encode(class_9129 buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            // The length is a four-byte int with no cap here; the game writes a VarInt and caps
            // strings at 32767 characters.
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }
    };

    /** toList: the size, then each element. */
    static <B extends class_9129, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> new class_9139<>() {
            public List<V> decode(B buf) {
                int size = buf.readInt();
                List<V> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(codec.decode(buf));
                }
                return list;
            }

            public void encode(B buf, List<V> list) {
                // The size is a four-byte int here; the game writes it as a VarInt.
                buf.writeInt(list.size());
                for (V value : list) {
                    codec.encode(buf, value);
                }
            }
        };
    }
}
