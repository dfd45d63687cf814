// Stand-in for Minecraft 1.20.1's AbstractBlock, not the game itself.
package net.minecraft;

import java.util.Map;

public abstract class class_4970 implements class_1935 {
    protected final class_2251 settings;

    public class_4970(class_2251 settings) { this.settings = settings; }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (state.method_31709() && !state.method_27852(newState.method_26204())) world.method_8544(pos);
    }

    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    public class_3908 method_17454(class_2680 state, class_1937 world, class_2338 pos) { return null; }

    public static class class_2251 {
        float hardness, resistance;
        class_2498 soundGroup = class_2498.field_11547;
        boolean opaque = true;

        protected class_2251() { }

        /**
         * Copies only the four values this class keeps, while the game's copy also carries the
         * block's other settings, such as luminance and collision.
         */
        protected class_2251(class_2251 other) {
            hardness = other.hardness;
            resistance = other.resistance;
            soundGroup = other.soundGroup;
            opaque = other.opaque;
        }

        public static class_2251 method_9637() { return new class_2251(); }
        public static class_2251 method_9630(class_4970 block) { return new class_2251(block.settings); }

        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public class_2251 method_9626(class_2498 soundGroup) { this.soundGroup = soundGroup; return this; }
        public class_2251 method_22488() { opaque = false; return this; }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) { super(block, entries); }

        public class_2248 method_26204() { return owner; }
        public boolean method_27852(class_2248 block) { return owner == block; }
        public boolean method_31709() { return owner instanceof class_2343; }

        public class_1269 method_26174(class_1937 world, class_1657 player, class_1268 hand, class_3965 hit) {
            return owner.method_9534((class_2680) this, world, hit.method_17777(), player, hand, hit);
        }

        public void method_26197(class_1937 world, class_2338 pos, class_2680 state, boolean moved) {
            owner.method_9536((class_2680) this, world, pos, state, moved);
        }

        public class_3908 method_26196(class_1937 world, class_2338 pos) {
            return owner.method_17454((class_2680) this, world, pos);
        }
    }
}
