// Stand-in for Minecraft 1.20.1's MathHelper, not the game itself.
package net.minecraft;

public class class_3532 {
    /**
     * Exact Math.sin; the game reads a lookup table, so results differ slightly.
     */
    public static float method_15374(float value) { return (float) Math.sin(value); }
    public static int method_15340(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
}
