package net.dalsavik.mailbox.item;

import net.minecraft.class_1792;

/**
 * An empty parcel box, registered as a plain item.
 */
public class ParcelBoxItem extends class_1792 {
    /**
     * Adds nothing to the base item; its behaviour comes entirely from the settings passed in.
     */
    public ParcelBoxItem(class_1792.class_1793 settings) {
        super(settings);
    }
}
