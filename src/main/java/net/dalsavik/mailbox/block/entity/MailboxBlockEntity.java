/*
 * Backs a mailbox block with a 16-slot inventory and connects it to the transit manager that moves
 * parcels between mailboxes. The slots are a nine-slot inbox, four send slots, and a letter, stamp
 * and payment slot. dispatchMail gathers outgoing mail from the send, letter, stamp and payment
 * slots; it runs every check first, and only then empties those slots and hands a parcel to the
 * manager. receiveParcel adds incoming parcels to the inbox only when there are enough empty
 * slots. The owner, name and unread counter are saved with the block, and the server tick keeps
 * the flag state matched to whether the inbox holds anything.
 */
package net.dalsavik.mailbox.block.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.item.LetterItem;
import net.dalsavik.mailbox.item.ModItems;
import net.dalsavik.mailbox.item.PostalStampItem;
import net.dalsavik.mailbox.item.SealedParcelItem;
import net.dalsavik.mailbox.postal.MailDeliveryEngine;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.MailboxConfig;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.dalsavik.mailbox.screen.MailboxScreenHandler;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_124;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_3913;

import org.jetbrains.annotations.Nullable;

public class MailboxBlockEntity extends class_2586 implements class_1278, class_3908 {

    /**
     * Slot layout is 0–8 inbox, 9–12 send items, then letter, stamp and payment; the range loops
     * below derive from these constants, so resizing one range shifts the starts after it.
     */
    public static final int INBOX_START = 0; // slots 0-8
    public static final int INBOX_SIZE = 9;
    public static final int SEND_ITEMS_START = 9; // slots 9-12
    public static final int SEND_ITEMS_SIZE = 4;
    public static final int LETTER_SLOT = 13;
    public static final int STAMP_SLOT = 14;
    public static final int PAYMENT_SLOT = 15;
    public static final int TOTAL_SLOTS = 16;

    /**
     * Slots exposed to automation by face: the top sees the send slots, the bottom sees the inbox,
     * and the sides see letter, stamp and payment followed by the send slots.
     */
    private static final int[] TOP_SLOTS = IntStream.range(SEND_ITEMS_START, SEND_ITEMS_START + SEND_ITEMS_SIZE).toArray();
    private static final int[] BOTTOM_SLOTS = IntStream.range(INBOX_START, INBOX_START + INBOX_SIZE).toArray();
    private static final int[] SIDE_SLOTS = {LETTER_SLOT, STAMP_SLOT, PAYMENT_SLOT, 9, 10, 11, 12};

    /**
     * Fixed-size list of TOTAL_SLOTS entries, each starting as the empty stack; code below
     * replaces entries in place, so slot indices stay stable.
     */
    private final class_2371<class_1799> inventory = class_2371.method_10213(TOTAL_SLOTS, class_1799.field_8037);
    /**
     * Random until setOwner or a saved OwnerUuid replaces it.
     */
    private UUID ownerUuid = UUID.randomUUID();
    private String ownerName = "Unknown";
    private String customMailboxName = "Mailbox";
    /**
     * Counts inbox stacks delivered since the mailbox was last opened or bulk-collected; a plain
     * parcel of three stacks plus a letter adds 4.
     */
    private int unreadCount = 0;

    /**
     * Two synced values for the screen: index 0 is computed from the inbox on every read, and
     * index 1 is the unread counter.
     */
    private final class_3913 propertyDelegate = new class_3913() {
        @Override
        public int method_17390(int index) {
            return switch (index) {
                case 0 -> getInboxCount();
                case 1 -> unreadCount;
                default -> 0;
            };
        }

        @Override
        public void method_17391(int index, int value) {
            switch (index) {
                // Only index 1 is writable; index 0 is derived from the inbox, and writes to any
                // other index are ignored.
                case 1 -> unreadCount = value;
            }
        }

        @Override
        public int method_17389() {
            // Must match the number of indices the get switch answers.
            return 2;
        }
    };

    public MailboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MAILBOX_BLOCK_ENTITY, pos, state);
    }

    public class_3913 getPropertyDelegate() {
        return propertyDelegate;
    }

    /**
     * Returns at once on the client or without a world, so everything below runs server-side only.
     */
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, MailboxBlockEntity blockEntity) {
        if (world == null || world.field_9236) return;

        // Periodically register self on transit chunk load (every 2 seconds)
        if (world instanceof class_3218 serverWorld && world.method_8510() % 40L == 0L) {
            // World time modulo 40 fires on ticks 0, 40, 80 and so on, so all loaded mailboxes
            // re-register on the same tick.
            MailTransitManager.get(serverWorld).onMailboxChunkLoaded(serverWorld, pos);
        }

        // The flag follows the inbox: up while mail is present, down once it is emptied
        boolean hasInboxMail = blockEntity.getInboxCount() > 0;
        // The state is written only when the flag differs, which avoids a block update every tick;
        // flag 3 notifies neighbours and sends the change to clients.
        if (state.method_11654(MailboxBlock.FLAG_UP) != hasInboxMail) {
            world.method_8652(pos, state.method_11657(MailboxBlock.FLAG_UP, hasInboxMail), 3);
        }
    }

    /**
     * Counts occupied inbox slots, not items: slots holding 64, 1 and 5 items give 3.
     */
    public int getInboxCount() {
        int count = 0;
        for (int i = INBOX_START; i < INBOX_START + INBOX_SIZE; i++) {
            if (!inventory.get(i).method_7960()) count++;
        }
        return count;
    }

    /**
     * Returns false and leaves the inbox untouched when the delivery does not fit, so the caller
     * still holds the parcel; on success it adds the stacks, raises unread, saves and raises the
     * flag.
     */
    public boolean receiveParcel(MailParcelData parcel) {
        // Handle COD Parcels first - wraps into Sealed Cash-on-Delivery package
        if (parcel.isCod()) {
            // A COD parcel always arrives as a single sealed parcel stack whose tag packs the
            // sender, addresses, item list, optional letter and price, so its loose contents never
            // enter the inbox.
            class_1799 sealedParcel = new class_1799(ModItems.SEALED_PARCEL);
            class_2487 nbt = new class_2487();

            nbt.method_10582("SenderName", parcel.getSenderName());
            if (parcel.getSenderAddress() != null) {
                nbt.method_10566("SenderAddress", parcel.getSenderAddress().toNbt());
            }
            if (parcel.getRecipientAddress() != null) {
                nbt.method_10566("RecipientAddress", parcel.getRecipientAddress().toNbt());
            }

            // Write contained package items to Items list tag
            class_2499 itemList = new class_2499();
            // Empty stacks are skipped, so the Items list holds only real entries.
            for (class_1799 item : parcel.getItems()) {
                if (!item.method_7960()) {
                    itemList.add(item.method_7953(new class_2487()));
                }
            }
            nbt.method_10566("Items", itemList);

            // Write optional letter attachment
            if (!parcel.getLetterStack().method_7960()) {
                nbt.method_10566("Letter", parcel.getLetterStack().method_7953(new class_2487()));
            }

            // Write customized COD price
            nbt.method_10566("PaymentRequired", parcel.getPaymentRequired().method_7953(new class_2487()));
            // The PaymentRequired compound written above is what makes collectAllInbox and hopper
            // extraction leave this stack in the inbox.
            nbt.method_10556("IsCod", true);

            sealedParcel.method_7980(nbt);

            // Check inventory capacity: Sealed Parcel occupies 1 space
            if (canFitInInbox(List.of(sealedParcel))) {
                // The fit check needs one empty slot even if a matching stack already exists.
                addToInbox(sealedParcel);
                unreadCount++;
                method_5431();
                triggerArrivalVisuals();
                return true;
            }
            return false;
        }

        // Plain parcels place each item stack and the letter as separate inbox entries.
        List<class_1799> incoming = new ArrayList<>(parcel.getItems());
        if (!parcel.getLetterStack().method_7960()) {
            incoming.add(parcel.getLetterStack());
        }

        // Handle parcels with neither items nor a letter
        if (incoming.isEmpty()) {
            // Generate a "Sealed Parcel" placeholder to represent the delivery in the inventory
            class_1799 sealedParcel = new class_1799(ModItems.SEALED_PARCEL);
            class_2487 nbt = new class_2487();
            nbt.method_10582("SenderName", parcel.getSenderName());
            if (parcel.getRecipientAddress() != null) {
                nbt.method_10566("RecipientAddress", parcel.getRecipientAddress().toNbt());
            }
            sealedParcel.method_7980(nbt);
            // The placeholder keeps an empty delivery visible and counted in the inbox.
            incoming.add(sealedParcel);
        }

        // Check inventory capacity
        if (!canFitInInbox(incoming)) return false;

        // The fit check above is all-or-nothing: 5 incoming stacks with 4 empty slots add nothing
        // and return false, and room in partly filled stacks is not counted.
        for (class_1799 stack : incoming) {
            addToInbox(stack);
        }

        // Unread grows by the number of incoming entries, even when some of them merged into
        // existing slots.
        unreadCount += incoming.size();
        method_5431();
        triggerArrivalVisuals();
        return true;
    }

    /**
     * Does nothing without a world and sets the flag only if the block here is still a
     * MailboxBlock; the listener update below passes the same state twice, so clients re-fetch the
     * block entity data without any state change.
     */
    private void triggerArrivalVisuals() {
        if (field_11863 != null) {
            // Raise the mailbox flag
            class_2680 state = field_11863.method_8320(field_11867);
            if (state.method_26204() instanceof MailboxBlock) {
                field_11863.method_8652(field_11867, state.method_11657(MailboxBlock.FLAG_UP, true), 3);
            }
            // Notify listeners so the block entity is re-synced
            field_11863.method_8413(field_11867, state, state, 2);
        }
    }


    /**
     * One empty slot per incoming stack: 2 stacks need 2 empty inbox slots.
     */
    private boolean canFitInInbox(List<class_1799> items) {
        int emptySlots = 0;
        for (int i = INBOX_START; i < INBOX_START + INBOX_SIZE; i++) {
            if (inventory.get(i).method_7960()) emptySlots++;
        }
        return emptySlots >= items.size();
    }

    /**
     * First tops up matching stacks (same item and tag) to their max size, then puts any remainder
     * in the first empty slot; 40 items against a slot holding 50 of a 64 cap move 14 there and
     * place 26 in an empty slot.
     */
    private void addToInbox(class_1799 stack) {
        if (stack.method_7960()) return;
        for (int i = INBOX_START; i < INBOX_START + INBOX_SIZE; i++) {
            class_1799 existing = inventory.get(i);
            if (class_1799.method_31577(existing, stack)) {
                int transferable = Math.min(stack.method_7947(), existing.method_7914() - existing.method_7947());
                if (transferable > 0) {
                    existing.method_7933(transferable);
                    stack.method_7934(transferable);
                    if (stack.method_7960()) return;
                }
            }
        }
        // Place in first empty slot
        for (int i = INBOX_START; i < INBOX_START + INBOX_SIZE; i++) {
            if (inventory.get(i).method_7960()) {
                // A copy is stored and the passed stack is zeroed, so the caller's stack ends
                // empty.
                inventory.set(i, stack.method_7972());
                stack.method_7939(0);
                return;
            }
        }
    }

    /**
     * Returns false with the inventory unchanged when there is no world, on the client, over the
     * flight limit, with nothing to send, or when the destination is full; every one of these
     * checks runs before any slot is cleared.
     */
    public boolean dispatchMail(class_3222 player, class_2960 destDim, class_2338 destPos) {
        if (field_11863 == null || field_11863.field_9236) return false;
        
        MailTransitManager manager = MailTransitManager.get((class_3218) field_11863);
        
        // Anti-abuse check: Verify player hasn't exceeded their active flight capacity limit
        if (!manager.canPlayerDispatch(player.method_5667())) {
            player.method_7353(class_2561.method_43470("\u26a0 Flight limit reached: ").method_27695(class_124.field_1061, class_124.field_1067)
                    .method_10852(class_2561.method_43470("You already have " + MailboxConfig.get().maxActiveFlightsPerPlayer + " active courier flights in transit! Wait for existing deliveries to arrive.").method_27692(class_124.field_1065)), false);
            player.method_17356(class_3417.field_14731, class_3419.field_15248, 0.8f, 1.2f);
            return false;
        }

        // Collect send slots
        List<class_1799> itemsToSend = new ArrayList<>();
        // Copies are kept because the send slots are replaced with empty stacks further down.
        for (int i = SEND_ITEMS_START; i < SEND_ITEMS_START + SEND_ITEMS_SIZE; i++) {
            class_1799 stack = inventory.get(i);
            if (!stack.method_7960()) {
                itemsToSend.add(stack.method_7972());
            }
        }

        class_1799 letter = inventory.get(LETTER_SLOT).method_7972();
        class_1799 stampStack = inventory.get(STAMP_SLOT);
        class_1799 paymentRequired = inventory.get(PAYMENT_SLOT).method_7972();

        // A stamp or payment alone is not mail.
        if (itemsToSend.isEmpty() && letter.method_7960()) return false;

        // Check if the target mailbox inventory is completely full BEFORE dispatching!
        int totalIncomingCount = itemsToSend.size() + (letter.method_7960() ? 0 : 1);
        // The count is in stacks, not items: three send stacks plus a letter give 4.
        if (manager.isDestinationFull(player.field_13995, destDim, destPos, totalIncomingCount)) {
            player.method_7353(class_2561.method_43470("\u26a0 Cannot dispatch mail: ").method_27695(class_124.field_1061, class_124.field_1067)
                    .method_10852(class_2561.method_43470("Target mailbox is completely full! Recipient must clear their inbox first.").method_27692(class_124.field_1065)), false);
            player.method_17356(class_3417.field_14731, class_3419.field_15248, 0.8f, 1.2f);
            return false;
        }

        // Determine stamp tier
        PostalStampTier stampTier = PostalStampTier.STANDARD;
        // Only one stamp is taken from the slot and the rest stay there; an empty slot or a
        // non-stamp item keeps the tier STANDARD and leaves the slot as it was.
        if (!stampStack.method_7960() && stampStack.method_7909() instanceof PostalStampItem stampItem) {
            stampTier = stampItem.getTier();
            stampStack.method_7934(1);
        }

        // Clear send slots, letter slot, and optional payment slot
        for (int i = SEND_ITEMS_START; i < SEND_ITEMS_START + SEND_ITEMS_SIZE; i++) {
            inventory.set(i, class_1799.field_8037);
        }
        // The stamp slot is not cleared here because its stack was already shrunk in place.
        inventory.set(LETTER_SLOT, class_1799.field_8037);
        inventory.set(PAYMENT_SLOT, class_1799.field_8037);

        // Resolve actual registered mailbox in case clicked position was slightly off
        MailboxAddress registered = manager.getMailbox(destDim, destPos);
        if (registered == null) {
            // Also check one block lower, then one block higher
            registered = manager.getMailbox(destDim, destPos.method_10074());
            if (registered != null) {
                destPos = destPos.method_10074();
            } else {
                registered = manager.getMailbox(destDim, destPos.method_10084());
                if (registered != null) {
                    destPos = destPos.method_10084();
                }
            }
        }

        // Create parcel
        class_2960 currentDim = field_11863.method_27983().method_29177();
        MailboxAddress senderAddr = new MailboxAddress(customMailboxName, currentDim, field_11867, ownerUuid, ownerName);
        // An unregistered destination gets a placeholder address named after its coordinates, with
        // a fresh random owner id.
        MailboxAddress recipientAddr = (registered != null) ? registered : new MailboxAddress("Destination [" + destPos.method_10263() + ", " + destPos.method_10264() + ", " + destPos.method_10260() + "]", destDim, destPos, UUID.randomUUID(), "Recipient");

        // Computed from both endpoints and the stamp tier, after destPos has been resolved.
        int transitTicks = MailDeliveryEngine.calculateTransitTicks(
                currentDim, field_11867, destDim, destPos, stampTier);

        MailParcelData parcel = new MailParcelData(
                UUID.randomUUID(), player.method_5667(), player.method_5477().getString(),
                senderAddr, recipientAddr,
                itemsToSend, letter, stampTier, transitTicks
        );

        // A non-empty payment slot makes the parcel cash-on-delivery, with payment addressed back
        // to this mailbox.
        if (!paymentRequired.method_7960()) {
            parcel.setPaymentRequired(paymentRequired);
            parcel.setPaymentRecipientAddress(senderAddr);
        }

        // Dispatch via MailTransitManager
        manager.dispatchParcel(parcel, (class_3218) field_11863, field_11867);

        // Play send sound
        field_11863.method_8396(null, field_11867, ModSounds.MAIL_SENT,
                class_3419.field_15245, 1.0f, 1.0f);

        // Notify player
        String eta = MailDeliveryEngine.formatEta(transitTicks);
        player.method_7353(class_2561.method_43470("\ud83d\udd4a\ufe0f Mail dispatched! ").method_27695(class_124.field_1065, class_124.field_1067)
                .method_10852(class_2561.method_43470("Estimated arrival: " + eta).method_27692(class_124.field_1060)), false);

        if (!paymentRequired.method_7960()) {
            player.method_7353(class_2561.method_43470("\ud83d\udcb0 COD Payment Set: ")
                    .method_27692(class_124.field_1065) // Gold prefix
                    .method_10852(class_2561.method_43470(paymentRequired.method_7947() + "x " + paymentRequired.method_7964().getString())
                            .method_27692(class_124.field_1054)), false); // Yellow item name
        }

        method_5431();
        // Passing the current state twice makes listeners resync the emptied slots to clients
        // without a block change.
        field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
        return true;
    }

    /**
     * slotIndex is inbox-relative (0–8), which equals the inventory index because the inbox starts
     * at 0.
     */
    public boolean denyAndReturnInboxSlot(class_3222 player, int slotIndex) {
        if (field_11863 == null || field_11863.field_9236) return false;
        if (slotIndex < 0 || slotIndex >= INBOX_SIZE) return false;

        class_1799 stack = inventory.get(slotIndex);
        if (stack.method_7960()) return false;

        // Verify sender address exists in NBT
        class_2487 nbt = stack.method_7969();
        // Tag type 10 is a compound; only stacks that carry a SenderAddress compound can be
        // returned, such as COD parcels built by receiveParcel with a known sender.
        if (nbt == null || !nbt.method_10573("SenderAddress", 10)) {
            player.method_7353(class_2561.method_43470("\u26a0 Cannot return: This item does not have return address information.").method_27692(class_124.field_1061), false);
            return false;
        }

        // Extract sender address
        MailboxAddress returnAddress = MailboxAddress.fromNbt(nbt.method_10562("SenderAddress"));

        // Remove stack from inbox
        inventory.set(slotIndex, class_1799.field_8037);

        // Construct return package to original sender. Like a bounced parcel it carries the
        // original sender's mailbox as its sender address, so a returned parcel travels there and
        // its notice goes to that mailbox's owner.
        class_2960 curDim = field_11863.method_27983().method_29177();
        // Return trips always use the STANDARD tier, however the item arrived.
        int transitTicks = MailDeliveryEngine.calculateTransitTicks(curDim, field_11867, returnAddress.getDimensionId(), returnAddress.getPos(), PostalStampTier.STANDARD);
        MailboxAddress myAddr = new MailboxAddress(customMailboxName, curDim, field_11867, ownerUuid, ownerName);

        // The whole slot stack goes back as one item entry with no letter.
        MailParcelData returnParcel = new MailParcelData(
                UUID.randomUUID(),
                returnAddress.getOwnerUuid(),
                returnAddress.getOwnerName(),
                returnAddress,
                myAddr,
                List.of(stack.method_7972()),
                class_1799.field_8037,
                PostalStampTier.STANDARD,
                transitTicks
        );
        // Mark as returned explicitly
        returnParcel.setReturned(true);
        returnParcel.setBounceReason("Denied by recipient");

        // Dispatch
        MailTransitManager manager = MailTransitManager.get((class_3218) field_11863);
        manager.dispatchParcel(returnParcel, (class_3218) field_11863, field_11867);

        player.method_7353(class_2561.method_43470("\u21a9 Package denied and returned to sender!").method_27692(class_124.field_1054), false);
        field_11863.method_8396(null, field_11867, ModSounds.MAIL_SENT, class_3419.field_15245, 1.0f, 1.0f);

        // The unread counter is left as it was, even though an inbox stack was removed.
        method_5431();
        return true;
    }

    /**
     * Moves each inbox stack without a PaymentRequired compound into the player's inventory, going
     * through the slots in order.
     */
    public void collectAllInbox(class_1657 player) {
        boolean collectedAny = false;
        for (int i = INBOX_START; i < INBOX_START + INBOX_SIZE; i++) {
            class_1799 stack = inventory.get(i);
            if (!stack.method_7960()) {
                // Skip items with pending payment requests
                class_2487 nbt = stack.method_7969();
                // COD parcels are never moved by bulk collection.
                if (nbt != null && nbt.method_10573("PaymentRequired", 10)) {
                    continue;
                }
                // The live slot stack is inserted, so a stack the inventory takes only part of
                // keeps its remainder in the inbox; the slot is cleared once all of it is taken.
                if (player.method_31548().method_7394(stack)) {
                    inventory.set(i, class_1799.field_8037);
                    collectedAny = true;
                }
            }
        }
        // When no slot was taken, for example with only COD parcels or a full player inventory,
        // nothing changes, not even the unread counter.
        if (collectedAny) {
            unreadCount = 0;
            method_5431();
            if (field_11863 != null) {
                field_11863.method_8396(null, field_11867, ModSounds.LETTER_OPEN, class_3419.field_15245, 1.0f, 1.0f);
                
                // Lower flag if inbox is empty
                class_2680 state = field_11863.method_8320(field_11867);
                // The flag stays up while any stack remains, including a held COD parcel.
                if (getInboxCount() == 0 && state.method_26204() instanceof MailboxBlock) {
                    field_11863.method_8652(field_11867, state.method_11657(MailboxBlock.FLAG_UP, false), 3);
                }
                field_11863.method_8413(field_11867, state, state, 2);
            }
        }
    }

    /**
     * Also used as the sender address name on later dispatches and returns, and as the display
     * name.
     */
    public void setCustomMailboxName(String name) {
        this.customMailboxName = name;
        method_5431();
    }

    public String getCustomMailboxName() {
        return customMailboxName;
    }

    /**
     * These values go into the sender addresses built by dispatchMail and denyAndReturnInboxSlot.
     */
    public void setOwner(UUID uuid, String name) {
        this.ownerUuid = uuid;
        this.ownerName = name;
        method_5431();
    }

    public UUID getOwnerUuid() { return ownerUuid; }
    public String getOwnerName() { return ownerName; }

    /**
     * Reports all 16 slots, including send, letter, stamp and payment.
     */
    @Override public int method_5439() { return TOTAL_SLOTS; }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : inventory) {
            if (!stack.method_7960()) return false;
        }
        return true;
    }

    @Override public class_1799 method_5438(int slot) { return inventory.get(slot); }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Splits up to amount items off the slot; the change is saved only if something was
        // actually taken.
        class_1799 result = class_1262.method_5430(inventory, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        // Takes the whole stack without marking the block entity as changed.
        return class_1262.method_5428(inventory, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        inventory.set(slot, stack);
        // The stack is stored first and then clamped in place, so an oversized stack is cut to the
        // per-slot maximum.
        if (stack.method_7947() > method_5444()) stack.method_7939(method_5444());
        method_5431();
    }

    @Override
    public boolean method_5443(class_1657 player) {
        // Standard distance check between the player and this block entity.
        return class_1263.method_49105(this, player);
    }

    @Override public void method_5448() { inventory.clear(); }

    /**
     * Face-based exposure for hoppers and similar automation; canInsert and canExtract below then
     * filter each slot.
     */
    @Override
    public int[] method_5494(class_2350 side) {
        if (side == class_2350.field_11033) return BOTTOM_SLOTS;
        if (side == class_2350.field_11036) return TOP_SLOTS;
        return SIDE_SLOTS;
    }

    /**
     * Inbox slots never accept inserts, the letter slot takes letters or sealed parcels, the stamp
     * slot takes only stamps, and the send and payment slots accept anything.
     */
    @Override
    public boolean method_5492(int slot, class_1799 stack, @Nullable class_2350 dir) {
        if (slot >= INBOX_START && slot < INBOX_START + INBOX_SIZE) return false; // Cannot insert into inbox from hoppers
        if (slot == LETTER_SLOT) return stack.method_7909() instanceof LetterItem || stack.method_7909() instanceof SealedParcelItem;
        if (slot == STAMP_SLOT) return stack.method_7909() instanceof PostalStampItem;
        return true;
    }

    /**
     * Only inbox slots can be drained, and only stacks without a PaymentRequired compound, so COD
     * parcels and the send, letter, stamp and payment slots stay put.
     */
    @Override
    public boolean method_5493(int slot, class_1799 stack, class_2350 dir) {
        if (slot >= INBOX_START && slot < INBOX_START + INBOX_SIZE) {
            class_2487 nbt = stack.method_7969();
            return nbt == null || !nbt.method_10573("PaymentRequired", 10);
        }
        return false;
    }

    /**
     * Each field is overwritten only when its key is present, so a tag missing a key keeps the
     * current value.
     */
    @Override
    public void method_11014(class_2487 nbt) {
        super.method_11014(nbt);
        class_1262.method_5429(nbt, inventory);
        if (nbt.method_25928("OwnerUuid")) ownerUuid = nbt.method_25926("OwnerUuid");
        if (nbt.method_10545("OwnerName")) ownerName = nbt.method_10558("OwnerName");
        if (nbt.method_10545("CustomName")) customMailboxName = nbt.method_10558("CustomName");
        if (nbt.method_10545("UnreadCount")) unreadCount = nbt.method_10550("UnreadCount");
    }

    /**
     * Keys must match those read in method_11014 above.
     */
    @Override
    protected void method_11007(class_2487 nbt) {
        super.method_11007(nbt);
        class_1262.method_5426(nbt, inventory);
        nbt.method_25927("OwnerUuid", ownerUuid);
        nbt.method_10582("OwnerName", ownerName);
        nbt.method_10582("CustomName", customMailboxName);
        nbt.method_10569("UnreadCount", unreadCount);
    }

    /**
     * Packet built from the block entity data; method_38235 below returns it.
     */
    @Nullable public class_2622 toUpdatePacket() { return class_2622.method_38585(this); }
    /**
     * Clients receive the full saved data, inventory included, with the initial chunk data.
     */
    @Override public class_2487 method_16887() { return method_38244(); }

    @Override public class_2561 method_5476() { return class_2561.method_43470(customMailboxName); }

    /**
     * Opening the screen clears the unread counter and saves that before the handler is built.
     */
    @Nullable
    @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // Reset the unread counter when the mailbox is opened
        unreadCount = 0;
        method_5431();
        return new MailboxScreenHandler(syncId, playerInventory, this, propertyDelegate, this);
    }

    /**
     * Sends the same full-data packet whenever listeners are updated, such as after dispatch or
     * delivery.
     */
    @Nullable
    @Override
    public class_2596 method_38235() {
        return toUpdatePacket();
    }
}
