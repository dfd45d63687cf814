// Stand-in for Minecraft 1.20.1's Text, not the game itself.
package net.minecraft;

public interface class_2561 {
    String getString();
    class_5250 method_27661();

    static class_5250 method_43470(String string) { return new class_5250(string); }
    static class_5250 method_43471(String key) { return new class_5250(key); }
}
