// Stand-in for Minecraft's integrated server: a run directory with its world save, the players,
// the commands, and a console where every message is printed as it comes.
package net.minecraft.server;

import java.io.PrintStream;
import java.nio.file.Path;

import net.minecraft.class_1937;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

public class MinecraftServer implements class_2165 {
    private final Path runDirectory;
    private final PrintStream console;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private final class_1937 overworld = new class_1937(false);

    public MinecraftServer(Path runDirectory, PrintStream console) {
        this.runDirectory = runDirectory;
        this.console = console;
    }

    /** getRunDirectory */
    public Path method_3831() { return runDirectory; }
    /** getSavePath: inside the run directory's world folder. */
    public Path method_27050(class_5218 savePath) { return runDirectory.resolve("world").resolve(savePath.comp_2383()).normalize(); }
    /** getPlayerManager */
    public class_3324 method_3760() { return playerManager; }
    /** getCommandManager */
    public class_2170 method_3734() { return commandManager; }
    /** getCommandSource: the console, at level 4. */
    public class_2168 method_3739() { return new class_2168(this, this, null, 4, false); }
    /** getOverworld */
    public class_1937 method_30002() { return overworld; }

    /** Runs the task at once: this stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }

    @Override
    public void method_43496(class_2561 message) {
        print("[Server] " + message.getString());
    }

    /** Stand-in only: a line on the console, formatting codes removed. */
    public void print(String line) {
        console.println(line.replaceAll("§.", ""));
    }
}
