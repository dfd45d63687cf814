// Stand-in for Minecraft 1.20.1's World, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, new class_2960("the_end"));

    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    protected final List<class_1297> entities = new ArrayList<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    protected long time;

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() { return registryKey; }
    public long method_8510() { return time; }
    @Override public boolean method_8608() { return field_9236; }
    @Override public MinecraftServer method_8503() { return null; }

    private static long chunkKey(class_2338 pos) { return ((long) (pos.method_10263() >> 4) << 32) ^ (pos.method_10260() >> 4 & 0xFFFFFFFFL); }

    /**
     * Every chunk counts as loaded unless setChunkLoaded marked it unloaded; the game asks its
     * chunk manager instead.
     */
    @Override public boolean method_22340(class_2338 pos) { return !unloadedChunks.contains(chunkKey(pos)); }

    public void setChunkLoaded(class_2338 pos, boolean loaded) {
        if (loaded) unloadedChunks.remove(chunkKey(pos));
        else unloadedChunks.add(chunkKey(pos));
    }

    @Override public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /**
     * The flags are ignored: unlike the game there is no height check, no onBlockAdded call on the
     * new state and no neighbour or listener updates.
     */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_27852(class_2246.field_10124)) states.remove(pos);
        else states.put(pos, state);
        if (!field_9236) old.method_26197(this, pos, state, false);
        else if (!old.method_27852(state.method_26204()) && old.method_31709()) method_8544(pos);
        if (state.method_31709()) {
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity == null) {
                blockEntity = ((class_2343) state.method_26204()).method_10123(pos, state);
                if (blockEntity != null) method_8438(blockEntity);
            } else {
                blockEntity.method_31664(state);
            }
        }
        return true;
    }

    public void method_8438(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        class_2586 old = blockEntities.put(blockEntity.method_11016(), blockEntity);
        if (old != null && old != blockEntity) old.method_11012();
    }

    public void method_8544(class_2338 pos) {
        class_2586 removed = blockEntities.remove(pos);
        if (removed != null) removed.method_11012();
    }

    /**
     * Always stores the entity and returns true, with none of the game's rejection of an entity
     * whose UUID is already present.
     */
    @Override public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        return true;
    }

    /**
     * This listener update and the sound and particle methods below are empty; in the game they
     * reach clients or the renderer.
     */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { }

    @Override public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) { }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) { }

    @Override public void method_8406(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) { }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_18471() {
        for (class_2586 blockEntity : new ArrayList<>(blockEntities.values())) {
            class_2338 pos = blockEntity.method_11016();
            if (blockEntity.method_11015() || !method_22340(pos)) continue;
            class_2680 state = method_8320(pos);
            if (state.method_26204() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, blockEntity.method_11017());
                if (ticker != null) ticker.tick(this, pos, state, blockEntity);
            }
        }
    }
}
