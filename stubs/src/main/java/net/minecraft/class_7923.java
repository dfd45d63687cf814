// Stand-in for Minecraft 1.20.1's Registries, not the game itself.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = create("sound_event");
    public static final class_7922<class_2248> field_41175 = create("block");
    public static final class_7922<class_1299<?>> field_41177 = create("entity_type");
    public static final class_7922<class_1792> field_41178 = create("item");
    public static final class_2378<class_2396<?>> field_41180 = create("particle_type");
    public static final class_2378<class_2591<?>> field_41181 = create("block_entity_type");
    public static final class_2378<class_3917<?>> field_41187 = create("menu");
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.field_44688);

    private static <T> class_2370<T> create(String id) {
        return new class_2370<>(class_5321.method_29180(new class_2960(id)));
    }
}
