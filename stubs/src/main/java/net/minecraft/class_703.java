// Stand-in for Minecraft 1.20.1's Particle, not the game itself.
package net.minecraft;

public abstract class class_703 {
}
