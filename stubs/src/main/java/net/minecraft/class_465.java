// Stand-in for Minecraft 1.20.1's HandledScreen, not the game itself: slot clicking is not rebuilt.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T field_2797;
    protected final class_2561 field_29347;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25267, field_25268, field_25269, field_25270;
    protected int field_2776, field_2800;
    protected class_1735 field_2787;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_29347 = inventory.method_5476();
        this.field_25267 = 8;
        this.field_25268 = 6;
        this.field_25269 = 8;
        this.field_25270 = field_2779 - 94;
    }

    public T method_17577() { return field_2797; }

    @Override protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        context.method_51439(field_22793, field_22785, field_25267, field_25268, 0x404040, false);
        context.method_51439(field_22793, field_29347, field_25269, field_25270, 0x404040, false);
    }

    /**
     * Draws the background, the child widgets and both labels and records the hovered slot, but
     * none of the slot items, slot highlight or cursor stack that the game's screen draws.
     */
    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            if (method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY)) field_2787 = slot;
        }
        method_2388(context, mouseX, mouseY);
    }

    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        pointX -= field_2776;
        pointY -= field_2800;
        return pointX >= x - 1 && pointX < x + width + 1 && pointY >= y - 1 && pointY < y + height + 1;
    }

    protected void method_2380(class_332 context, int x, int y) {
        if (field_2797.method_34255().method_7960() && field_2787 != null && field_2787.method_7681()) {
            context.method_51446(field_22793, field_2787.method_7677(), x, y);
        }
    }

    /**
     * Always calls method_37432, whereas the game's screen closes itself instead when the player
     * is dead or removed.
     */
    @Override public final void method_25393() { method_37432(); }
    protected void method_37432() { }

    @Override public void method_25419() {
        field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
