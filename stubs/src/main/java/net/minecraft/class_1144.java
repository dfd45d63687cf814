// Stand-in for Minecraft 1.20.1's SoundManager, not the game itself: plays nothing.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) { }
}
