// Stand-in for Minecraft 1.20.1's EndRodParticle, not the game itself: particles are not drawn.
package net.minecraft;

public class class_675 extends class_703 {
    public static class class_676 implements class_707<class_2400> {
        private final class_4002 field_17805;

        public class_676(class_4002 spriteProvider) { this.field_17805 = spriteProvider; }

        @Override public class_703 method_3090(class_2400 parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            // Always null here, while the game's factory returns a new end rod particle.
            return null;
        }
    }
}
