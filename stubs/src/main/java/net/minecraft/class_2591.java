// Stand-in for Minecraft 1.20.1's BlockEntityType, not the game itself.
package net.minecraft;

import com.mojang.datafixers.types.Type;
import java.util.Set;

public class class_2591<T extends class_2586> {
    private final Set<class_2248> blocks;

    /**
     * Drops the factory, which Minecraft keeps to create block entities.
     */
    public class_2591(class_5559<? extends T> factory, Set<class_2248> blocks, Type<?> type) { this.blocks = blocks; }

    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }
}
