// Stand-in for Minecraft 1.20.1's ClientPlayerInteractionManager, not the game itself: the server side runs in process.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) { this.client = client; }

    /**
     * Sends no packet: after the client-side use it calls the server player's interaction manager
     * directly and returns only the client result.
     */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_1271<class_1799> result = player.method_5998(hand).method_7913(client.field_1687, player, hand);
        class_3222 serverPlayer = client.field_1724.serverPlayer;
        serverPlayer.field_13974.method_14256(serverPlayer, serverPlayer.method_37908(), serverPlayer.method_5998(hand), hand);
        return result.method_5467();
    }

    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
        class_3222 serverPlayer = player.serverPlayer;
        return serverPlayer.field_13974.method_14262(serverPlayer, serverPlayer.method_37908(), serverPlayer.method_5998(hand), hand, hitResult);
    }
}
