// Stand-in for Minecraft 1.20.1's EntityType, not the game itself.
package net.minecraft;

public class class_1299<T extends class_1297> {
    /**
     * Every argument is discarded, whereas Minecraft's EntityType keeps the factory, spawn group
     * and dimensions.
     */
    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions, int maxTrackDistance, int trackTickInterval) { }

    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return "entity." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
