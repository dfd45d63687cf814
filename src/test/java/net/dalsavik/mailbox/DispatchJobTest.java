/*
 * Drives one express dispatch end to end through the mailbox screen, as a player would. The test
 * opens the sender's mailbox, fills the send slots and types the target coordinates, then clicks
 * Dispatch. It checks what the dispatch consumes and spawns, that nothing arrives a tick early,
 * and what the recipient's mailbox and chat show on arrival.
 */
package net.dalsavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.client.screen.MailboxScreen;
import net.dalsavik.mailbox.entity.CourierBirdEntity;
import net.dalsavik.mailbox.item.ModItems;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_342;
import org.junit.jupiter.api.Test;

class DispatchJobTest extends GameTestBase {

    @Test
    void dispatchedParcelIsDeliveredAfterItsTransitTime() {
        class_2338 home = new class_2338(0, 64, 2);
        class_2338 away = new class_2338(100, 64, 0);
        MailboxBlockEntity sender = placeMailbox(home);
        MailboxBlockEntity recipient = placeMailbox(away);

        useOnBlock(home);
        assertTrue(screen() instanceof MailboxScreen);
        sender.method_5447(9, new class_1799(ModItems.PARCEL_BOX, 3));
        sender.method_5447(13, new class_1799(ModItems.LETTER));
        // Two express stamps go in slot 14, and the dispatch takes exactly one of them, as the
        // count of 1 below shows.
        sender.method_5447(14, new class_1799(ModItems.POSTAL_STAMP_EXPRESS, 2));
        List<class_342> fields = textFields();
        type(fields.get(1), "100");
        type(fields.get(2), "64");
        type(fields.get(3), "0");
        click("Dispatch");

        assertTrue(chat().stream().anyMatch(l -> l.contains("Mail dispatched! Estimated arrival: 8s")), chat().toString());
        assertEquals(1, sender.method_5438(14).method_7947());
        assertTrue(sender.method_5438(9).method_7960() && sender.method_5438(13).method_7960());
        assertEquals(1, entities(CourierBirdEntity.class).size());

        // About 100 blocks at standard speed is 100 base ticks plus about 200 travel ticks. The
        // express stamp halves that to 150 ticks, which matches the 8s ETA above (150 / 20 = 7.5,
        // rounded up). So 149 ticks must still leave the inbox empty.
        tick(149);
        assertTrue(recipient.method_5438(0).method_7960());
        tick(1);
        assertEquals(ModItems.PARCEL_BOX, recipient.method_5438(0).method_7909());
        assertEquals(ModItems.LETTER, recipient.method_5438(1).method_7909());
        assertTrue(world.method_8320(away).method_11654(MailboxBlock.FLAG_UP));
        assertTrue(chat().stream().anyMatch(l -> l.contains("You have received mail from Player at Mailbox!")), chat().toString());
    }
}
