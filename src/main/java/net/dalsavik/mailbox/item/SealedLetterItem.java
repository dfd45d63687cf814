/*
 * Sealed letter that, like the blank letter, opens the client letter screen with the held stack
 * and hand when used. Its tooltip shows Title, Author (as "From") and Recipient, each only when
 * that key exists. It adds a wax-seal line whenever the stack has any tag at all.
 */
package net.dalsavik.mailbox.item;

import java.util.List;

import net.dalsavik.mailbox.client.AdventureMailboxClient;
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
import net.minecraft.class_2561;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * Custom wax-sealed envelope.
 */
public class SealedLetterItem extends class_1792 {
    public SealedLetterItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);

        // Open the client letter screen
        if (world.field_9236) {
            user.method_17356(ModSounds.LETTER_OPEN, class_3419.field_15248, 0.8f, 1.0f);
            AdventureMailboxClient.openLetterScreen(stack, hand);
        }

        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        class_2487 tag = stack.method_7969();
        // A stack with no tag gets no tooltip lines at all, unlike LetterItem, which shows a
        // prompt.
        if (tag != null) {
            if (tag.method_10545("Title")) {
                tooltip.add(class_2561.method_43470("Title: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(tag.method_10558("Title")).method_27692(class_124.field_1065)));
            }
            if (tag.method_10545("Author")) {
                tooltip.add(class_2561.method_43470("From: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(tag.method_10558("Author")).method_27692(class_124.field_1054)));
            }
            if (tag.method_10545("Recipient")) {
                tooltip.add(class_2561.method_43470("To: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(tag.method_10558("Recipient")).method_27692(class_124.field_1075)));
            }
            // The seal line is added even when none of the three keys exist, so any tagged stack
            // shows it.
            tooltip.add(class_2561.method_43470("\u2726 Sealed with Red Wax").method_27695(class_124.field_1061, class_124.field_1056));
        }
    }
}
