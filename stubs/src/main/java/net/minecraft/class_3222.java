// Stand-in for Minecraft 1.20.1's ServerPlayerEntity, not the game itself.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974 = new class_3225(this);
    public final class_3244 field_13987 = new class_3244(this);
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.field_13995 = server;
    }

    @Override public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != null) method_7346();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, inventory, this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        // Opens the client screen in-process instead of sending Minecraft's open-screen packet.
        field_13987.openScreenOnClient(handler, factory.method_5476());
        return OptionalInt.of(syncId);
    }
}
