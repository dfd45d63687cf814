/*
 * Defines the courier bird's geometry and animates it from the entity's render state.
 * getTexturedModelData builds a part tree on a 64x32 texture: a head with beak and cap, a body
 * carrying both wings, and a tail. The game bakes that tree and passes its root to the
 * constructor, which finds the animated parts by name. Each frame method_2819 turns the head to
 * follow yaw and pitch and drives wing roll and tail pitch from sine waves of the animation
 * progress, and method_2828 draws the whole tree from the root.
 */
package net.dalsavik.mailbox.client.render;

import net.dalsavik.mailbox.entity.CourierBirdEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_583;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public class CourierBirdModel extends class_583<CourierBirdEntity> {
    /**
     * Id under which AdventureMailboxClient registers getTexturedModelData and from which the
     * renderer bakes the model. Both must use this same constant.
     */
    public static final class_5601 LAYER_LOCATION = new class_5601(new class_2960("dalsavik_mailbox", "courier_bird"), "main");
    private final class_630 root;
    private final class_630 head;
    private final class_630 body;
    private final class_630 leftWing;
    private final class_630 rightWing;
    private final class_630 tail;

    /**
     * Part names must match those given in getTexturedModelData. The wings are fetched from body
     * because they were added as its children, so they follow the body's transform.
     */
    public CourierBirdModel(class_630 root) {
        this.root = root;
        this.head = root.method_32086("head");
        this.body = root.method_32086("body");
        this.leftWing = body.method_32086("left_wing");
        this.rightWing = body.method_32086("right_wing");
        this.tail = root.method_32086("tail");
    }

    /**
     * Each cuboid is given as origin x, y, z then size, relative to its part's pivot, and uv sets
     * the texture corner for the cuboids after it. The cap uses a zero transform, so it sits at
     * the head's pivot and turns with the head. The wings pivot at x = ±3, the body's side faces
     * (it spans -3 to 3), so roll swings each wing about its own hinge. Both wings share UV 20,8
     * and so the same texture area.
     */
    public static class_5607 getTexturedModelData() {
        class_5609 modelData = new class_5609();
        class_5610 partData = modelData.method_32111();

        // Head: Size 4x4x4, offset (0, 15, -3)
        class_5610 headData = partData.method_32117("head", class_5606.method_32108()
                .method_32101(0, 0).method_32097(-2.0f, -3.0f, -2.5f, 4.0f, 4.0f, 4.0f)
                .method_32101(12, 0).method_32097(-1.0f, -1.0f, -4.5f, 2.0f, 2.0f, 2.0f), // Beak
                class_5603.method_32090(0.0f, 15.0f, -3.0f));

        // Head Cap
        headData.method_32117("cap", class_5606.method_32108()
                .method_32101(16, 0).method_32097(-2.5f, -4.0f, -3.0f, 5.0f, 2.0f, 5.0f),
                class_5603.field_27701);

        // Body: Size 6x6x8, offset (0, 16, 0)
        class_5610 bodyData = partData.method_32117("body", class_5606.method_32108()
                .method_32101(0, 8).method_32097(-3.0f, -3.0f, -3.0f, 6.0f, 6.0f, 8.0f)
                .method_32101(0, 22).method_32097(-3.5f, -1.0f, -1.0f, 7.0f, 4.0f, 4.0f), // Breast plumage
                class_5603.method_32090(0.0f, 16.0f, 0.0f));

        // Left Wing
        bodyData.method_32117("left_wing", class_5606.method_32108()
                .method_32101(20, 8).method_32097(0.0f, -1.0f, -2.0f, 1.0f, 4.0f, 7.0f),
                class_5603.method_32090(3.0f, -2.0f, 0.0f));

        // Right Wing
        bodyData.method_32117("right_wing", class_5606.method_32108()
                .method_32101(20, 8).method_32097(-1.0f, -1.0f, -2.0f, 1.0f, 4.0f, 7.0f),
                class_5603.method_32090(-3.0f, -2.0f, 0.0f));

        // Tail
        partData.method_32117("tail", class_5606.method_32108()
                .method_32101(20, 19).method_32097(-2.0f, 0.0f, 0.0f, 4.0f, 1.0f, 5.0f),
                class_5603.method_32090(0.0f, 16.0f, 5.0f));

        // Every UV above must fit the 64x32 texture. For example, the 7x4x4 breast plumage at u=0,
        // v=22 spans columns 0 to 21 and rows 22 to 29.
        return class_5607.method_32110(modelData, 64, 32);
    }

    @Override
    public void method_2819(CourierBirdEntity entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Head yaw / pitch
        this.head.field_3675 = headYaw * ((float)Math.PI / 180f);
        this.head.field_3654 = headPitch * ((float)Math.PI / 180f);

        // Flap wings
        float flap = class_3532.method_15374(animationProgress * 0.6f);
        // flap runs from -1 to 1, so the left wing's roll ranges from -0.3 to 1.3 radians. The
        // right wing's roll is the exact negative, -1.3 to 0.3, so the two wings mirror each
        // other.
        this.leftWing.field_3674 = 0.5f + flap * 0.8f;
        // The tail pitch below moves between 0.1 and 0.3 radians at half the wing frequency. That
        // gives a period of about 20.9 progress units against about 10.5 for the wings.
        this.rightWing.field_3674 = -0.5f - flap * 0.8f;

        // Sway the tail slightly
        this.tail.field_3654 = 0.2f + class_3532.method_15374(animationProgress * 0.3f) * 0.1f;
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        // Rendering the root draws every child part with the angles set in method_2819, so no part
        // is drawn separately.
        root.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }
}
