// Stand-in for Minecraft 1.20.1's ServerPlayerInteractionManager, not the game itself.
package net.minecraft;

public class class_3225 {
    public final class_3222 field_14008;

    public class_3225(class_3222 player) { this.field_14008 = player; }

    /**
     * Skips Minecraft's spectator and item-cooldown checks.
     */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        class_1271<class_1799> result = stack.method_7913(world, player, hand);
        class_1799 value = result.method_5466();
        if (value != stack || value.method_7960()) player.method_6122(hand, value.method_7960() ? class_1799.field_8037 : value);
        return result.method_5467();
    }

    /**
     * Skips Minecraft's spectator, cooldown and creative item-count handling.
     */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult) {
        class_2680 state = world.method_8320(hitResult.method_17777());
        boolean holding = !player.method_6047().method_7960() || !player.method_6079().method_7960();
        if (!(player.method_21823() && holding)) {
            class_1269 result = state.method_26174(world, player, hand, hitResult);
            if (result.method_23665()) return result;
        }
        return stack.method_7960() ? class_1269.field_5811 : stack.method_7981(new class_1838(player, hand, hitResult));
    }
}
