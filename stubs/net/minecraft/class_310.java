// Stand-in for Minecraft's client: the open screen, the player it plays as, and a 640 x 360 window.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public static final int WINDOW_WIDTH = 640;
    public static final int WINDOW_HEIGHT = 360;

    /** currentScreen */
    public class_437 field_1755;
    /** player: in this stand-in, the integrated server's player that this client plays as. */
    public class_3222 field_1724;
    /** world */
    public final class_1937 field_1687 = new class_1937(true);
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen: the screen becomes the current one, then is initialised at the window's size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** Runs the task at once: this stand-in has one thread. */
    public void execute(Runnable task) {
        task.run();
    }
}
