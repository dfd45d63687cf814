// Stand-in for Minecraft 1.20.1's BlockSoundGroup, not the game itself.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11547 = new class_2498();
    public static final class_2498 field_17734 = new class_2498();
    public static final class_2498 field_27204 = new class_2498();
}
