// Stand-in for Minecraft 1.20.1's GameRenderer, not the game itself: no shaders.
package net.minecraft;

public class class_757 {
    public static class_5944 method_34542() { return null; }
}
