/*
 * Creates two simple particle types when the class loads, then registers them under the
 * dalsavik_mailbox namespace as post_sparkle and feather when initialize runs.
 */
package net.dalsavik.mailbox.particle;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModParticles {
    public static final String MOD_ID = "dalsavik_mailbox";

    public static final class_2400 POST_SPARKLE = FabricParticleTypes.simple();
    public static final class_2400 FEATHER = FabricParticleTypes.simple();

    /**
     * Registers the same instances held in the fields, so other code can use POST_SPARKLE and
     * FEATHER directly.
     */
    public static void initialize() {
        class_2378.method_10230(class_7923.field_41180, new class_2960(MOD_ID, "post_sparkle"), POST_SPARKLE);
        class_2378.method_10230(class_7923.field_41180, new class_2960(MOD_ID, "feather"), FEATHER);
    }
}
