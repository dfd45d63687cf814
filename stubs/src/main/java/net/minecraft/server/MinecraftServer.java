// Stand-in for Minecraft 1.20.1's MinecraftServer, not the game itself.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer implements java.util.concurrent.Executor {
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer() {
        for (class_5321<class_1937> key : java.util.List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            worlds.put(key, new class_3218(this, key));
        }
    }

    public class_3218 method_30002() { return worlds.get(class_1937.field_25179); }
    public Iterable<class_3218> method_3738() { return worlds.values(); }
    public class_3324 method_3760() { return playerManager; }

    /**
     * Runs the task at once on the calling thread, while the game's server queues it for its own
     * thread.
     */
    @Override public void execute(Runnable task) { task.run(); }

    public void method_3748(BooleanSupplier shouldKeepTicking) {
        for (class_3218 world : worlds.values()) world.method_18765(shouldKeepTicking);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
