// The console: a stand-in for the game, Fabric Loader and Fabric API's hooks, doing the host's part
// and no more. It boots one integrated server in a run folder, loads the mods named in every
// fabric.mod.json on the class path, and plays one client that can be any joined player.
package console;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Console {
    /** The console's world has the battle tower at every position that is used. */
    private static final class_2960 TOWER_BLOCK = class_2960.method_60655("cobblemon_battle_tower", "battle_tower");
    private static boolean modsLoaded;

    private final PrintStream out;
    private final MinecraftServer server;
    private final class_310 client = class_310.method_1551();
    private class_3222 player;
    private int mouseX = -1;
    private int mouseY = -1;

    /** Boots the server in the run folder; the mods are loaded once a process, as the game does. */
    public Console(Path runDirectory, PrintStream out) throws IOException {
        this.out = out;
        if (!modsLoaded) {
            loadMods();
            modsLoaded = true;
        }
        server = new MinecraftServer(runDirectory, out);
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new class_7157() {},
                class_2170.class_5364.field_25421);
        // Only SERVER_STARTED fires here; the game fires SERVER_STARTING before it as well.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        client.field_1724 = null;
        client.method_1507(null);
        out.println("Server started in " + runDirectory);
    }

    private static void loadMods() throws IOException {
        List<URL> files = Collections.list(Console.class.getClassLoader().getResources("fabric.mod.json"));
        for (String side : List.of("main", "client")) {
            for (URL file : files) {
                try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints != null && entrypoints.has(side)) {
                        for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                            Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                            // Any entrypoint that is not a ModInitializer is cast to
                            // ClientModInitializer, whichever list named it; Fabric Loader holds
                            // each list to its own interface.
                            if (entrypoint instanceof ModInitializer mod) {
                                mod.onInitialize();
                            } else {
                                ((ClientModInitializer) entrypoint).onInitializeClient();
                            }
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not start an entrypoint of " + file, e);
                }
            }
        }
    }

    /** Runs one line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 4);
                case "as" -> {
                    class_3222 joined = server.method_3760().method_14566(words[1]);
                    if (joined == null) {
                        out.println(words[1] + " has not joined");
                    } else {
                        playAs(joined);
                    }
                }
                case "pokemon" -> addPokemon(words);
                case "console" -> server.method_3734().method_44252(server.method_3739(), line.trim().substring("console".length()).trim());
                case "use" -> {
                    class_2338 pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    class_2248 block = class_7923.field_41175.method_10223(TOWER_BLOCK);
                    block.use(block.method_9564(), client.field_1687, pos, joinedPlayer());
                    block.use(block.method_9564(), server.method_30002(), pos, joinedPlayer());
                }
                case "click" -> openScreen(Integer.parseInt(words[1]), Integer.parseInt(words[2]))
                        .method_25402(mouseX, mouseY, 0);
                case "scroll" -> openScreen(Integer.parseInt(words[1]), Integer.parseInt(words[2]))
                        .method_25401(mouseX, mouseY, 0, Double.parseDouble(words[3]));
                case "screen" -> screen(words.length > 1 ? Path.of(words[1]) : null);
                case "win", "lose" -> endBattle(words[0].equals("win"));
                case "inventory" -> {
                    for (class_1799 stack : joinedPlayer().method_31548().field_7547) {
                        if (!stack.method_7960()) {
                            out.println("  " + stack);
                        }
                    }
                    for (class_1542 item : joinedPlayer().dropped) {
                        out.println("  dropped: " + item.method_6983());
                    }
                }
                case "sleep" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> {
                    if (words[0].startsWith("/")) {
                        server.method_3734().method_44252(joinedPlayer().method_5671(), line.trim());
                    } else {
                        out.println("Unknown line: " + line);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.println("Incomplete line: " + line);
        } catch (IllegalStateException e) {
            out.println(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    private class_3222 joinedPlayer() {
        if (player == null) {
            throw new IllegalStateException("No player has joined yet: join NAME");
        }
        return player;
    }

    private void join(String name, int level) {
        class_3222 joined = server.method_3760().method_14566(name);
        if (joined == null) {
            joined = new class_3222(server, name, level);
            server.method_3760().method_14571().add(joined);
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(joined), new PacketSender() {}, server);
            out.println(name + " joined the game");
        }
        playAs(joined);
    }

    /** The client becomes that player; another player's open screen is not theirs. */
    private void playAs(class_3222 joined) {
        if (client.field_1724 != joined) {
            client.method_1507(null);
            client.field_1724 = joined;
        }
        player = joined;
    }

    private void addPokemon(String[] words) {
        Species species = PokemonSpecies.INSTANCE.getByName(words[1]);
        if (species == null) {
            out.println("Unknown species: " + words[1]);
            return;
        }
        Pokemon pokemon = species.create(Integer.parseInt(words[2]));
        List<String> flags = Arrays.asList(words).subList(3, words.length);
        pokemon.setShiny(flags.contains("shiny"));
        if (flags.contains("fainted")) {
            pokemon.setCurrentHealth(0);
        }
        if (Cobblemon.INSTANCE.getStorage().getParty(joinedPlayer()).add(pokemon)) {
            out.println("Added " + species.getName() + " (level " + pokemon.getLevel() + ") to " + joinedPlayer().method_5477().getString() + "'s party");
        } else {
            out.println("The party is full");
        }
    }

    /** Renders a frame with the mouse there, as the game does before it hands on an event. */
    private class_437 openScreen(int x, int y) {
        if (client.field_1755 == null) {
            throw new IllegalStateException("No screen is open");
        }
        mouseX = x;
        mouseY = y;
        render();
        return client.field_1755;
    }

    private class_332 render() {
        class_332 context = new class_332(class_310.WINDOW_WIDTH, class_310.WINDOW_HEIGHT);
        client.field_1755.method_25394(context, mouseX, mouseY, 0f);
        return context;
    }

    private void screen(Path file) {
        if (client.field_1755 == null) {
            out.println("No screen is open");
            return;
        }
        class_332 frame = render();
        out.println("== " + client.field_1755.getClass().getSimpleName() + ": " + client.field_1755.method_25440().getString());
        frame.getTexts().forEach(text -> out.println("  " + text));
        if (file != null) {
            try {
                frame.writePng(file);
                out.println("Saved " + file);
            } catch (IOException e) {
                out.println("Could not save " + file + ": " + e.getMessage());
            }
        }
    }

    /** The battle engine's part: the current player's side wins or loses. */
    private void endBattle(boolean playerWins) {
        PokemonBattle battle = BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(joinedPlayer());
        if (battle == null) {
            out.println(joinedPlayer().method_5477().getString() + " is not in a battle");
            return;
        }
        boolean onSide1 = false;
        for (BattleActor actor : battle.getSide1().getActors()) {
            onSide1 |= actor.getUuid().equals(joinedPlayer().method_5667());
        }
        BattleSide playerSide = onSide1 ? battle.getSide1() : battle.getSide2();
        battle.end(playerWins ? playerSide : (onSide1 ? battle.getSide2() : battle.getSide1()));
    }

    /** Saves and stops the server. */
    public void stop() {
        // Only SERVER_STOPPING fires; the game also fires SERVER_STOPPED once the server has shut
        // down.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        client.method_1507(null);
        client.field_1724 = null;
        out.println("Server stopped");
    }

    public static void main(String[] args) throws IOException {
        Console console = new Console(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                console.stop();
                return;
            }
            if (echo) {
                System.out.println("> " + line);
            }
            if (!console.run(line)) {
                return;
            }
        }
    }
}
