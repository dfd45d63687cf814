/*
 * Registers the mod's sounds as a side effect of class loading: each static field calls
 * registerSound with a path, and initialize has an empty body, so calling it only forces the class
 * to load and those registrations to run.
 */
package net.dalsavik.mailbox.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {
    /**
     * Namespace for every identifier registerSound builds; "mailbox_open" pairs with it into one
     * key.
     */
    public static final String MOD_ID = "dalsavik_mailbox";

    // Mailbox Sounds
    public static final class_3414 MAILBOX_OPEN = registerSound("mailbox_open");
    public static final class_3414 MAILBOX_CLOSE = registerSound("mailbox_close");

    // Mail Sounds
    public static final class_3414 MAIL_SENT = registerSound("mail_sent");
    public static final class_3414 MAIL_DELIVERED = registerSound("mail_delivered");
    public static final class_3414 MAIL_FLAG_FLIP = registerSound("mail_flag_flip");

    // Courier Bird Sounds
    public static final class_3414 COURIER_BIRD_FLAP = registerSound("carrier_bird_flap");
    public static final class_3414 COURIER_BIRD_COO = registerSound("carrier_bird_coo");

    // Letter and Parcel Sounds
    public static final class_3414 LETTER_OPEN = registerSound("letter_open");
    public static final class_3414 PARCEL_PACK = registerSound("parcel_pack");

    // Courier Whistle Sound
    public static final class_3414 COURIER_WHISTLE = registerSound("courier_whistle");

    private static class_3414 registerSound(String id) {
        class_2960 identifier = new class_2960(MOD_ID, id);
        // One identifier serves as both registry key and sound object input, so both carry the
        // same name.
        return class_2378.method_10230(class_7923.field_41172, identifier, class_3414.method_47908(identifier));
    }

    /**
     * Empty on purpose; the call matters only because it triggers the static field initializers
     * above.
     */
    public static void initialize() {
    }
}
