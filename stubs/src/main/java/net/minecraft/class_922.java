// Stand-in for Minecraft 1.20.1's LivingEntityRenderer, not the game itself: render poses the model and draws nothing.
package net.minecraft;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;

    public class_922(class_5617.class_5618 ctx, M model, float shadowRadius) {
        super(ctx);
        this.field_4737 = model;
        this.field_4673 = shadowRadius;
    }

    @Override public M method_4038() { return field_4737; }

    protected void method_4042(T entity, class_4587 matrices, float amount) { }

    /**
     * Limb angle, limb distance, head yaw and head pitch reach the model as zero and the vertex
     * consumer as null, unlike the game's renderer.
     */
    public void method_4054(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        method_4042(entity, matrices, tickDelta);
        field_4737.method_2819(entity, 0, 0, entity.field_6012 + tickDelta, 0, 0);
        field_4737.method_2828(matrices, null, light, 0, 1, 1, 1, 1);
        matrices.method_22909();
    }
}
