// Stand-in for Minecraft 1.20.1's ScreenHandlerType, not the game itself.
package net.minecraft;

public class class_3917<T extends class_1703> {
    /**
     * The factory is dropped; the game keeps it to build the handler on the client.
     */
    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) { }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
