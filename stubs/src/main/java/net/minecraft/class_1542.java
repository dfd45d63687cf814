// Stand-in for Minecraft 1.20.1's ItemEntity, not the game itself.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        // There is no entity type and no random starting velocity, both of which Minecraft's
        // ItemEntity gives a dropped item.
        super(null, world);
        this.stack = stack;
        method_5814(x, y, z);
    }

    public class_1799 method_6983() { return stack; }

    @Override public class_2561 method_5477() { return stack.method_7964(); }
    @Override protected void method_5749(class_2487 nbt) { }
    @Override protected void method_5652(class_2487 nbt) { }
}
