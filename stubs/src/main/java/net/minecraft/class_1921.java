// Stand-in for Minecraft 1.20.1's RenderLayer, not the game itself.
package net.minecraft;

public class class_1921 {
    private static final class_1921 CUTOUT = new class_1921();

    public static class_1921 method_23581() { return CUTOUT; }
}
