// Stand-in for Minecraft 1.20.1's VertexConsumerProvider, not the game itself.
package net.minecraft;

public interface class_4597 {
}
