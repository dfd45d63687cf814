// Stand-in for Minecraft 1.20.1's LivingEntity, not the game itself.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    /**
     * Both held-item getters give the empty stack and the setter below ignores its stack, unlike
     * Minecraft's LivingEntity, which reads and stores equipment.
     */
    public class_1799 method_6047() { return class_1799.field_8037; }
    public class_1799 method_6079() { return class_1799.field_8037; }
    public void method_6122(class_1268 hand, class_1799 stack) { }

    @Override public void method_5652(class_2487 nbt) { }
    @Override public void method_5749(class_2487 nbt) { }
}
