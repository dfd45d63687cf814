// Stand-in for Minecraft 1.20.1's ServerWorld, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }
    public class_26 method_17983() { return persistentStateManager; }
    public Iterable<class_1297> method_27909() { return List.copyOf(entities); }

    /**
     * Ignores the supplier and only advances time, ticks live entities, then drops removed ones.
     */
    public void method_18765(BooleanSupplier shouldKeepTicking) {
        time++;
        for (class_1297 entity : new ArrayList<>(entities)) {
            if (!entity.method_31481()) entity.method_5773();
        }
        entities.removeIf(class_1297::method_31481);
        method_18471();
    }
}
