// Stand-in for Minecraft 1.20.1's Registry, not the game itself.
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    class_2960 method_10221(T value);
    T method_10223(class_2960 id);
    Set<class_2960> method_10235();
    <V extends T> V add(class_2960 id, V value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        return registry.add(id, entry);
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        return registry.add(key.method_29177(), entry);
    }
}
