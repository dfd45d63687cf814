/*
 * Registers the courier bird entity type under the mod's namespace and attaches its attributes.
 * COURIER_BIRD is registered in its static initializer with a 0.5 by 0.5 box, a 64-block tracking
 * range and update rate 3. initialize must be called so the attribute set from
 * CourierBirdEntity.createCourierBirdAttributes is registered for that type.
 */
package net.dalsavik.mailbox.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

/**
 * Registry class for custom entities in Adventure's Mailbox.
 */
public class ModEntities {
    public static final String MOD_ID = "dalsavik_mailbox";

    /**
     * Registration happens when this class first initializes, so loading ModEntities registers the
     * type before initialize attaches attributes.
     */
    public static final class_1299<CourierBirdEntity> COURIER_BIRD = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960(MOD_ID, "courier_bird"),
            FabricEntityTypeBuilder.create(class_1311.field_17715, CourierBirdEntity::new)
                    .dimensions(class_4048.method_18385(0.5f, 0.5f)) // Small bird bounding box
                    .trackRangeBlocks(64)
                    .trackedUpdateRate(3)
                    .build()
    );

    public static void initialize() {
        FabricDefaultAttributeRegistry.register(COURIER_BIRD, CourierBirdEntity.createCourierBirdAttributes());
    }
}
