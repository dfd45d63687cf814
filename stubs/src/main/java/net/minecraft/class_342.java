// Stand-in for Minecraft 1.20.1's TextFieldWidget, not the game itself: the cursor is always at the end.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
    private String field_2092 = "";
    private int field_2108 = 32;
    private boolean field_2094 = true;
    private boolean field_2096 = true;
    private Predicate<String> field_2104 = text -> true;
    private Consumer<String> field_2088;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
    }

    public String method_1882() { return field_2092; }

    public void method_1852(String text) {
        if (!field_2104.test(text)) return;
        field_2092 = text.length() > field_2108 ? text.substring(0, field_2108) : text;
        onChanged();
    }

    private void onChanged() {
        if (field_2088 != null) field_2088.accept(field_2092);
    }

    public void method_1880(int maxLength) {
        field_2108 = maxLength;
        if (field_2092.length() > maxLength) {
            field_2092 = field_2092.substring(0, maxLength);
            onChanged();
        }
    }

    public void method_1888(boolean editable) { field_2094 = editable; }
    public void method_1856(boolean focusUnlocked) { field_2096 = focusUnlocked; }
    public void method_1890(Predicate<String> textPredicate) { field_2104 = textPredicate; }
    public void method_1863(Consumer<String> changedListener) { field_2088 = changedListener; }
    public void method_1872() { }
    public void method_1865() { }
    public boolean method_1885() { return field_22764; }
    public boolean method_20315() { return method_1885() && method_25370() && field_2094; }

    /**
     * Skips Minecraft's stripping of invalid characters from the written text.
     */
    public void method_1867(String text) {
        String written = field_2092 + text;
        if (written.length() > field_2108) written = written.substring(0, field_2108);
        if (field_2104.test(written)) {
            field_2092 = written;
            onChanged();
        }
    }

    @Override public boolean method_25400(char chr, int modifiers) {
        // Lets the section sign through, which Minecraft's valid-character check rejects.
        if (!method_20315() || chr < ' ' || chr == 127) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_20315()) return false;
        // Handles only backspace, removing the last character; Minecraft also handles delete,
        // arrows, home, end and clipboard shortcuts.
        if (keyCode == 259) {
            if (!field_2092.isEmpty()) {
                String erased = field_2092.substring(0, field_2092.length() - 1);
                if (field_2104.test(erased)) {
                    field_2092 = erased;
                    onChanged();
                }
            }
            return true;
        }
        return false;
    }

    @Override public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!method_1885()) return false;
        boolean inside = mouseX >= method_46426() && mouseX < method_46426() + field_22758 && mouseY >= method_46427() && mouseY < method_46427() + field_22759;
        if (field_2096) method_25365(inside);
        return method_25370() && inside && button == 0;
    }

    @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (method_1885()) context.method_27535(null, class_2561.method_43470(field_2092), method_46426() + 4, method_46427() + 4, 0xE0E0E0);
    }
}
