// Stand-in for Minecraft 1.20.1's BlockEntityUpdateS2CPacket, not the game itself.
package net.minecraft;

public class class_2622 implements class_2596<Object> {
    private class_2622() { }

    /**
     * The block entity is ignored; the game's packet carries its position, type and update data.
     */
    public static class_2622 method_38585(class_2586 blockEntity) { return new class_2622(); }
}
