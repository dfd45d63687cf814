/*
 * Registers every postal item under the mod namespace in static field initializers, and records
 * each one in ALL_ITEMS. Because registerItem both registers and appends, ALL_ITEMS follows field
 * declaration order, and the creative tab lists items in that order. initialize has an empty body;
 * calling it only forces the class to initialize, which runs all the registrations.
 */
package net.dalsavik.mailbox.item;

import java.util.ArrayList;
import java.util.List;

import net.dalsavik.mailbox.postal.PostalStampTier;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Registry class for all postal items in Adventure's Mailbox.
 */
public class ModItems {
    public static final String MOD_ID = "dalsavik_mailbox";

    // Collect all mod items for Creative Tab rendering
    public static final List<class_1792> ALL_ITEMS = new ArrayList<>();

    /**
     * Returns the registered item typed as T, so each field keeps its concrete item type.
     */
    private static <T extends class_1792> T registerItem(String name, T item) {
        class_2960 id = new class_2960(MOD_ID, name);
        T registeredItem = class_2378.method_10230(class_7923.field_41178, id, item);
        ALL_ITEMS.add(registeredItem);
        return registeredItem;
    }

    public static final class_1792 LETTER = registerItem("letter",
            new LetterItem(new FabricItemSettings().maxCount(16)));

    public static final class_1792 SEALED_LETTER = registerItem("sealed_letter",
            new SealedLetterItem(new FabricItemSettings().maxCount(16)));

    public static final class_1792 PARCEL_BOX = registerItem("parcel_box",
            new ParcelBoxItem(new FabricItemSettings().maxCount(16)));

    /**
     * Sealed parcels, the address book and the whistle stack to 1, letters and parcel boxes to 16,
     * and stamps to 64.
     */
    public static final class_1792 SEALED_PARCEL = registerItem("sealed_parcel",
            new SealedParcelItem(new FabricItemSettings().maxCount(1)));

    public static final class_1792 ADDRESS_BOOK = registerItem("address_book",
            new AddressBookItem(new FabricItemSettings().maxCount(1)));

    /**
     * The three stamps share PostalStampItem and differ only in the tier passed here.
     */
    public static final class_1792 POSTAL_STAMP_STANDARD = registerItem("postal_stamp_standard",
            new PostalStampItem(new FabricItemSettings().maxCount(64), PostalStampTier.STANDARD));

    public static final class_1792 POSTAL_STAMP_EXPRESS = registerItem("postal_stamp_express",
            new PostalStampItem(new FabricItemSettings().maxCount(64), PostalStampTier.EXPRESS));

    public static final class_1792 POSTAL_STAMP_ENDER = registerItem("postal_stamp_ender",
            new PostalStampItem(new FabricItemSettings().maxCount(64), PostalStampTier.ENDER_WARP));

    public static final class_1792 COURIER_WHISTLE = registerItem("courier_whistle",
            new CourierWhistleItem(new FabricItemSettings().maxCount(1)));

    /**
     * Referencing this method forces the static fields above to initialize, which performs every
     * registration.
     */
    public static void initialize() {
        // Triggers static field loading
    }
}
