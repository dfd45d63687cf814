// Stand-in for Minecraft 1.20.1's ClickableWidget, not the game itself.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    private int x, y;
    protected int field_22758, field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }

    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    protected boolean method_25361(double mouseX, double mouseY) {
        return field_22763 && field_22764 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }

    @Override public boolean method_25405(double mouseX, double mouseY) { return method_25361(mouseX, mouseY); }

    /**
     * Plays no click sound, unlike Minecraft, which plays one before the click handler.
     */
    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && method_25361(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    public void method_25348(double mouseX, double mouseY) { }

    /**
     * Draws only the message; Minecraft hands drawing to each widget subclass and tracks hover
     * state.
     */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) context.method_27535(null, message, x, y, 0xFFFFFF);
    }
}
