// Stand-in for Minecraft 1.20.1's Packet, not the game itself.
package net.minecraft;

/**
 * Declares nothing, unlike the game's packet, which writes itself to a buffer and applies itself
 * to a listener.
 */
public interface class_2596<T> {
}
