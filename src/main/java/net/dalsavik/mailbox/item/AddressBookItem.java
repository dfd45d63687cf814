/*
 * Address book item with two uses. Used on a mailbox block that carries a MailboxBlockEntity, the
 * server builds a MailboxAddress from the box's name, dimension, position and owner, and stores it
 * in the player's book through MailTransitManager. It then syncs the book to that player and
 * confirms with a message and a sound. Used in the air, the client plays a sound and opens the
 * address book screen with the held stack. Any other block falls through to the default item
 * behaviour.
 */
package net.dalsavik.mailbox.item;

import java.util.List;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.client.AdventureMailboxClient;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

import org.jetbrains.annotations.Nullable;

/**
 * A bookmark item to store mailbox addresses in the player's address book.
 */
public class AddressBookItem extends class_1792 {
    public AddressBookItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 world = context.method_8045();
        class_2338 pos = context.method_8037();
        class_1657 player = context.method_8036();
        class_1799 stack = context.method_8041();

        // Both the block and its block entity are checked. A mailbox block without the expected
        // block entity, or a use with no player, falls through to super.
        if (world.method_8320(pos).method_26204() instanceof MailboxBlock) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof MailboxBlockEntity mailbox) {
                if (player != null) {
                    // Only the server writes to the book; the client reaches the return below
                    // without changing anything.
                    if (!world.field_9236 && player instanceof class_3222 serverPlayer) {
                        // Bookmark this mailbox in the player's persistent saved address book!
                        MailTransitManager manager = MailTransitManager.get(serverPlayer.field_13995);
                        // The dimension id is stored along with the position, so the address
                        // records where the box is, not just its coordinates.
                        MailboxAddress address = new MailboxAddress(
                                mailbox.getCustomMailboxName(),
                                world.method_27983().method_29177(),
                                pos,
                                mailbox.getOwnerUuid(),
                                mailbox.getOwnerName()
                        );
                        // The entry is added under the player's UUID before the sync, so the
                        // synced book already contains it.
                        manager.addAddressToPlayerBook(player.method_5667(), address);

                        // Sync to player
                        MailboxNetwork.syncAddressBookToPlayer(serverPlayer, null, null);

                        player.method_7353(class_2561.method_43470("\ud83d\udcd6 Saved address '").method_27692(class_124.field_1060)
                                .method_10852(class_2561.method_43470(address.getName()).method_27695(class_124.field_1065, class_124.field_1067))
                                .method_10852(class_2561.method_43470("' to Address Book!").method_27692(class_124.field_1060)), true);

                        world.method_8396(null, pos, class_3417.field_17481, class_3419.field_15248, 0.8f, 1.2f);
                    }
                    // Both sides claim the interaction once a mailbox and a player are present,
                    // and the result variant depends on the world's client flag.
                    return class_1269.method_29236(world.field_9236);
                }
            }
        }

        return super.method_7884(context);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The screen opens only on the client; the server just returns the stack.
        if (world.field_9236) {
            // Open the saved bookmark graphical selection menu
            user.method_17356(class_3417.field_17481, class_3419.field_15248, 0.8f, 1.0f);
            AdventureMailboxClient.openAddressBookScreen(stack);
        }
        // The held stack is returned unchanged; using the book in the air consumes nothing.
        return class_1271.method_29237(stack, world.method_8608());
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        tooltip.add(class_2561.method_43470("Shift + Right-click any Mailbox to bookmark its exact coordinates.").method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43470("Right-click in air to view saved base addresses.").method_27695(class_124.field_1063, class_124.field_1056));
    }
}
