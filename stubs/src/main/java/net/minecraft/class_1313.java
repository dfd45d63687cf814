// Stand-in for Minecraft 1.20.1's MovementType, not the game itself.
package net.minecraft;

public enum class_1313 { field_6308 }
