// Stand-in for Minecraft 1.20.1's ParticleEffect, not the game itself.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
