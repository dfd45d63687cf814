// Stand-in for Minecraft 1.20.1's EntityAttributes, not the game itself.
package net.minecraft;

public class class_5134 {
    public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20.0);
    public static final class_1320 field_23720 = new class_1320("attribute.name.generic.flying_speed", 0.4);
    public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7);
}
