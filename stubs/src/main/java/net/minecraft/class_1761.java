// Stand-in for Minecraft 1.20.1's ItemGroup, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final List<class_1799> displayStacks = new ArrayList<>();

    class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
    }

    public class_2561 method_7737() { return displayName; }
    /**
     * The supplier is called on every call, whereas Minecraft's ItemGroup keeps the first icon it
     * gets.
     */
    public class_1799 method_7747() { return iconSupplier.get(); }
    public Collection<class_1799> method_47313() { return displayStacks; }

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    public interface class_7914 {
        void accept(class_8128 displayContext, class_7704 entries);
    }

    public static final class class_8128 {
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43470("");
        private Supplier<class_1799> iconSupplier = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> { };

        public class_7913 method_47321(class_2561 displayName) { this.displayName = displayName; return this; }
        public class_7913 method_47320(Supplier<class_1799> iconSupplier) { this.iconSupplier = iconSupplier; return this; }
        public class_7913 method_47317(class_7914 entryCollector) { this.entryCollector = entryCollector; return this; }

        public class_1761 method_47324() {
            class_1761 group = new class_1761(displayName, iconSupplier);
            // Entries are collected once at build time, whereas Minecraft fills the display stacks
            // later, on each entries update, with a real display context.
            entryCollector.accept(new class_8128(), item -> group.displayStacks.add(new class_1799(item)));
            return group;
        }
    }
}
