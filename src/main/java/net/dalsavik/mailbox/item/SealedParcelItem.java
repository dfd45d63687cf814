/*
 * Opens a sealed parcel when used. On the server it reads the stack's NBT, enforces an optional
 * cash-on-delivery price stored under "PaymentRequired", and then gives the player every stored
 * item and an optional enclosed letter. Payment is counted across the whole inventory before
 * anything is taken, so a player who is short loses nothing and keeps the parcel. When the tag
 * also holds a "SenderAddress", a copy of the price is dispatched back through MailTransitManager
 * as a payment-return parcel at standard-tier transit time. The tooltip reads the same tag keys to
 * show sender, recipient, COD cost and up to four contents.
 */
package net.dalsavik.mailbox.item;

import java.util.List;
import java.util.UUID;

import net.dalsavik.mailbox.postal.MailDeliveryEngine;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * SealedParcelItem — a sealed parcel holding multiple physical items.
 *
 * Supports COD (Cash on Delivery): If the parcel has a "PaymentRequired" stack NBT,
 * the item checks if the player has enough of it in their inventory.
 * If paid, the payment is consumed, and a payment return is dispatched to the sender.
 */
public class SealedParcelItem extends class_1792 {
    public SealedParcelItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // The tag may be null. A parcel with no tag charges nothing and unpacks nothing, but it is
        // still consumed below.
        class_1799 stack = user.method_5998(hand);
        class_2487 tag = stack.method_7969();

        // Payment, dispatch and unpacking run only when this check passes. Otherwise the method
        // just returns the untouched stack with the result built at the end.
        if (!world.field_9236) {
            // Check COD Payment
            class_1799 paymentRequired = class_1799.field_8037;
            // Type id 10 means a compound. A missing or differently typed entry leaves the price
            // empty, and the parcel then opens for free.
            if (tag != null && tag.method_10573("PaymentRequired", 10)) {
                paymentRequired = class_1799.method_7915(tag.method_10562("PaymentRequired"));
            }

            if (!paymentRequired.method_7960()) {
                // The price is the count of the stored stack. For example, a stored stack of 5 of
                // an item demands 5 of that item.
                int requiredCount = paymentRequired.method_7947();
                int playerHas = 0;
                
                // Count matching items in inventory
                for (int i = 0; i < user.method_31548().method_5439(); i++) {
                    class_1799 invStack = user.method_31548().method_5438(i);
                    if (class_1799.method_31577(invStack, paymentRequired)) {
                        playerHas += invStack.method_7947();
                    }
                }

                // This is an early exit before anything is removed. The parcel stays in hand, the
                // player gets a chat message, and a sound plays only for server players.
                if (playerHas < requiredCount) {
                    user.method_7353(class_2561.method_43470("⚠ COD Parcel Locked: ").method_27695(class_124.field_1061, class_124.field_1067)
                            .method_10852(class_2561.method_43470("Requires " + requiredCount + "x " + paymentRequired.method_7964().getString() + " to unlock!").method_27692(class_124.field_1065)), false);
                    if (user instanceof class_3222 sp) {
                        sp.method_17356(class_3417.field_14731, class_3419.field_15248, 0.8f, 1.2f);
                    }
                    return class_1271.method_22431(stack);
                }

                // Payment successful! Consume payment
                int toDeduct = requiredCount;
                // Deduction is greedy and follows slot order. For example, a price of 5 with
                // matching stacks of 3 and then 4 takes all 3 from the first and 2 from the
                // second, then stops. The earlier count ensures toDeduct reaches zero.
                for (int i = 0; i < user.method_31548().method_5439(); i++) {
                    class_1799 invStack = user.method_31548().method_5438(i);
                    if (class_1799.method_31577(invStack, paymentRequired)) {
                        int take = Math.min(toDeduct, invStack.method_7947());
                        invStack.method_7934(take);
                        toDeduct -= take;
                        if (toDeduct <= 0) break;
                    }
                }

                // Dispatch payment return to sender
                if (tag != null && tag.method_10573("SenderAddress", 10) && world instanceof class_3218 sw) {
                    MailboxAddress senderAddress = MailboxAddress.fromNbt(tag.method_10562("SenderAddress"));
                    MailTransitManager manager = MailTransitManager.get(sw);
                    class_2960 curDim = world.method_27983().method_29177();
                    
                    // Transit time runs from the paying player's current block position to the
                    // sender's stored mailbox position, always at the standard tier.
                    int transitTicks = MailDeliveryEngine.calculateTransitTicks(
                            curDim, user.method_24515(),
                            senderAddress.getDimensionId(), senderAddress.getPos(),
                            PostalStampTier.STANDARD
                    );

                    // The payer's side of the return parcel is an address labelled "Recipient" at
                    // the player's own position and dimension, not at any mailbox.
                    MailboxAddress recipientAddr = new MailboxAddress(
                            "Recipient", curDim, user.method_24515(), user.method_5667(), user.method_5477().getString()
                    );

                    // The return parcel carries a copy of the stored price stack, which holds the
                    // full required count, and an empty letter slot.
                    MailParcelData paymentParcel = new MailParcelData(
                            UUID.randomUUID(),
                            user.method_5667(),
                            user.method_5477().getString(),
                            recipientAddr,
                            senderAddress,
                            List.of(paymentRequired.method_7972()),
                            class_1799.field_8037,
                            PostalStampTier.STANDARD,
                            transitTicks
                    );
                    paymentParcel.setPaymentReturn(true); // flag as payment return
                    // The parcel is dispatched from the player's position in the current server
                    // world.
                    manager.dispatchParcel(paymentParcel, sw, user.method_24515());
                }

                user.method_7353(class_2561.method_43470("✦ Paid " + requiredCount + "x " + paymentRequired.method_7964().getString() + 
                        "! Payment dispatched to sender.").method_27692(class_124.field_1060), false);
            }

            // Play parcel sound
            world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                    ModSounds.PARCEL_PACK, class_3419.field_15248, 0.8f, 1.2f);

            // Unpack all contained items
            if (tag != null) {
                // Type 9 is a list, and its entries are read as compounds. Each non-empty item is
                // offered to the inventory, and when the insert call returns false the stack is
                // dropped at the player instead.
                if (tag.method_10573("Items", 9)) {
                    class_2499 list = tag.method_10554("Items", 10);
                    for (int i = 0; i < list.size(); i++) {
                        class_1799 item = class_1799.method_7915(list.method_10602(i));
                        if (!item.method_7960()) {
                            if (!user.method_31548().method_7394(item)) {
                                user.method_7328(item, false);
                            }
                        }
                    }
                }
                
                // Unpack the enclosed letter, if any
                if (tag.method_10573("Letter", 10)) {
                    // The enclosed letter follows the same rule: it goes into the inventory, or it
                    // is dropped if the insert reports failure.
                    class_1799 letter = class_1799.method_7915(tag.method_10562("Letter"));
                    if (!letter.method_7960()) {
                        if (!user.method_31548().method_7394(letter)) {
                            user.method_7328(letter, false);
                        }
                    }
                }
            }

            // Exactly one parcel is removed after unpacking, whether or not it had a tag or a
            // price.
            stack.method_7934(1);
            user.method_7353(class_2561.method_43470("📦 Unpacked sealed parcel!").method_27692(class_124.field_1060), true);
        }

        // The result wraps the same stack, which is one smaller after a server-side unpack, and
        // passes the world's client-side flag.
        return class_1271.method_29237(stack, world.method_8608());
    }

    /**
     * The tooltip is built from the same NBT keys that the use handler reads. With no tag, only
     * the final usage hint appears.
     */
    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 tag = stack.method_7969();
        if (tag != null) {
            if (tag.method_10545("SenderName")) {
                tooltip.add(class_2561.method_43470("From: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(tag.method_10558("SenderName")).method_27692(class_124.field_1054)));
            }
            if (tag.method_10545("RecipientAddress")) {
                class_2487 rTag = tag.method_10562("RecipientAddress");
                // Only the nested Name string of the recipient address is shown, not its position
                // or dimension.
                tooltip.add(class_2561.method_43470("To: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(rTag.method_10558("Name")).method_27692(class_124.field_1075)));
            }
            if (tag.method_10573("PaymentRequired", 10)) {
                // The cost line shows the count and name of the stored price stack, so it matches
                // what the use handler will demand.
                class_1799 pay = class_1799.method_7915(tag.method_10562("PaymentRequired"));
                tooltip.add(class_2561.method_43470("💰 COD Cost: ").method_27695(class_124.field_1065, class_124.field_1067)
                        .method_10852(class_2561.method_43470(pay.method_7947() + "x " + pay.method_7964().getString()).method_27692(class_124.field_1054)));
            }
            if (tag.method_10573("Items", 9)) {
                class_2499 list = tag.method_10554("Items", 10);
                tooltip.add(class_2561.method_43470("Contains " + list.size() + " item(s):").method_27692(class_124.field_1063));
                // At most four entries are listed. For example, a six-entry list shows "Contains 6
                // item(s):", four bullets, then "... and more". The count is of list entries, not
                // of total items.
                for (int i = 0; i < Math.min(list.size(), 4); i++) {
                    class_1799 item = class_1799.method_7915(list.method_10602(i));
                    tooltip.add(class_2561.method_43470(" • ").method_27692(class_124.field_1080).method_10852(item.method_7964().method_27661().method_27692(class_124.field_1068)).method_10852(class_2561.method_43470(" x" + item.method_7947()).method_27692(class_124.field_1065)));
                }
                if (list.size() > 4) {
                    tooltip.add(class_2561.method_43470(" ... and more").method_27692(class_124.field_1063));
                }
            }
        }
        
        tooltip.add(class_2561.method_43470("Right-click to open and unpack.").method_27695(class_124.field_1054, class_124.field_1056));
    }
}
