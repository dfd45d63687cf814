// Stand-in for Minecraft 1.20.1's SoundCategory, not the game itself.
package net.minecraft;

/**
 * Only three of the game's sound categories exist here.
 */
public enum class_3419 { field_15245, field_15248, field_15254 }
