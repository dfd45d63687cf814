/*
 * Whistle item that plays a whistle sound when used. On the server it also lists the user's
 * shipments from MailTransitManager in chat. Each line shows the destination and an ETA from
 * MailDeliveryEngine.formatEta for the parcel's remaining ticks. For a returned parcel, the
 * destination becomes a return notice naming the sender address. The stack is returned unchanged
 * on both sides.
 */
package net.dalsavik.mailbox.item;

import java.util.List;

import net.dalsavik.mailbox.postal.MailDeliveryEngine;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * A mail transit tracker item. Right clicking anywhere reports the user's
 * active mail shipments in chat.
 */
public class CourierWhistleItem extends class_1792 {
    public CourierWhistleItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Burst wind whistle noise!
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(), ModSounds.COURIER_WHISTLE, class_3419.field_15248, 1.0f, 1.0f);

        if (!world.field_9236 && user instanceof class_3222 serverPlayer) {
            // Gather active mail shipments for this player
            MailTransitManager manager = MailTransitManager.get(serverPlayer.field_13995);
            // Shipments are looked up by the user's UUID as sender, so parcels this player is only
            // receiving are not listed.
            List<MailParcelData> active = manager.getShipmentsForSender(user.method_5667());

            // An empty list yields one "no packages" line instead of a header with a zero count.
            if (active.isEmpty()) {
                user.method_7353(class_2561.method_43470("\ud83d\udd4a\ufe0f [Postal Dispatch] ").method_27695(class_124.field_1065, class_124.field_1067)
                        .method_10852(class_2561.method_43470("No packages currently in flight.").method_27692(class_124.field_1080)), false);
            } else {
                // Send status report
                user.method_7353(class_2561.method_43470("\ud83d\udd4a\ufe0f [Postal Dispatch] ").method_27695(class_124.field_1065, class_124.field_1067)
                        .method_10852(class_2561.method_43470("Active Shipments (" + active.size() + "):").method_27692(class_124.field_1054)), false);

                for (MailParcelData p : active) {
                    String eta = MailDeliveryEngine.formatEta(p.getRemainingTransitTicks());
                    // Falls back to the text "Coordinates" when the parcel has no recipient
                    // address.
                    String destName = p.getRecipientAddress() != null ? p.getRecipientAddress().getName() : "Coordinates";
                    
                    // If Return shipping route, handle name
                    if (p.isReturned()) {
                        destName = "\u21a9\ufe0f Returning to " + (p.getSenderAddress() != null ? p.getSenderAddress().getName() : "Sender");
                    }

                    user.method_7353(class_2561.method_43470(" \u2022 To: ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(destName).method_27692(p.isReturned() ? class_124.field_1061 : class_124.field_1075))
                            .method_10852(class_2561.method_43470(" | ETA: ").method_27692(class_124.field_1080))
                            .method_10852(class_2561.method_43470(eta).method_27695(class_124.field_1060, class_124.field_1067)), false);
                }
            }
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Whistle for a postal report on all active courier shipments.").method_27692(class_124.field_1080));
    }
}
