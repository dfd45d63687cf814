// Stand-in for Minecraft 1.20.1's Item, not the game itself.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1792 implements class_1935 {
    public static final Map<class_2248, class_1792> field_8003 = new HashMap<>();
    private final int maxCount;

    public class_1792(class_1793 settings) { this.maxCount = settings.maxCount; }

    @Override public class_1792 method_8389() { return this; }
    public int method_7882() { return maxCount; }

    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832();
    }

    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(method_7876()); }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    public class_1269 method_7884(class_1838 context) { return class_1269.field_5811; }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    @Override public String toString() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? super.toString() : id.method_12832();
    }

    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
    }
}
