/*
 * Draws courier birds with CourierBirdModel and one fixed texture, shrinking the model to 80%
 * before drawing.
 */
package net.dalsavik.mailbox.client.render;

import net.dalsavik.mailbox.entity.CourierBirdEntity;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class CourierBirdEntityRenderer extends class_927<CourierBirdEntity, CourierBirdModel> {
    public static final class_2960 TEXTURE = new class_2960("dalsavik_mailbox", "textures/entity/courier_bird.png");

    public CourierBirdEntityRenderer(class_5617.class_5618 context) {
        // Bakes the model from the part registered under LAYER_LOCATION. The value 0.35 is the
        // shadow radius in blocks.
        super(context, new CourierBirdModel(context.method_32167(CourierBirdModel.LAYER_LOCATION)), 0.35f);
    }

    /**
     * Applied to the matrix before the model is drawn each frame. Scaling all axes by 0.8 shrinks
     * the whole bird evenly, so the 6-pixel-wide body draws 4.8 pixels wide.
     */
    @Override
    protected void method_4042(CourierBirdEntity entity, class_4587 matrixStack, float amount) {
        // Scale the model down to 80%
        matrixStack.method_22905(0.8f, 0.8f, 0.8f);
    }

    @Override
    public class_2960 method_3931(CourierBirdEntity entity) {
        // Every courier bird uses the same texture, whatever the entity's state.
        return TEXTURE;
    }
}
