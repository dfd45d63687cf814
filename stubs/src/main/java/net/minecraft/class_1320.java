// Stand-in for Minecraft 1.20.1's EntityAttribute, not the game itself.
package net.minecraft;

public class class_1320 {
    private final String translationKey;

    /**
     * The fallback is dropped; Minecraft keeps it as the default value.
     */
    protected class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
    }

    public String method_26830() { return translationKey; }
}
