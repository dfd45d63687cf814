// Stand-in for Minecraft 1.20.1's PersistentState, not the game itself.
package net.minecraft;

public abstract class class_18 {
    private boolean field_72;

    public abstract class_2487 method_75(class_2487 nbt);

    public void method_80() { field_72 = true; }
    public void method_78(boolean dirty) { field_72 = dirty; }
    public boolean method_79() { return field_72; }
}
