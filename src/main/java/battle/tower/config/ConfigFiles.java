/*
 * Reads and writes config objects as pretty-printed JSON through one shared Gson, each file under
 * config/ and MOD_ID in the directory that method_3831 returns. load writes the defaults when the
 * file is missing and then reads the file back, so even a first start returns what is on disk.
 * Read and write failures come out as UncheckedIOException. tierFor is the shared floor lookup for
 * tiered lists.
 */
package battle.tower.config;

import battle.tower.BattleTower;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

/**
 * The mod's JSON files in config/cobblemon_battle_tower/ under the server's run directory.
 */
public class ConfigFiles {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .registerTypeAdapter(class_2960.class, new TypeAdapter<class_2960>() {
                @Override
                public void write(JsonWriter out, class_2960 id) throws IOException {
                    out.value(id.toString());
                }

                @Override
                public class_2960 read(JsonReader in) throws IOException {
                    return class_2960.method_60654(in.nextString());
                }
            })
            .create();

    public static Path path(MinecraftServer server, String fileName) {
        return server.method_3831().resolve("config").resolve(BattleTower.MOD_ID).resolve(fileName);
    }

    /**
     * Reads the file, writing the defaults first when it does not exist yet. A file that cannot be
     * read or parsed throws.
     */
    public static <T> T load(MinecraftServer server, String fileName, Class<T> type, Supplier<T> defaults) {
        Path path = path(server, fileName);
        if (!Files.exists(path)) {
            save(server, fileName, defaults.get());
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            T value = GSON.fromJson(reader, type);
            // Gson gives null for an empty file; treating that as an error keeps callers from
            // getting a null config.
            if (value == null) {
                throw new IOException(fileName + " is empty");
            }
            return value;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void save(MinecraftServer server, String fileName, Object value) {
        Path path = path(server, fileName);
        try {
            // Creating the folders first lets the very first save succeed.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(value, writer);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The tier that covers the floor: the one with the highest starting floor not above it.
     */
    public static <T> T tierFor(List<T> tiers, ToIntFunction<T> fromFloor, int floor) {
        T covering = null;
        for (T tier : tiers) {
            // The order of the list does not matter: with starts 1, 11, 21 and 41, floor 25 picks
            // 21 and floor 0 picks none. With a duplicate start, the one listed first is kept,
            // since the test is strict.
            if (fromFloor.applyAsInt(tier) <= floor && (covering == null || fromFloor.applyAsInt(tier) > fromFloor.applyAsInt(covering))) {
                covering = tier;
            }
        }
        return covering;
    }
}
