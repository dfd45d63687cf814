// Stand-in for Minecraft 1.20.1's SimpleRegistry, not the game itself.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) { this.key = key; }

    /**
     * There is no frozen check, so entries can be added at any time; the game's registries throw
     * once frozen.
     */
    @Override public <V extends T> V add(class_2960 id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        if (ids.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.method_29177());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    @Override public class_2960 method_10221(T value) { return ids.get(value); }
    @Override public T method_10223(class_2960 id) { return byId.get(id); }
    @Override public Set<class_2960> method_10235() { return byId.keySet(); }
    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
