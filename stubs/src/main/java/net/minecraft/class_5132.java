// Stand-in for Minecraft 1.20.1's DefaultAttributeContainer, not the game itself.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_1320, Double> instances;

    public class_5132(Map<class_1320, Double> instances) { this.instances = Map.copyOf(instances); }

    public double method_26864(class_1320 attribute) {
        Double value = instances.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute.method_26830());
        return value;
    }

    public static class class_5133 {
        private final Map<class_1320, Double> field_23714 = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double baseValue) {
            field_23714.put(attribute, baseValue);
            return this;
        }

        public class_5132 method_26866() { return new class_5132(field_23714); }
    }
}
