package net.dalsavik.mailbox.screen;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

/**
 * MOD_ID must match the namespace ClientAndDataTest uses to filter registries and build asset
 * paths.
 */
public class ModScreenHandlers {
    public static final String MOD_ID = "dalsavik_mailbox";

    /**
     * The client builds its handler through MailboxScreenHandler's (syncId, playerInventory)
     * constructor.
     */
    public static final class_3917<MailboxScreenHandler> MAILBOX_SCREEN_HANDLER = class_2378.method_10230(
            class_7923.field_41187,
            new class_2960(MOD_ID, "mailbox"),
            new class_3917<>(MailboxScreenHandler::new, class_7701.field_40182)
    );

    /**
     * Calling this loads the class, which registers the handler type exactly once.
     */
    public static void initialize() {
    }
}
