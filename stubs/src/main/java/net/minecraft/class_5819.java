// Stand-in for Minecraft 1.20.1's Random, not the game itself.
package net.minecraft;

public class class_5819 {
    private final java.util.Random random = new java.util.Random();

    public static class_5819 method_43047() { return new class_5819(); }
    public float method_43057() { return random.nextFloat(); }
    public double method_43058() { return random.nextDouble(); }
}
