// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler, not the game itself.
package net.minecraft;

public class class_634 {
}
