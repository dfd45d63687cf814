// Stand-in for Minecraft 1.20.1's Entity, not the game itself.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 implements class_1275, class_5568 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected final class_5819 field_5974 = class_5819.method_43047();
    protected UUID field_6021 = UUID.randomUUID();
    public boolean field_5960;
    public int field_6012;
    private class_243 pos = new class_243(0, 0, 0);
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean sneaking, removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() { return world; }
    @Override public UUID method_5667() { return field_6021; }
    @Override public class_2561 method_5477() { return type.method_5897(); }

    public class_243 method_19538() { return pos; }
    public double method_23317() { return method_19538().field_1352; }
    public double method_23318() { return method_19538().field_1351; }
    public double method_23321() { return method_19538().field_1350; }
    @Override public class_2338 method_24515() {
        return new class_2338((int) Math.floor(method_23317()), (int) Math.floor(method_23318()), (int) Math.floor(method_23321()));
    }
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    /**
     * Adds the movement straight to the position with no collision checks, unlike Minecraft's
     * Entity.move, which shortens the movement where it would collide.
     */
    public void method_5784(class_1313 type, class_243 movement) { pos = pos.method_1019(movement); }

    /**
     * The flag is dropped here, whereas Minecraft stores it in the entity's tracked data.
     */
    public void method_5875(boolean noGravity) { }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }

    public void method_5773() { field_6012++; }
    public void method_31472() { removed = true; }
    public boolean method_31481() { return removed; }

    /**
     * Only the UUID and the subclass data are written, and the reader below only reads those,
     * whereas Minecraft's Entity also saves position, motion, rotation and other state.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_25927("UUID", field_6021);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        if (nbt.method_25928("UUID")) field_6021 = nbt.method_25926("UUID");
        method_5749(nbt);
    }

    protected abstract void method_5749(class_2487 nbt);
    protected abstract void method_5652(class_2487 nbt);
}
