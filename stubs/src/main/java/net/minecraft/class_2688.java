// Stand-in for Minecraft 1.20.1's State, not the game itself.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    protected final O owner;
    private final Map<class_2769<?>, Comparable<?>> entries;
    Map<Map<class_2769<?>, Comparable<?>>, S> table;

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        if (!entries.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        Map<class_2769<?>, Comparable<?>> changed = new HashMap<>(entries);
        changed.put(property, value);
        S state = table.get(changed);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        return state;
    }

    /**
     * Prints entries as a map in braces, unlike Minecraft, which prints name=value pairs in square
     * brackets.
     */
    @Override public String toString() { return owner + (entries.isEmpty() ? "" : entries.toString()); }
}
