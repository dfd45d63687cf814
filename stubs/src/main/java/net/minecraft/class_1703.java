// Stand-in for Minecraft 1.20.1's ScreenHandler, not the game itself.
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private final class_3917<?> type;
    public final int field_7763;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() { return type; }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    /**
     * The properties are ignored, whereas Minecraft's ScreenHandler tracks them for syncing to the
     * client.
     */
    protected void method_17360(class_3913 propertyDelegate) { }

    public class_1735 method_7611(int index) { return field_7761.get(index); }
    /**
     * This is always the empty stack, because no cursor stack is stored, unlike Minecraft.
     */
    public class_1799 method_34255() { return class_1799.field_8037; }
    public void method_7623() { }

    public abstract boolean method_7597(class_1657 player);
    public abstract class_1799 method_7601(class_1657 player, int slot);

    public void method_7595(class_1657 player) { }

    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean moved = false;
        if (stack.method_7914() > 1) {
            for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
                class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - n : startIndex + n);
                class_1799 target = slot.method_7677();
                if (!target.method_7960() && class_1799.method_31577(stack, target)) {
                    int max = slot.method_7676(target);
                    int room = max - target.method_7947();
                    if (room > 0) {
                        int amount = Math.min(room, stack.method_7947());
                        target.method_7933(amount);
                        stack.method_7934(amount);
                        slot.method_7668();
                        moved = true;
                    }
                }
            }
        }
        // Keeps filling further empty slots until the stack runs out, whereas Minecraft's
        // insertItem places into only the first empty slot that accepts the stack.
        for (int n = 0; n < endIndex - startIndex && !stack.method_7960(); n++) {
            class_1735 slot = field_7761.get(fromLast ? endIndex - 1 - n : startIndex + n);
            if (!slot.method_7681() && slot.method_7680(stack)) {
                slot.method_7673(stack.method_7971(Math.min(stack.method_7947(), slot.method_7676(stack))));
                moved = true;
            }
        }
        return moved;
    }
}
