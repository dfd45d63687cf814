// Stand-in for Minecraft 1.20.1's Vec3d, not the game itself.
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public class_243 method_1019(class_243 v) { return new class_243(field_1352 + v.field_1352, field_1351 + v.field_1351, field_1350 + v.field_1350); }
    public class_243 method_1020(class_243 v) { return new class_243(field_1352 - v.field_1352, field_1351 - v.field_1351, field_1350 - v.field_1350); }
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
    public double method_1027() { return field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350; }
    public class_243 method_1029() {
        double len = Math.sqrt(method_1027());
        // Scales by 1/len where the game divides by len, so the last bits may differ.
        return len < 1.0E-4 ? new class_243(0, 0, 0) : method_1021(1.0 / len);
    }
}
