// Stand-in for Minecraft 1.20.1's Screen, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4069, class_4068 {
    protected final class_2561 field_22785;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private class_364 focused;

    protected class_437(class_2561 title) { this.field_22785 = title; }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        field_22786.clear();
        field_33816.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() { }
    public void method_25393() { }
    public void method_25432() { }
    public boolean method_25422() { return true; }
    public void method_25419() { field_22787.method_1507(null); }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T drawableElement) {
        field_33816.add(drawableElement);
        field_22786.add(drawableElement);
        return drawableElement;
    }

    protected <T extends class_364 & class_6379> T method_25429(T child) {
        field_22786.add(child);
        return child;
    }

    @Override public List<? extends class_364> method_25396() { return field_22786; }
    @Override public class_364 method_25399() { return focused; }

    @Override public void method_25395(class_364 focused) {
        if (this.focused != null) this.focused.method_25365(false);
        if (focused != null) focused.method_25365(true);
        this.focused = focused;
    }

    @Override public void method_25365(boolean focused) { }
    @Override public boolean method_25370() { return true; }

    /**
     * Handles escape only; Minecraft's screen also moves focus with tab and arrow keys.
     */
    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return class_4069.super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Draws no background, unlike Minecraft, which fills or textures the screen behind it.
     */
    public void method_25420(class_332 context) { }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : field_33816) drawable.method_25394(context, mouseX, mouseY, delta);
    }

    public static List<class_2561> method_25408(class_310 client, class_1799 stack) {
        return stack.method_7950(client == null ? null : client.field_1724, class_1836.field_41070);
    }
}
