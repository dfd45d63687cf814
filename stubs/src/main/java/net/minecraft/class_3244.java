// Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler, not the game itself: an in-process link to the client.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class class_3244 {
    public final class_3222 field_14140;
    public class_310 client;

    public class_3244(class_3222 player) { this.field_14140 = player; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void openScreenOnClient(class_1703 handler, class_2561 title) {
        // With no client set, calls are dropped silently, where Minecraft would send packets over
        // its connection.
        if (client == null) return;
        class_3929.class_3930 provider = class_3929.method_17540(handler.method_17358());
        if (provider == null) {
            System.out.println("No screen registered for handler type " + class_7923.field_41187.method_10221(handler.method_17358()));
            return;
        }
        client.field_1724.field_7512 = handler;
        client.method_1507(provider.create(handler, client.field_1724.method_31548(), title));
    }

    public void sendToClient(class_2960 channel, class_2540 buf) {
        if (client != null) ClientPlayNetworking.receive(client, channel, buf);
    }
}
