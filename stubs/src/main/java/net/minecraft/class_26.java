// Stand-in for Minecraft 1.20.1's PersistentStateManager, not the game itself: kept in memory.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public class class_26 {
    private final Map<String, class_18> loadedStates = new HashMap<>();

    /**
     * readFunction is never called, so a state always comes from supplier; the game first tries to
     * read a saved file.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(Function<class_2487, T> readFunction, Supplier<T> supplier, String id) {
        return (T) loadedStates.computeIfAbsent(id, key -> supplier.get());
    }
}
