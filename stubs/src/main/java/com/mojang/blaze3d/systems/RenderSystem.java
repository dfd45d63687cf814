// Stand-in for the game's RenderSystem, not the game itself: no rendering.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

public class RenderSystem {
    /**
     * Empty here; the game's RenderSystem sets shader state.
     */
    public static void setShader(Supplier<class_5944> shader) { }
    public static void setShaderColor(float red, float green, float blue, float alpha) { }
    public static void setShaderTexture(int texture, class_2960 id) { }
}
