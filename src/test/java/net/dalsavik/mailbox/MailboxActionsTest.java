/*
 * Exercises mailbox actions on one server through the paths a player uses: the screen's Collect,
 * Deny and Save buttons and its dropdown, held-item use for sealed parcels and the address book,
 * raw client packets, hopper-facing slot rules and direct arrivals. The deliver helper builds
 * parcels that arrive at once through receiveParcel and skip the flight. Other helpers read back
 * inventory counts, the unread counter, the flag block state and widget labels.
 */
package net.dalsavik.mailbox;

import static net.dalsavik.mailbox.item.ModItems.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.block.ModBlocks;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.client.screen.AddressBookScreen;
import net.dalsavik.mailbox.client.screen.MailboxScreen;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.*;
import org.junit.jupiter.api.Test;

class MailboxActionsTest extends GameTestBase {
    private static final class_1792 STAMP = POSTAL_STAMP_STANDARD;
    private static final class_1799 NONE = class_1799.field_8037;
    private final class_2960 ow = new class_2960("minecraft", "overworld");

    /**
     * Builds an address from the mailbox's current name, position and owner, always in the
     * overworld, so a rename or owner change made later is not reflected in addresses built
     * earlier.
     */
    private MailboxAddress addr(MailboxBlockEntity box) {
        return new MailboxAddress(box.getCustomMailboxName(), ow, box.method_11016(), box.getOwnerUuid(), box.getOwnerName());
    }

    // Hands a parcel from one mailbox's owner straight to another mailbox, as an arrival does.
    private boolean deliver(MailboxBlockEntity to, MailboxBlockEntity from, class_1799 payment, class_1799 letter, class_1799... items) {
        // The parcel uses the standard tier and a final argument of 0, and the items and letter go
        // in as given; an empty letter stack means the parcel carries no letter.
        MailParcelData p = new MailParcelData(UUID.randomUUID(), from.getOwnerUuid(), from.getOwnerName(), addr(from), addr(to),
                List.of(items), letter, PostalStampTier.STANDARD, 0);
        // An empty payment stack makes an ordinary parcel whose contents land loose in the inbox.
        // A non-empty one makes it cash-on-delivery, so it arrives as one sealed parcel.
        p.setPaymentRequired(payment);
        // Returns false when the inbox refuses the whole parcel; the last test shows what fits and
        // what doesn't.
        return to.receiveParcel(p);
    }

    private int count(class_1792 item) {
        class_1661 inv = player.method_31548();
        // Adds up the counts of every matching stack over all slots the inventory reports, so
        // stacks split across slots are summed.
        return IntStream.range(0, inv.method_5439()).mapToObj(inv::method_5438).filter(s -> s.method_31574(item)).mapToInt(class_1799::method_7947).sum();
    }

    private int unread(MailboxBlockEntity box) {
        // Index 1 of the mailbox's property delegate holds the unread counter, which opening the
        // screen resets to 0.
        return box.getPropertyDelegate().method_17390(1);
    }

    private boolean flag(class_2338 pos) {
        return world.method_8320(pos).method_11654(MailboxBlock.FLAG_UP);
    }

    private List<String> names(List<MailboxAddress> list) {
        return list.stream().map(MailboxAddress::getName).collect(Collectors.toList());
    }

    private List<String> labels() {
        return screen().method_25396().stream().filter(e -> e instanceof class_339).map(e -> ((class_339) e).method_25369().getString()).collect(Collectors.toList());
    }

    private void fill(int from, int to) {
        // Full stacks of 64 mailboxes occupy the given slots, so later items can only go into the
        // slots left free.
        for (int i = from; i < to; i++) player.method_31548().method_5447(i, new class_1799(ModBlocks.OAK_MAILBOX, 64));
    }

    // Clicks a row of the open dispatch dropdown (244x230 panel centred in the 427x240 window).
    private void pickRow(int row) {
        screen().method_25402(231, 100 + 14 * row, 0);
    }

    @Test
    void codParcelArrivesSealedAndUnpacksOnlyOncePaid() {
        class_2338 home = new class_2338(0, 64, 2), away = new class_2338(20, 64, 0);
        MailboxBlockEntity sender = placeMailbox(home), recipient = placeMailbox(away);
        useOnBlock(home);
        sender.method_5447(9, new class_1799(PARCEL_BOX, 3));
        sender.method_5447(13, new class_1799(LETTER));
        // Stamps in slot 15, not the stamp slot 14, set the cash-on-delivery price: three standard
        // stamps, which the dispatch takes out of the slot.
        sender.method_5447(15, new class_1799(STAMP, 3));
        type(textFields().get(1), "20");
        click("Dispatch");
        assertTrue(sender.method_5438(15).method_7960());
        // From (0,64,2) to (20,64,0) is about 20.1 blocks, roughly 40 travel ticks on top of the
        // 100 base ticks, so 140 ticks bring the parcel in.
        tick(140);
        class_1799 parcel = recipient.method_5438(0);
        assertEquals(SEALED_PARCEL, parcel.method_7909());
        // Tag type 10 is a compound, so the payment demand travels inside the sealed parcel
        // itself.
        assertTrue(parcel.method_7969().method_10573("PaymentRequired", 10));
        assertEquals(1, recipient.getInboxCount());

        useOnBlock(away);
        // Collect skips the locked parcel: the very same stack stays in slot 0, and extraction
        // from below is refused for it, so a hopper can't take it either.
        click("Collect");
        assertSame(parcel, recipient.method_5438(0));
        assertFalse(recipient.method_5493(0, parcel, class_2350.field_11033));

        // Taking the parcel out of slot 0 puts it in the player's hand. The two stamps are one
        // short of the three-stamp price.
        hold(recipient.method_5441(0));
        player.method_31548().method_5447(1, new class_1799(STAMP, 2));
        useHeld();
        // The unpack is refused with a warning and nothing is consumed: the parcel stays in hand
        // and no boxes come out.
        assertTrue(chat().stream().anyMatch(l -> l.startsWith("⚠ COD Parcel Locked: Requires 3x")), chat().toString());
        assertEquals(SEALED_PARCEL, player.method_6047().method_7909());
        assertEquals(0, count(PARCEL_BOX));

        // With a third stamp in another slot the price is met even though it is split over two
        // stacks, so all three stamps are taken and the contents unpack.
        player.method_31548().method_5447(2, new class_1799(STAMP, 1));
        useHeld();
        assertEquals(0, count(STAMP));
        assertEquals(0, count(SEALED_PARCEL));
        assertEquals(3, count(PARCEL_BOX));
        assertEquals(1, count(LETTER));
        assertTrue(sender.method_5438(0).method_7960());
        // The paid stamps travel back as a shipment and reach the sender's slot 0 only after 104
        // more ticks.
        tick(104);
        assertEquals(STAMP, sender.method_5438(0).method_7909());
        assertEquals(3, sender.method_5438(0).method_7947());
    }

    @Test
    void collectTakesInboxButLeavesCodParcelsAndLowersFlagOnceEmpty() {
        class_2338 pos = new class_2338(0, 64, 2);
        MailboxBlockEntity box = placeMailbox(pos);
        useOnBlock(pos);
        // The first arrival is cash-on-delivery with one box, so it sits in slot 0 as a sealed
        // parcel. The second is plain, with a letter and three boxes.
        deliver(box, box, new class_1799(STAMP), NONE, new class_1799(PARCEL_BOX));
        deliver(box, box, NONE, new class_1799(LETTER), new class_1799(PARCEL_BOX, 3));
        assertTrue(unread(box) > 0 && flag(pos));
        // Collect hands over the plain items but leaves the sealed parcel, so the inbox still
        // counts 1 and the flag stays up, while unread still drops to 0.
        click("Collect");
        assertEquals(3, count(PARCEL_BOX));
        assertEquals(1, count(LETTER));
        assertEquals(SEALED_PARCEL, box.method_5438(0).method_7909());
        assertEquals(1, box.getInboxCount());
        assertEquals(0, unread(box));
        assertTrue(flag(pos));

        // Removing the sealed parcel by hand doesn't lower the flag at once; the flag is down only
        // after one tick.
        box.method_5434(0, 1);
        tick(1);
        assertFalse(flag(pos));
        // When Collect itself empties the inbox, the flag is already down without a tick, and the
        // player now has 3 + 2 = 5 boxes.
        deliver(box, box, NONE, NONE, new class_1799(PARCEL_BOX, 2));
        click("Collect");
        assertEquals(5, count(PARCEL_BOX));
        assertEquals(0, box.getInboxCount());
        assertFalse(flag(pos));
    }

    @Test
    void collectNeitherLosesNorCopiesAStackTheInventoryTakesOnlyPartOf() {
        class_2338 pos = new class_2338(0, 64, 2);
        MailboxBlockEntity box = placeMailbox(pos);
        useOnBlock(pos);
        // Slots 0 to 34 are full and slot 35 holds 12 boxes. Boxes stack to 16 (see the merge
        // test), so Collect can move only 4 of the 10 and must leave 6 behind. Either way,
        // inventory plus inbox must total 12 + 10 = 22.
        fill(0, 35);
        player.method_31548().method_5447(35, new class_1799(PARCEL_BOX, 12));
        box.method_5447(0, new class_1799(PARCEL_BOX, 10));
        click("Collect");
        assertEquals(22, count(PARCEL_BOX) + box.method_5438(0).method_7947(), "inventory + inbox");
    }

    @Test
    void denyReturnsCodParcelToTheSenderMailboxAndItsOwner() {
        class_2338 home = new class_2338(0, 64, 2), away = new class_2338(20, 64, 0);
        MailboxBlockEntity sender = placeMailbox(home), recipient = placeMailbox(away);
        // The sender mailbox is handed to a second player on the server's player list. This lets
        // the return notice be checked as reaching that owner and not the player who denies.
        UUID otherId = UUID.randomUUID();
        class_3222 other = new class_3222(game.server, world, new GameProfile(otherId, "Other"));
        game.server.method_3760().method_14571().add(other);
        sender.setOwner(otherId, "Other");
        // Slot 0 holds a plain box first, so the cash-on-delivery parcel (a letter only, priced at
        // one stamp) lands in slot 1.
        recipient.method_5447(0, new class_1799(PARCEL_BOX));
        deliver(recipient, sender, new class_1799(STAMP), new class_1799(LETTER));
        useOnBlock(away);
        // Deny removes only the sealed parcel from slot 1; the plain box in slot 0 stays.
        click("Deny");
        assertEquals(PARCEL_BOX, recipient.method_5438(0).method_7909());
        assertTrue(recipient.method_5438(1).method_7960());
        assertTrue(chat().contains("↩ Package denied and returned to sender!"), chat().toString());
        assertTrue(sender.method_5438(0).method_7960());
        // The return flight covers the same 20.1 blocks in 140 ticks and arrives at the sender
        // still sealed. The recipient's inbox keeps just the plain box.
        tick(140);
        assertEquals(SEALED_PARCEL, sender.method_5438(0).method_7909());
        assertEquals(1, recipient.getInboxCount());
        assertTrue(other.receivedMessages.stream().anyMatch(m -> m.getString().contains("[Postal Return]")));
        assertTrue(chat().stream().noneMatch(l -> l.contains("[Postal Return]")), chat().toString());

        // A deny request sent straight over the channel with 0 in its buffer points at the plain
        // box. The server refuses it with a warning and the box stays put.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(0);
        ClientPlayNetworking.send(MailboxNetwork.C2S_DENY_PARCEL, buf);
        assertTrue(chat().stream().anyMatch(l -> l.startsWith("⚠ Cannot return")), chat().toString());
        assertEquals(PARCEL_BOX, recipient.method_5438(0).method_7909());
    }

    @Test
    void renameSavesOnButtonOrEnterAndIgnoresBlankNames() {
        class_2338 pos = new class_2338(0, 64, 2);
        MailboxBlockEntity box = placeMailbox(pos);
        placeMailbox(new class_2338(10, 64, 0));
        useOnBlock(pos);
        // The cached list is emptied first, so a list appearing after Save proves the server sent
        // a fresh one.
        MailboxScreen.setCachedAddresses(List.of());
        type(textFields().get(0), "North Post");
        click("Save");
        assertEquals("North Post", box.getCustomMailboxName());
        assertEquals("North Post", transit().getMailbox(ow, pos).getName());
        assertEquals(List.of("Mailbox"), names(MailboxScreen.getCachedAddresses()));

        MailboxScreen.setCachedAddresses(List.of());
        // A name of only spaces is ignored: the old name stays and no new list arrives, so the
        // cache stays empty.
        type(textFields().get(0), "  ");
        click("Save");
        assertEquals("North Post", box.getCustomMailboxName());
        assertTrue(MailboxScreen.getCachedAddresses().isEmpty());

        type(textFields().get(0), "South");
        // Key code 257 is Enter in GLFW's key table. Pressing it saves like the button and also
        // updates the server's registered address.
        screen().method_25404(257, 0, 0);
        assertEquals("South", box.getCustomMailboxName());
        assertEquals("South", transit().getMailbox(ow, pos).getName());
    }

    @Test
    void addressBookSavesMailboxesAndFillsTheDispatchForm() {
        hold(ADDRESS_BOOK, 1);
        // With no mailbox targeted, the book opens its own screen, which shows bookmarking
        // instructions while the book holds nothing.
        useHeld();
        assertTrue(screen() instanceof AddressBookScreen);
        assertTrue(render(0, 0).contains("To bookmark a Mailbox:"));
        click("Close");
        class_2338 a = new class_2338(0, 64, 2), b = new class_2338(10, 64, 0);
        placeMailbox(a);
        placeMailbox(b).setCustomMailboxName("Barn");
        placeMailbox(new class_2338(-10, 64, 0));
        hold(ADDRESS_BOOK, 1);
        // Sneaking while using the book on a mailbox bookmarks it instead of opening anything, so
        // no screen is open afterwards.
        player.method_5660(true);
        useOnBlock(b);
        player.method_5660(false);
        assertNull(screen());
        assertTrue(chat().contains("📖 Saved address 'Barn' to Address Book!"), chat().toString());
        // A save request can name a mailbox in another dimension that isn't placed anywhere; the
        // book then lists both Barn and Far Farm.
        class_2540 buf = PacketByteBufs.create();
        new MailboxAddress("Far Farm", new class_2960("minecraft", "the_nether"), new class_2338(500, 70, -20), UUID.randomUUID(), "Other").writeToBuf(buf);
        ClientPlayNetworking.send(MailboxNetwork.C2S_SAVE_ADDRESS, buf);
        assertEquals(List.of("Barn", "Far Farm"), names(transit().getPlayerAddressBook(player.method_5667())));

        // Opening a mailbox refreshes the screen's cached list, here the two bookmarks plus a
        // single entry named Mailbox.
        useOnBlock(a);
        assertEquals(List.of("Barn", "Far Farm", "Mailbox"), names(MailboxScreen.getCachedAddresses()));
        // The dropdown draws each cached address and then a last row for bookmarking the open
        // mailbox.
        click("▾");
        assertTrue(render(0, 0).containsAll(List.of("✉ Barn", "✉ Far Farm", "✉ Mailbox", "⭐ Bookmark Box")));
        // Row 1 is Far Farm. Picking it fills the three coordinate fields, the dimension button
        // shows NET, and the dropdown button shows the picked name.
        pickRow(1);
        assertEquals(List.of("500", "70", "-20"), textFields().subList(1, 4).stream().map(class_342::method_1882).collect(Collectors.toList()));
        assertTrue(labels().containsAll(List.of("NET", "▾ Far Farm")), labels().toString());
        // Row 3, after the three addresses, is the bookmark row. It adds the open mailbox at a as
        // the last entry of the book.
        click("▾");
        pickRow(3);
        List<MailboxAddress> book = transit().getPlayerAddressBook(player.method_5667());
        assertEquals(a, book.get(book.size() - 1).getPos());
        assertTrue(chat().contains("📖 Saved address 'Mailbox' to Address Book!"), chat().toString());

        // After closing, the book screen counts four saved destinations.
        screen().method_25419();
        hold(ADDRESS_BOOK, 1);
        useHeld();
        List<String> drawn = render(0, 0);
        assertTrue(drawn.containsAll(List.of("Saved Destinations (4):", "✉ Barn", "✉ Far Farm", "✉ Mailbox")), drawn.toString());
    }

    @Test
    void unpackingMovesContentsToInventoryAndDropsWhatDoesNotFit() {
        // The sealed parcel is built directly as tags: an Items list with 2 boxes and 5 stamps,
        // plus a Letter entry. It has no payment tag, so it unpacks without a price.
        class_1799 parcel = new class_1799(SEALED_PARCEL);
        class_2499 items = new class_2499();
        items.add(new class_1799(PARCEL_BOX, 2).method_7953(new class_2487()));
        items.add(new class_1799(STAMP, 5).method_7953(new class_2487()));
        parcel.method_7948().method_10566("Items", items);
        parcel.method_7948().method_10566("Letter", new class_1799(LETTER).method_7953(new class_2487()));
        // fill(1, 35) leaves only the held slot and slot 35 open in the main inventory.
        fill(1, 35);
        hold(parcel);
        // The boxes fit, but the stamps and letter don't, because the held parcel's slot isn't
        // used for contents. They drop as item entities, stamps before letter, and the hand is
        // empty afterwards.
        useHeld();
        assertTrue(player.method_6047().method_7960());
        assertEquals(2, count(PARCEL_BOX));
        assertEquals(List.of("5 postal_stamp_standard", "1 letter"),
                entities(class_1542.class).stream().map(e -> e.method_6983().toString()).collect(Collectors.toList()));
        assertTrue(chat().contains("📦 Unpacked sealed parcel!"));
    }

    @Test
    void hopperFacesReachOnlyTheirSlots() {
        MailboxBlockEntity box = placeMailbox(new class_2338(0, 64, 2));
        class_2350 up = class_2350.field_11036, down = class_2350.field_11033, side = class_2350.field_11043;
        // The top face reaches send slots 9 to 12 and the bottom reaches inbox slots 0 to 8. Each
        // horizontal face reaches 9 to 15, compared as a set so their order doesn't matter.
        assertArrayEquals(new int[] {9, 10, 11, 12}, box.method_5494(up));
        assertArrayEquals(IntStream.range(0, 9).toArray(), box.method_5494(down));
        for (class_2350 dir : class_2350.class_2353.field_11062) {
            assertEquals(Set.of(9, 10, 11, 12, 13, 14, 15), IntStream.of(box.method_5494(dir)).boxed().collect(Collectors.toSet()));
        }
        class_1799 letter = new class_1799(LETTER), sealed = new class_1799(SEALED_PARCEL), stamp = new class_1799(STAMP), item = new class_1799(PARCEL_BOX);
        // Slot 13 takes letters and sealed parcels only and slot 14 takes stamps only, while the
        // item slots take ordinary items from the side or top.
        assertTrue(box.method_5492(13, letter, side) && box.method_5492(13, sealed, side));
        assertFalse(box.method_5492(13, stamp, side) || box.method_5492(13, item, side));
        assertTrue(box.method_5492(14, stamp, side));
        assertFalse(box.method_5492(14, letter, side));
        assertTrue(box.method_5492(15, item, side) && box.method_5492(9, item, up) && box.method_5492(12, item, side));
        // Nothing enters the inbox from below. The bottom can pull any inbox stack, including a
        // sealed parcel without a payment tag, but never a send-side slot.
        for (int i = 0; i < 9; i++) assertFalse(box.method_5492(i, letter, down));
        assertTrue(box.method_5493(0, item, down) && box.method_5493(8, sealed, down));
        assertFalse(box.method_5493(9, item, down) || box.method_5493(13, letter, down));
    }

    @Test
    void inboxMergesStacksCountsUnreadAndRefusesWhatItCannotHold() {
        MailboxBlockEntity box = placeMailbox(new class_2338(0, 64, 2));
        // Ten boxes sit in slot 0 and ten more arrive, so slot 0 fills to the box limit of 16 and
        // the other 4 start slot 1; the letter takes slot 2. Unread goes to 2 for this box stack
        // plus letter.
        box.method_5447(0, new class_1799(PARCEL_BOX, 10));
        assertTrue(deliver(box, box, NONE, new class_1799(LETTER), new class_1799(PARCEL_BOX, 10)));
        assertEquals(16, box.method_5438(0).method_7947());
        assertEquals(4, box.method_5438(1).method_7947());
        assertEquals(LETTER, box.method_5438(2).method_7909());
        assertEquals(2, unread(box));
        // Three more boxes merge into slot 1 (4 + 3 = 7). The occupied slots stay at 3 and unread
        // rises by 1.
        assertTrue(deliver(box, box, NONE, NONE, new class_1799(PARCEL_BOX, 3)));
        assertEquals(7, box.method_5438(1).method_7947());
        assertEquals(3, box.getInboxCount());
        assertEquals(3, unread(box));

        // With stamps in slots 3 to 7, only slot 8 is empty. A box plus a letter is then refused
        // whole, and neither any slot nor the unread count changes.
        for (int i = 3; i < 8; i++) box.method_5447(i, new class_1799(STAMP));
        assertFalse(deliver(box, box, NONE, new class_1799(LETTER), new class_1799(PARCEL_BOX)));
        assertEquals(7, box.method_5438(1).method_7947());
        assertEquals(1, box.method_5438(2).method_7947());
        assertTrue(box.method_5438(8).method_7960());
        assertEquals(3, unread(box));
        // A cash-on-delivery parcel arrives as one sealed stack, so it fits in slot 8 and adds 1
        // unread. With no empty slot left, the next one is refused.
        assertTrue(deliver(box, box, new class_1799(STAMP), NONE, new class_1799(PARCEL_BOX), new class_1799(LETTER)));
        assertEquals(SEALED_PARCEL, box.method_5438(8).method_7909());
        assertEquals(4, unread(box));
        assertFalse(deliver(box, box, new class_1799(STAMP), NONE, new class_1799(PARCEL_BOX)));
    }
}
