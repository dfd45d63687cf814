// Stand-in for Minecraft 1.20.1's ClientWorld, not the game itself.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key) { super(key, true); }
}
