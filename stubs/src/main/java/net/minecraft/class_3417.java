// Stand-in for Minecraft 1.20.1's SoundEvents, not the game itself.
package net.minecraft;

public class class_3417 {
    /**
     * Created unregistered; Minecraft registers each event.
     */
    public static final class_3414 field_14731 = class_3414.method_47908(new class_2960("block.chest.locked"));
    public static final class_3414 field_17481 = class_3414.method_47908(new class_2960("item.book.page_turn"));
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(class_3414.method_47908(new class_2960("ui.button.click")));
}
