// Stand-in for Minecraft 1.20.1's ParentElement, not the game itself.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> method_25396();
    class_364 method_25399();
    void method_25395(class_364 focused);

    /**
     * Sets no dragging state on a left click, unlike Minecraft's parent element.
     */
    @Override default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                return true;
            }
        }
        return false;
    }

    @Override default boolean method_25401(double mouseX, double mouseY, double amount) {
        for (class_364 child : method_25396()) {
            if (child.method_25405(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, amount);
        }
        return false;
    }

    @Override default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return method_25399() != null && method_25399().method_25404(keyCode, scanCode, modifiers);
    }

    @Override default boolean method_25400(char chr, int modifiers) {
        return method_25399() != null && method_25399().method_25400(chr, modifiers);
    }
}
