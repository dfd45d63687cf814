/*
 * Stamp item that carries a fixed PostalStampTier given at construction, and getTier exposes it to
 * code that reads stamps. The tooltip picks a name and speed line per tier through a switch, then
 * always appends a shared placement hint.
 */
package net.dalsavik.mailbox.item;

import java.util.List;

import net.dalsavik.mailbox.postal.PostalStampTier;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

/**
 * Custom postage stamps. Each tier sets the delivery speed of a dispatched shipment.
 */
public class PostalStampItem extends class_1792 {
    /**
     * Final, so a stamp's tier cannot change after registration.
     */
    private final PostalStampTier tier;

    public PostalStampItem(class_1792.class_1793 settings, PostalStampTier tier) {
        super(settings);
        this.tier = tier;
    }

    public PostalStampTier getTier() {
        return tier;
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        // A tier with no matching case adds only the shared hint, and a null tier would make this
        // switch throw NullPointerException.
        switch (tier) {
            case STANDARD -> {
                tooltip.add(class_2561.method_43470("Standard Courier Postage").method_27692(class_124.field_1080));
                tooltip.add(class_2561.method_43470("Delivery Speed: ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470("1.0x (Normal)").method_27692(class_124.field_1068)));
            }
            case EXPRESS -> {
                tooltip.add(class_2561.method_43470("Express Pigeon Airmail").method_27692(class_124.field_1075));
                tooltip.add(class_2561.method_43470("Delivery Speed: ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470("2.0x Fast (-50% Transit Time)").method_27695(class_124.field_1060, class_124.field_1067)));
            }
            case ENDER_WARP -> {
                tooltip.add(class_2561.method_43470("Ender Rift Postal Seal").method_27692(class_124.field_1076));
                tooltip.add(class_2561.method_43470("Delivery Speed: ").method_27692(class_124.field_1063).method_10852(class_2561.method_43470("\u26a1 Instantaneous (0s Transit)").method_27695(class_124.field_1065, class_124.field_1067)));
            }
        }
        // Appended after the switch, so every tier shows the same placement hint.
        tooltip.add(class_2561.method_43470("Place into the Stamp slot of a Mailbox when dispatching.").method_27695(class_124.field_1063, class_124.field_1056));
    }
}
