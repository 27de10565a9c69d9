// Stand-in for Minecraft's NbtIo: gzipped NBT files in the game's binary layout.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private static final byte END = 0, BYTE = 1, INT = 3, LONG = 4, STRING = 8, COMPOUND = 10;

    private class_2507() {
    }

    /** writeCompressed */
    public static void method_30614(class_2487 compound, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            write(compound, out);
        }
    }

    /** readCompressed */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        // The tracker argument is ignored, so nothing here limits how many bytes are read, whereas
        // the game's reader counts the bytes against that tracker.
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != COMPOUND) {
                throw new IOException("Root tag must be a named compound tag");
            }
            in.readUTF();
            return read(in);
        }
    }

    private static void write(class_2487 compound, DataOutputStream out) throws IOException {
        for (Map.Entry<String, Object> entry : compound.values.entrySet()) {
            Object value = entry.getValue();
            byte type = value instanceof Byte ? BYTE : value instanceof Integer ? INT : value instanceof Long ? LONG
                    : value instanceof String ? STRING : COMPOUND;
            out.writeByte(type);
            out.writeUTF(entry.getKey());
            switch (type) {
                case BYTE -> out.writeByte((Byte) value);
                case INT -> out.writeInt((Integer) value);
                case LONG -> out.writeLong((Long) value);
                case STRING -> out.writeUTF((String) value);
                default -> write((class_2487) value, out);
            }
        }
        out.writeByte(END);
    }

    private static class_2487 read(DataInputStream in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            compound.values.put(key, switch (type) {
                case BYTE -> in.readByte();
                case INT -> in.readInt();
                case LONG -> in.readLong();
                case STRING -> in.readUTF();
                case COMPOUND -> read(in);
                // Only byte, int, long, string and compound tags are handled; any other NBT tag
                // type, which the game reads, throws here.
                default -> throw new IOException("Unsupported NBT tag type " + type);
            });
        }
        return compound;
    }
}
