// Stand-in for Minecraft 1.20.1's DefaultAttributeRegistry, not the game itself.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5135 {
    public static final Map<class_1299<? extends class_1309>, class_5132> DEFAULT_ATTRIBUTE_REGISTRY = new HashMap<>();

    public static class_5132 method_26873(class_1299<? extends class_1309> type) { return DEFAULT_ATTRIBUTE_REGISTRY.get(type); }
}
