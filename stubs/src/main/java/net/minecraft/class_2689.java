// Stand-in for Minecraft 1.20.1's StateManager, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class class_2689<O, S extends class_2688<O, S>> {
    private final List<S> states;

    private class_2689(List<S> states) { this.states = states; }

    public S method_11664() { return states.get(0); }

    public interface class_2691<O, S> {
        S create(O owner, Map<class_2769<?>, Comparable<?>> entries);
    }

    public static class class_2690<O, S extends class_2688<O, S>> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected; Minecraft also rejects names off its allowed pattern
         * and properties with fewer than two values.
         */
        public class_2690<O, S> method_11667(class_2769<?>... added) {
            for (class_2769<?> property : added) {
                if (properties.putIfAbsent(property.method_11899(), property) != null) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.method_11899());
                }
            }
            return this;
        }

        /**
         * Ignores the default-state getter, which Minecraft uses when building the state codec.
         */
        public class_2689<O, S> method_11668(Function<O, S> defaultStateGetter, class_2691<O, S> factory) {
            List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new HashMap<>());
            for (class_2769<?> property : properties.values()) {
                List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> value : property.method_11898()) {
                        Map<class_2769<?>, Comparable<?>> extended = new HashMap<>(combo);
                        extended.put(property, value);
                        next.add(extended);
                    }
                }
                combos = next;
            }
            Map<Map<class_2769<?>, Comparable<?>>, S> table = new HashMap<>();
            List<S> states = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                S state = factory.create(owner, combo);
                table.put(combo, state);
                states.add(state);
            }
            states.forEach(state -> state.table = table);
            return new class_2689<>(states);
        }
    }
}
