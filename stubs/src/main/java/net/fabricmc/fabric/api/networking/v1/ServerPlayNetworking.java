// Stand-in for Fabric API's ServerPlayNetworking, not Fabric itself: packets travel in process, encoded.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        // Copies the buffer and hands it to the player's handler directly, while Fabric first
        // wraps it in a custom payload packet.
        player.field_13987.sendToClient(channel, PacketByteBufs.copy(buf));
    }

    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) {
            System.out.println("Dropped packet on unregistered channel " + channel + " (client to server)");
            return;
        }
        handler.receive(player.field_13995, player, player.field_13987, buf, (id, reply) -> send(player, id, reply));
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender);
    }
}
