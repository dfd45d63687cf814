// Stand-in for Fabric API's ClientPlayNetworking, not Fabric itself: packets travel in process, encoded.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        // Hands a copy straight to the server-side receiver in the same process, while Fabric
        // sends the packet over the client's network connection.
        ServerPlayNetworking.receive(class_310.method_1551().field_1724.serverPlayer, channel, PacketByteBufs.copy(buf));
    }

    public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) {
            System.out.println("Dropped packet on unregistered channel " + channel + " (server to client)");
            return;
        }
        handler.receive(client, new class_634(), buf, ClientPlayNetworking::send);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
