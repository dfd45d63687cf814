// Stand-in for Minecraft 1.20.1's ClientPlayerEntity, not the game itself: it shares the joined server player's inventory and position.
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_3222 serverPlayer;

    public class_746(class_638 world, class_3222 serverPlayer) {
        super(world, serverPlayer.method_7334());
        this.serverPlayer = serverPlayer;
        this.inventory = serverPlayer.method_31548();
    }

    @Override public class_243 method_19538() { return serverPlayer.method_19538(); }
    @Override public boolean method_5715() { return serverPlayer.method_5715(); }

    @Override public void method_7346() {
        serverPlayer.method_7346();
        field_7512 = null;
    }
}
