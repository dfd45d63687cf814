// Stand-in for Minecraft 1.20.1's Slot, not the game itself.
package net.minecraft;

public class class_1735 {
    private final int index;
    public final class_1263 field_7871;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() { return field_7871.method_5438(index); }
    public boolean method_7681() { return !method_7677().method_7960(); }
    public void method_7673(class_1799 stack) { field_7871.method_5447(index, stack); method_7668(); }
    public void method_7668() { field_7871.method_5431(); }
    public boolean method_7680(class_1799 stack) { return true; }
    public int method_7676(class_1799 stack) { return Math.min(field_7871.method_5444(), stack.method_7914()); }
}
