// Stand-in for Minecraft 1.20.1's SoundInstance, not the game itself.
package net.minecraft;

public interface class_1113 {
}
