package battle.tower;

import console.Console;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * A console booted in a run folder, as the README starts it, with what it prints kept for the test.
 */
class ConsoleSession {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Console console;

    ConsoleSession(Path runDirectory) throws IOException {
        console = new Console(runDirectory, new PrintStream(printed, true, StandardCharsets.UTF_8));
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        printed.reset();
        for (String line : lines) {
            console.run(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
