// Stand-in for Minecraft 1.20.1's Block, not the game itself.
package net.minecraft;

public class class_2248 extends class_4970 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        field_10647 = builder.method_11668(class_2248::method_9564, class_2680::new);
        method_9590(field_10647.method_11664());
    }

    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) { }

    public class_2689<class_2248, class_2680> method_9595() { return field_10647; }
    public final class_2680 method_9564() { return defaultState; }
    protected final void method_9590(class_2680 state) { defaultState = state; }

    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) { }

    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832();
    }

    /**
     * Gives null for a block that has no item, where the game falls back to air.
     */
    @Override public class_1792 method_8389() { return class_1792.field_8003.get(this); }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
