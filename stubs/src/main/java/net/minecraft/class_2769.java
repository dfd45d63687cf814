// Stand-in for Minecraft 1.20.1's Property, not the game itself.
package net.minecraft;

import java.util.Collection;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    /**
     * The type is dropped and equality is identity; the game's property compares name and type.
     */
    protected class_2769(String name, Class<T> type) { this.name = name; }

    public String method_11899() { return name; }
    public abstract Collection<T> method_11898();

    @Override public String toString() { return name; }
}
