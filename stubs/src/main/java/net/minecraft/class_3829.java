// Stand-in for Minecraft 1.20.1's Clearable, not the game itself.
package net.minecraft;

public interface class_3829 {
    void method_5448();
}
