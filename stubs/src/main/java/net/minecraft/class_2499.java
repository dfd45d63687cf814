// Stand-in for Minecraft 1.20.1's NbtList, not the game itself.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override public byte method_10711() { return 9; }

    @Override public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : elements) copy.add(e.method_10707());
        return copy;
    }

    public byte method_10601() { return elements.isEmpty() ? 0 : elements.get(0).method_10711(); }

    public class_2487 method_10602(int index) {
        return index >= 0 && index < size() && elements.get(index) instanceof class_2487 c ? c : new class_2487();
    }

    @Override public class_2520 get(int index) { return elements.get(index); }
    @Override public class_2520 set(int index, class_2520 e) { return elements.set(index, e); }
    /**
     * Accepts any element type; the game's list throws when it differs from the type already held.
     */
    @Override public void add(int index, class_2520 e) { elements.add(index, e); }
    @Override public class_2520 remove(int index) { return elements.remove(index); }
    @Override public int size() { return elements.size(); }
    @Override public String toString() { return elements.toString(); }
}
