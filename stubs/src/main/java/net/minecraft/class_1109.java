// Stand-in for Minecraft 1.20.1's PositionedSoundInstance, not the game itself.
package net.minecraft;

public class class_1109 implements class_1113 {
    private class_1109() { }

    /**
     * The sound and pitch are ignored; Minecraft's instance keeps both.
     */
    public static class_1109 method_4758(class_3414 sound, float pitch) { return new class_1109(); }
}
