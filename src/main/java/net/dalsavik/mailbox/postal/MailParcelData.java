/*
 * Holds one parcel's state: its sender, its addresses, its item stacks and letter, its stamp tier,
 * its transit countdown, its delivery status and its cash-on-delivery details. It also converts
 * that state to and from a tag compound (toNbt and fromNbt) and a byte buffer (writeToBuf and
 * readFromBuf). The constructor fills in defaults and derives the first status from the transit
 * time, and both readers call it and then overwrite the mutable fields with the stored values.
 * tickTransit counts down and reports arrival, and callers respond through the setters. writeToBuf
 * and readFromBuf must keep the same field order.
 */
package net.dalsavik.mailbox.postal;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2540;

public class MailParcelData {
    /**
     * toNbt stores the constant's name as text, so renaming a constant makes older saved parcels
     * fall back through fromString.
     */
    public enum DeliveryStatus {
        IN_TRANSIT,
        DELIVERED,
        PENDING_CHUNK_LOAD,
        RETURNED_TO_SENDER,
        BOUNCED_INVALID_ADDRESS;

        /**
         * An unknown name maps to IN_TRANSIT, and so does a null one, because valueOf throws on
         * null too and the catch takes both cases.
         */
        public static DeliveryStatus fromString(String name) {
            try {
                return valueOf(name);
            } catch (Exception e) {
                return IN_TRANSIT;
            }
        }
    }

    private final UUID id;
    private UUID senderUuid;
    private String senderName;
    private MailboxAddress senderAddress;
    private MailboxAddress recipientAddress;
    /**
     * This is a copy of the list passed in, but getItems hands out the list itself, so callers
     * change it in place.
     */
    private final List<class_1799> items;
    private class_1799 letterStack;
    private PostalStampTier stampTier;
    private int totalTransitTicks;
    /**
     * Counts down from totalTransitTicks, and getProgress derives its fraction from these two
     * values.
     */
    private int remainingTransitTicks;
    /**
     * This is wall-clock milliseconds, not game ticks, and the readers restore it from storage
     * instead of taking the load time.
     */
    private long dispatchTimestamp;
    private DeliveryStatus status;
    private boolean isReturned;
    private String bounceReason;
    
    private class_1799 paymentRequired;
    private MailboxAddress paymentRecipientAddress;
    /**
     * setPaymentRequired keeps this in step with paymentRequired, but setCod and both readers can
     * set it on its own.
     */
    private boolean isCod;
    private boolean isPaymentReturn;

    public MailParcelData(UUID id, UUID senderUuid, String senderName, MailboxAddress senderAddress,
                           MailboxAddress recipientAddress, List<class_1799> items, class_1799 letterStack,
                           PostalStampTier stampTier, int totalTransitTicks) {
        // Each null id or sender UUID is replaced with a freshly generated random one.
        this.id = (id != null) ? id : UUID.randomUUID();
        this.senderUuid = (senderUuid != null) ? senderUuid : UUID.randomUUID();
        this.senderName = (senderName != null) ? senderName : "Unknown";
        this.senderAddress = senderAddress;
        this.recipientAddress = recipientAddress;
        this.items = (items != null) ? new ArrayList<>(items) : new ArrayList<>();
        this.letterStack = (letterStack != null) ? letterStack : class_1799.field_8037;
        this.stampTier = (stampTier != null) ? stampTier : PostalStampTier.STANDARD;
        this.totalTransitTicks = totalTransitTicks;
        this.remainingTransitTicks = totalTransitTicks;
        this.dispatchTimestamp = System.currentTimeMillis();
        // A zero or negative transit time, such as ENDER_WARP produces, starts the parcel as
        // DELIVERED, and tickTransit then ignores it.
        this.status = (totalTransitTicks <= 0) ? DeliveryStatus.DELIVERED : DeliveryStatus.IN_TRANSIT;
        this.isReturned = false;
        this.bounceReason = "";
        this.paymentRequired = class_1799.field_8037;
        // Payment goes back to the sender unless setPaymentRecipientAddress changes it.
        this.paymentRecipientAddress = senderAddress;
        this.isCod = false;
        this.isPaymentReturn = false;
    }

    public UUID getId() { return id; }

    public UUID getSenderUuid() { return senderUuid; }

    public String getSenderName() { return senderName; }

    public MailboxAddress getSenderAddress() { return senderAddress; }

    public MailboxAddress getRecipientAddress() { return recipientAddress; }

    /**
     * Returns the live list, not a copy.
     */
    public List<class_1799> getItems() { return items; }

    public class_1799 getLetterStack() { return letterStack; }

    public void setLetterStack(class_1799 letterStack) { this.letterStack = letterStack; }

    public PostalStampTier getStampTier() { return stampTier; }

    public int getTotalTransitTicks() { return totalTransitTicks; }

    public int getRemainingTransitTicks() { return remainingTransitTicks; }

    /**
     * Accepts any value; a value above the total makes getProgress negative.
     */
    public void setRemainingTransitTicks(int remainingTransitTicks) {
        this.remainingTransitTicks = remainingTransitTicks;
    }

    /**
     * Counts down only while the status is IN_TRANSIT or RETURNED_TO_SENDER. It returns true on
     * every call once the count is at zero, so the caller must change the status to stop repeated
     * arrivals. Example: remaining 1 becomes 0 and the call returns true; a parcel loaded with 0
     * returns true at once.
     */
    public boolean tickTransit() {
        if (status == DeliveryStatus.IN_TRANSIT || status == DeliveryStatus.RETURNED_TO_SENDER) {
            if (remainingTransitTicks > 0) {
                remainingTransitTicks--;
            }
            if (remainingTransitTicks <= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: total 200 and remaining 50 give 1 - 0.25 = 0.75. A zero total counts as complete,
     * and the result is not clamped.
     */
    public float getProgress() {
        if (totalTransitTicks <= 0) return 1.0f;
        return 1.0f - ((float) remainingTransitTicks / totalTransitTicks);
    }

    public long getDispatchTimestamp() { return dispatchTimestamp; }

    public DeliveryStatus getStatus() { return status; }

    public void setStatus(DeliveryStatus status) { this.status = status; }

    public boolean isReturned() { return isReturned; }

    public void setReturned(boolean returned) { isReturned = returned; }

    public String getBounceReason() { return bounceReason; }

    public void setBounceReason(String bounceReason) { this.bounceReason = bounceReason; }

    public class_1799 getPaymentRequired() { return paymentRequired; }

    /**
     * A null argument becomes the empty stack, and the COD flag then follows whether the stored
     * stack is non-empty.
     */
    public void setPaymentRequired(class_1799 paymentRequired) {
        this.paymentRequired = paymentRequired != null ? paymentRequired : class_1799.field_8037;
        this.isCod = !this.paymentRequired.method_7960();
    }

    public MailboxAddress getPaymentRecipientAddress() { return paymentRecipientAddress; }

    public void setPaymentRecipientAddress(MailboxAddress paymentRecipientAddress) {
        this.paymentRecipientAddress = paymentRecipientAddress;
    }

    public boolean isCod() { return isCod; }

    public void setCod(boolean cod) { isCod = cod; }

    public boolean isPaymentReturn() { return isPaymentReturn; }

    public void setPaymentReturn(boolean paymentReturn) { isPaymentReturn = paymentReturn; }

    /**
     * Empty item stacks are skipped, so a reload can shorten the list and shift item positions. An
     * empty letter, an empty payment or a null address leaves its key out.
     */
    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_25927("Id", id);
        tag.method_25927("SenderUuid", senderUuid);
        tag.method_10582("SenderName", senderName);
        
        if (senderAddress != null) {
            tag.method_10566("SenderAddress", senderAddress.toNbt());
        }
        if (recipientAddress != null) {
            tag.method_10566("RecipientAddress", recipientAddress.toNbt());
        }

        class_2499 itemList = new class_2499();
        for (class_1799 stack : items) {
            if (!stack.method_7960()) {
                itemList.add(stack.method_7953(new class_2487()));
            }
        }
        tag.method_10566("Items", itemList);

        if (!letterStack.method_7960()) {
            tag.method_10566("Letter", letterStack.method_7953(new class_2487()));
        }

        tag.method_10582("StampTier", stampTier.getId());
        tag.method_10569("TotalTransitTicks", totalTransitTicks);
        tag.method_10569("RemainingTransitTicks", remainingTransitTicks);
        tag.method_10544("DispatchTimestamp", dispatchTimestamp);
        tag.method_10582("Status", status.name());
        tag.method_10556("IsReturned", isReturned);
        tag.method_10582("BounceReason", bounceReason);
        
        if (!paymentRequired.method_7960()) {
            tag.method_10566("PaymentRequired", paymentRequired.method_7953(new class_2487()));
        }
        if (paymentRecipientAddress != null) {
            tag.method_10566("PaymentRecipientAddress", paymentRecipientAddress.toNbt());
        }
        tag.method_10556("IsCod", isCod);
        tag.method_10556("IsPaymentReturn", isPaymentReturn);
        return tag;
    }

    public static MailParcelData fromNbt(class_2487 tag) {
        // A missing UUID gets a fresh random value on every load, so the id is not stable across
        // reloads.
        UUID id = tag.method_25928("Id") ? tag.method_25926("Id") : UUID.randomUUID();
        UUID senderUuid = tag.method_25928("SenderUuid") ? tag.method_25926("SenderUuid") : UUID.randomUUID();
        String senderName = tag.method_10558("SenderName");
        MailboxAddress senderAddress = tag.method_10545("SenderAddress") ? MailboxAddress.fromNbt(tag.method_10562("SenderAddress")) : null;
        MailboxAddress recipientAddress = tag.method_10545("RecipientAddress") ? MailboxAddress.fromNbt(tag.method_10562("RecipientAddress")) : null;

        // 9 = list tag, 10 = compound tag
        List<class_1799> items = new ArrayList<>();
        if (tag.method_10573("Items", 9)) {
            class_2499 itemList = tag.method_10554("Items", 10);
            for (int i = 0; i < itemList.size(); i++) {
                items.add(class_1799.method_7915(itemList.method_10602(i)));
            }
        }

        class_1799 letter = tag.method_10545("Letter") ? class_1799.method_7915(tag.method_10562("Letter")) : class_1799.field_8037;
        // Looks up the tier by the getId string that toNbt wrote.
        PostalStampTier stamp = PostalStampTier.fromId(tag.method_10558("StampTier"));
        int totalTicks = tag.method_10550("TotalTransitTicks");

        // The constructor resets the remaining ticks to the total and the status from the total;
        // the lines after it restore the stored values.
        MailParcelData parcel = new MailParcelData(id, senderUuid, senderName, senderAddress, recipientAddress, items, letter, stamp, totalTicks);
        parcel.remainingTransitTicks = tag.method_10550("RemainingTransitTicks");
        parcel.dispatchTimestamp = tag.method_10537("DispatchTimestamp");
        parcel.status = DeliveryStatus.fromString(tag.method_10558("Status"));
        parcel.isReturned = tag.method_10577("IsReturned");
        parcel.bounceReason = tag.method_10558("BounceReason");
        
        // The stored IsCod flag, read below, decides the final value of isCod.
        if (tag.method_10573("PaymentRequired", 10)) {
            parcel.paymentRequired = class_1799.method_7915(tag.method_10562("PaymentRequired"));
            parcel.isCod = true;
        }
        // When this key is absent, the constructor's default of the sender address stays.
        if (tag.method_10573("PaymentRecipientAddress", 10)) {
            parcel.paymentRecipientAddress = MailboxAddress.fromNbt(tag.method_10562("PaymentRecipientAddress"));
        }
        parcel.isCod = tag.method_10577("IsCod");
        parcel.isPaymentReturn = tag.method_10577("IsPaymentReturn");
        return parcel;
    }

    /**
     * The buffer carries no keys, so readFromBuf must read the fields in this exact order.
     * Presence flags come before the addresses and the count before the items. Unlike toNbt, empty
     * stacks are written too, so item positions survive.
     */
    public void writeToBuf(class_2540 buf) {
        buf.method_10797(id);
        buf.method_10797(senderUuid);
        buf.method_10814(senderName);
        buf.writeBoolean(senderAddress != null);
        if (senderAddress != null) {
            senderAddress.writeToBuf(buf);
        }
        buf.writeBoolean(recipientAddress != null);
        if (recipientAddress != null) {
            recipientAddress.writeToBuf(buf);
        }

        buf.method_10804(items.size());
        for (class_1799 item : items) {
            buf.method_10793(item);
        }

        buf.method_10793(letterStack);
        buf.method_10817(stampTier);
        buf.method_10804(totalTransitTicks);
        buf.method_10804(remainingTransitTicks);
        buf.writeLong(dispatchTimestamp);
        buf.method_10817(status);
        buf.writeBoolean(isReturned);
        // A null reason is sent as an empty string, so the reader always gets a string.
        buf.method_10814(bounceReason != null ? bounceReason : "");
        buf.method_10793(paymentRequired);
        buf.writeBoolean(isCod);
        buf.writeBoolean(isPaymentReturn);
    }

    public static MailParcelData readFromBuf(class_2540 buf) {
        UUID id = buf.method_10790();
        UUID senderUuid = buf.method_10790();
        String senderName = buf.method_19772();
        MailboxAddress senderAddress = buf.readBoolean() ? MailboxAddress.readFromBuf(buf) : null;
        MailboxAddress recipientAddress = buf.readBoolean() ? MailboxAddress.readFromBuf(buf) : null;

        // The count read from the buffer is used directly as the list's initial capacity.
        int itemCount = buf.method_10816();
        List<class_1799> items = new ArrayList<>(itemCount);
        for (int i = 0; i < itemCount; i++) {
            items.add(buf.method_10819());
        }

        class_1799 letter = buf.method_10819();
        PostalStampTier stamp = buf.method_10818(PostalStampTier.class);
        int totalTicks = buf.method_10816();
        int remainingTicks = buf.method_10816();
        long dispatchTime = buf.readLong();
        DeliveryStatus status = buf.method_10818(DeliveryStatus.class);
        boolean isReturned = buf.readBoolean();
        String bounceReason = buf.method_19772();
        
        class_1799 payment = buf.method_10819();
        boolean isCod = buf.readBoolean();
        boolean isPaymentReturn = buf.readBoolean();

        // This constructs the parcel and then overwrites its fields, as fromNbt does. isCod comes
        // straight from the buffer, and the payment stack is assigned without setPaymentRequired's
        // null handling.
        MailParcelData parcel = new MailParcelData(id, senderUuid, senderName, senderAddress, recipientAddress, items, letter, stamp, totalTicks);
        parcel.remainingTransitTicks = remainingTicks;
        parcel.dispatchTimestamp = dispatchTime;
        parcel.status = status;
        parcel.isReturned = isReturned;
        parcel.bounceReason = bounceReason;
        parcel.paymentRequired = payment;
        parcel.isCod = isCod;
        parcel.isPaymentReturn = isPaymentReturn;
        return parcel;
    }
}
