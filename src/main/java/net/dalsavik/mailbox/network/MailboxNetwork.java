/*
 * Registers server-side handlers for each request the mailbox screen sends, and builds the two
 * server-to-client sync packets. Each receiver reads its payload straight away and then defers the
 * real work to server.execute, so block entities and saved mail state are changed on the server
 * thread. Most handlers act only when the player's open screen handler is a MailboxScreenHandler
 * with a block entity, then push that handler's contents back to the client. Address-book changes
 * go through MailTransitManager and are answered with syncAddressBookToPlayer, which merges the
 * player's saved entries with registered mailboxes.
 */
package net.dalsavik.mailbox.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.item.LetterItem;
import net.dalsavik.mailbox.item.ModItems;
import net.dalsavik.mailbox.item.SealedLetterItem;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.screen.MailboxScreenHandler;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * MailboxNetwork — Handles all client->server packet registration for the Mailbox Dispatch UI.
 */
public class MailboxNetwork {

    /**
     * This namespace is used for every packet identifier below. The client must register and send
     * on identifiers built from the same string.
     */
    public static final String MOD_ID = "dalsavik_mailbox";

    // ── Client -> Server Packet IDs ──────────────────────────────────────────
    public static final class_2960 C2S_SEND_MAIL = new class_2960(MOD_ID, "send_mail");
    /**
     * Each identifier is the key that pairs a client send with its receiver here. Changing a path
     * string on only one side silently drops that request.
     */
    public static final class_2960 C2S_COLLECT_ALL = new class_2960(MOD_ID, "collect_all");
    public static final class_2960 C2S_DENY_PARCEL = new class_2960(MOD_ID, "deny_parcel");
    public static final class_2960 C2S_RENAME_MAILBOX = new class_2960(MOD_ID, "rename_mailbox");
    public static final class_2960 C2S_SAVE_ADDRESS = new class_2960(MOD_ID, "save_address");
    public static final class_2960 C2S_REQUEST_ADDRESS_BOOK = new class_2960(MOD_ID, "request_address_book");
    public static final class_2960 C2S_BOOKMARK_MAILBOX = new class_2960(MOD_ID, "bookmark_mailbox");
    public static final class_2960 C2S_SEAL_LETTER = new class_2960(MOD_ID, "seal_letter");

    // ── Server -> Client Packet IDs ──────────────────────────────────────────
    public static final class_2960 S2C_SYNC_TRANSIT = new class_2960(MOD_ID, "sync_transit");
    /**
     * The payload is a varint count followed by that many addresses, each written by
     * MailboxAddress.writeToBuf.
     */
    public static final class_2960 S2C_SYNC_ADDRESS_BOOK = new class_2960(MOD_ID, "sync_address_book");

    /**
     * Registers global receivers that apply to every player connection, so it should run once
     * during mod setup.
     */
    public static void initialize() {
        // ── Server-side receivers ────────────────────────────────────────────

        // Send mail from the sending tab
        ServerPlayNetworking.registerGlobalReceiver(C2S_SEND_MAIL, (server, player, handler, buf, responseSender) -> {
            // The dimension is read before the position, and the client must write them in that
            // order. Both are read before scheduling, while the buffer is still in hand.
            class_2960 destDim = buf.method_10810();
            class_2338 destPos = buf.method_10811();

            server.execute(() -> {
                // If the player has closed or switched screens before the task runs, the request
                // is ignored without any message.
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler) {
                    MailboxBlockEntity blockEntity = mailboxHandler.getBlockEntity();
                    if (blockEntity != null) {
                        blockEntity.dispatchMail(player, destDim, destPos);
                        // The handler's contents are resent after dispatching, so the client sees
                        // the slots that dispatchMail changed.
                        mailboxHandler.method_7623(); // push updated contents to the client
                    }
                }
            });
        });

        // Collect all assigned inbox items to player inventory
        ServerPlayNetworking.registerGlobalReceiver(C2S_COLLECT_ALL, (server, player, handler, buf, responseSender) -> {
            server.execute(() -> {
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler) {
                    MailboxBlockEntity blockEntity = mailboxHandler.getBlockEntity();
                    if (blockEntity != null) {
                        blockEntity.collectAllInbox(player);
                        mailboxHandler.method_7623(); // push updated contents to the client
                    }
                }
            });
        });

        // Deny/Return a specific inbox item slot back to respective sender
        ServerPlayNetworking.registerGlobalReceiver(C2S_DENY_PARCEL, (server, player, handler, buf, responseSender) -> {
            // The slot index arrives as a varint and is passed as received to
            // denyAndReturnInboxSlot.
            int slotIndex = buf.method_10816();
            server.execute(() -> {
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler) {
                    MailboxBlockEntity blockEntity = mailboxHandler.getBlockEntity();
                    if (blockEntity != null) {
                        blockEntity.denyAndReturnInboxSlot(player, slotIndex);
                        mailboxHandler.method_7623(); // refresh
                    }
                }
            });
        });

        // Rename the mailbox
        ServerPlayNetworking.registerGlobalReceiver(C2S_RENAME_MAILBOX, (server, player, handler, buf, responseSender) -> {
            String newName = buf.method_19772();
            server.execute(() -> {
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler) {
                    MailboxBlockEntity blockEntity = mailboxHandler.getBlockEntity();
                    // A blank name is ignored, so the mailbox keeps its previous name and nothing
                    // is re-registered or synced.
                    if (blockEntity != null && !newName.isBlank()) {
                        blockEntity.setCustomMailboxName(newName);
                        // Re-register in MailTransitManager registry so others see updated name
                        if (player.method_37908() instanceof class_3218 sw) {
                            // Re-registers the mailbox under its dimension and position with the
                            // new name and its current owner. Other players' later address-book
                            // syncs then pick up the rename.
                            MailTransitManager.get(sw).registerMailbox(sw.method_27983().method_29177(), blockEntity.method_11016(), newName, blockEntity.getOwnerUuid(), blockEntity.getOwnerName());
                            // Update player's address book copy
                            syncAddressBookToPlayer(player, blockEntity.method_11016(), sw.method_27983().method_29177());
                        }
                    }
                }
            });
        });

        // Save custom recipient address
        ServerPlayNetworking.registerGlobalReceiver(C2S_SAVE_ADDRESS, (server, player, handler, buf, responseSender) -> {
            // The address is decoded before scheduling and goes only into the sending player's own
            // book.
            MailboxAddress address = MailboxAddress.readFromBuf(buf);
            server.execute(() -> {
                if (player.method_37908() instanceof class_3218 sw) {
                    MailTransitManager.get(sw).addAddressToPlayerBook(player.method_5667(), address);
                    // Null position and dimension mean no entry is excluded, so the player
                    // receives the complete merged book.
                    syncAddressBookToPlayer(player, null, null); // sync back
                }
            });
        });

        // Sync request of address book (custom + registered mailboxes)
        ServerPlayNetworking.registerGlobalReceiver(C2S_REQUEST_ADDRESS_BOOK, (server, player, handler, buf, responseSender) -> {
            server.execute(() -> {
                class_2338 pos = null;
                class_2960 dim = null;
                // The current mailbox is excluded only when a mailbox screen with a block entity
                // is open. Otherwise both stay null and nothing is excluded.
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler && mailboxHandler.getBlockEntity() != null) {
                    pos = mailboxHandler.getBlockEntity().method_11016();
                    dim = player.method_37908().method_27983().method_29177();
                }
                syncAddressBookToPlayer(player, pos, dim);
            });
        });

        // Bookmark detected mailbox into player address book
        ServerPlayNetworking.registerGlobalReceiver(C2S_BOOKMARK_MAILBOX, (server, player, handler, buf, responseSender) -> {
            server.execute(() -> {
                if (player.field_7512 instanceof MailboxScreenHandler mailboxHandler && mailboxHandler.getBlockEntity() != null) {
                    MailboxBlockEntity be = mailboxHandler.getBlockEntity();
                    if (player.method_37908() instanceof class_3218 sw) {
                        // The bookmark takes the mailbox's custom name, location and owner from
                        // the block entity as they are at this moment, so later renames do not
                        // update it.
                        MailboxAddress addr = new MailboxAddress(
                                be.getCustomMailboxName(),
                                sw.method_27983().method_29177(),
                                be.method_11016(),
                                be.getOwnerUuid(),
                                be.getOwnerName()
                        );
                        MailTransitManager.get(sw).addAddressToPlayerBook(player.method_5667(), addr);
                        syncAddressBookToPlayer(player, be.method_11016(), sw.method_27983().method_29177());
                        // The confirmation is sent with the overlay flag set, quoting the saved
                        // name in bold gold.
                        player.method_7353(class_2561.method_43470("📖 Saved address '").method_27692(class_124.field_1060)
                                .method_10852(class_2561.method_43470(addr.getName()).method_27695(class_124.field_1065, class_124.field_1067))
                                .method_10852(class_2561.method_43470("' to Address Book!").method_27692(class_124.field_1060)), true);
                    }
                }
            });
        });

        // Compose and seal a letter
        ServerPlayNetworking.registerGlobalReceiver(C2S_SEAL_LETTER, (server, player, handler, buf, responseSender) -> {
            // Three strings and then a boolean are read, in the order the client must write them.
            String title = buf.method_19772();
            String recipient = buf.method_19772();
            String content = buf.method_19772();
            boolean seal = buf.readBoolean();

            server.execute(() -> {
                class_1799 mainStack = player.method_6047();
                class_1799 targetStack = class_1799.field_8037;
                class_1268 hand = class_1268.field_5808;

                // The main hand is preferred. The off hand is used only when the main hand holds
                // neither kind of letter, and hand records which slot to replace when sealing.
                // Already sealed letters are accepted too.
                if (mainStack.method_7909() instanceof LetterItem || mainStack.method_7909() instanceof SealedLetterItem) {
                    targetStack = mainStack;
                } else if (player.method_6079().method_7909() instanceof LetterItem || player.method_6079().method_7909() instanceof SealedLetterItem) {
                    targetStack = player.method_6079();
                    hand = class_1268.field_5810;
                }

                // If neither hand holds a letter, targetStack stays empty and the request does
                // nothing.
                if (!targetStack.method_7960()) {
                    if (seal) {
                        // Convert to SealedLetterItem
                        class_1799 sealed = new class_1799(ModItems.SEALED_LETTER);
                        class_2487 tag = new class_2487();
                        tag.method_10582("Title", title);
                        tag.method_10582("Author", player.method_5477().getString());
                        tag.method_10582("Recipient", recipient);
                        tag.method_10582("Content", content);
                        sealed.method_7980(tag);
                        player.method_6122(hand, sealed);
                    } else {
                        // Update the letter tags on the current stack
                        class_2487 tag = targetStack.method_7948();
                        tag.method_10582("Title", title);
                        tag.method_10582("Author", player.method_5477().getString());
                        tag.method_10582("Recipient", recipient);
                        tag.method_10582("Content", content);
                    }
                }
            });
        });
    }

    // ── Server -> Client sync helpers ────────────────────────────────────────

    public static void syncTransitToPlayer(class_3222 player) {
        // Sends the count followed by each shipment that getShipmentsForSender returns for this
        // player.
        MailTransitManager manager = MailTransitManager.get(player.field_13995);
        List<MailParcelData> active = manager.getShipmentsForSender(player.method_5667());
        
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(active.size());
        for (MailParcelData p : active) {
            p.writeToBuf(buf);
        }
        ServerPlayNetworking.send(player, S2C_SYNC_TRANSIT, buf);
    }

    /**
     * Either location argument may be null, and then no entry is skipped. Both must be non-null
     * for the current mailbox to be left out.
     */
    public static void syncAddressBookToPlayer(class_3222 player, class_2338 currentPos, class_2960 currentDim) {
        MailTransitManager manager = MailTransitManager.get(player.field_13995);
        List<MailboxAddress> playerBook = manager.getPlayerAddressBook(player.method_5667());
        List<MailboxAddress> registered = manager.getRegisteredMailboxes();

        // De-duplicate by position: player's own entries win over registered ones; the current mailbox is left out
        Map<String, MailboxAddress> combined = new LinkedHashMap<>();
        for (MailboxAddress a : playerBook) {
            if (currentPos != null && currentDim != null && a.getPos().equals(currentPos) && a.getDimensionId().equals(currentDim)) {
                continue;
            }
            // The key joins dimension and coordinates. For example, minecraft:overworld at 10, 64,
            // -3 gives "minecraft:overworld@10,64,-3". Because put overwrites, a later duplicate
            // inside the player's own book replaces an earlier one while keeping the first slot's
            // order.
            String key = a.getDimensionId().toString() + "@" + a.getPos().method_10263() + "," + a.getPos().method_10264() + "," + a.getPos().method_10260();
            combined.put(key, a);
        }
        for (MailboxAddress a : registered) {
            if (currentPos != null && currentDim != null && a.getPos().equals(currentPos) && a.getDimensionId().equals(currentDim)) {
                continue;
            }
            String key = a.getDimensionId().toString() + "@" + a.getPos().method_10263() + "," + a.getPos().method_10264() + "," + a.getPos().method_10260();
            // A registered mailbox is added only under a key the player's book has not already
            // taken.
            if (!combined.containsKey(key)) {
                combined.put(key, a);
            }
        }

        class_2540 buf = PacketByteBufs.create();
        // The count is written first and the entries follow in LinkedHashMap insertion order: the
        // player's entries first, then registered ones.
        buf.method_10804(combined.size());
        for (MailboxAddress a : combined.values()) {
            a.writeToBuf(buf);
        }
        ServerPlayNetworking.send(player, S2C_SYNC_ADDRESS_BOOK, buf);
    }
}
