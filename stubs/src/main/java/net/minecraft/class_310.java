// Stand-in for Minecraft 1.20.1's MinecraftClient, not the game itself: no window, a fixed scaled size.
package net.minecraft;

public class class_310 {
    public static final int WIDTH = 427, HEIGHT = 240;
    private static class_310 instance;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_636 field_1761;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();

    public class_310() { instance = this; }

    public static class_310 method_1551() { return instance; }
    public class_1144 method_1483() { return soundManager; }
    /**
     * Runs at once on the caller's thread; Minecraft queues calls made off its render thread.
     */
    public void execute(Runnable task) { task.run(); }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }
}
