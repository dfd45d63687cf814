// Stand-in for Minecraft 1.20.1's FeatureSet, not the game itself.
package net.minecraft;

public final class class_7699 {
}
