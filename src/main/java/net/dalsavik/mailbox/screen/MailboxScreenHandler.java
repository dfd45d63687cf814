/*
 * Backs the mailbox screen on both sides. The full constructor receives an inventory, a property
 * delegate and, optionally, the block entity. The client constructor uses a blank inventory of
 * TOTAL_SLOTS and a two-value delegate, and the game syncs their contents. Slots are added in a
 * fixed order: handler indices below TOTAL_SLOTS are mailbox slots and every higher index is a
 * player slot. The shift-click logic relies on that split. The two synced values are read back as
 * the inbox count (index 0) and the unread count (index 1).
 */
package net.dalsavik.mailbox.screen;

import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3913;
import net.minecraft.class_3919;

import org.jetbrains.annotations.Nullable;

/**
 * The 16 mailbox slots in inventory order (inbox 0-8, send 9-12, letter 13, stamp 14, payment 15),
 * then the player's 27 inventory slots and 9 hotbar slots, placed on the tiles MailboxScreen draws.
 */
public class MailboxScreenHandler extends class_1703 {
    private final class_1263 inventory;
    private final class_3913 propertyDelegate;
    @Nullable
    private final MailboxBlockEntity blockEntity;

    public MailboxScreenHandler(int syncId, class_1661 playerInventory) {
        // The slot count and the two-value delegate have to match the server-side ones, so that
        // slot indices and property indices line up when the game syncs them.
        this(syncId, playerInventory, new class_1277(MailboxBlockEntity.TOTAL_SLOTS), new class_3919(2), null);
    }

    public MailboxScreenHandler(int syncId, class_1661 playerInventory, class_1263 inventory,
                                class_3913 propertyDelegate, @Nullable MailboxBlockEntity blockEntity) {
        super(ModScreenHandlers.MAILBOX_SCREEN_HANDLER, syncId);
        this.inventory = inventory;
        this.propertyDelegate = propertyDelegate;
        this.blockEntity = blockEntity;

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Each row holds three slots, 18 pixels apart; for example, row 1, column 2 maps
                // to inventory index INBOX_START + 5 drawn at (72, 58).
                method_7621(new class_1735(inventory, MailboxBlockEntity.INBOX_START + row * 3 + col, 36 + col * 18, 40 + row * 18));
            }
        }
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 2; col++) {
                // A 2x2 grid that fills SEND_ITEMS_START + 0..3; for example, row 1, column 0 is
                // SEND_ITEMS_START + 2 at (128, 56).
                method_7621(new class_1735(inventory, MailboxBlockEntity.SEND_ITEMS_START + row * 2 + col, 128 + col * 18, 38 + row * 18));
            }
        }
        method_7621(new class_1735(inventory, MailboxBlockEntity.LETTER_SLOT, 168, 38));
        method_7621(new class_1735(inventory, MailboxBlockEntity.STAMP_SLOT, 168, 56));
        method_7621(new class_1735(inventory, MailboxBlockEntity.PAYMENT_SLOT, 188, 38));

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player inventory indices 9..35 form the main 3x9 grid; for example, row 2,
                // column 0 is index 27 drawn at (41, 180).
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 41 + col * 18, 144 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0..8 are added after the main grid, so handler index TOTAL_SLOTS + 27
            // is hotbar slot 0.
            method_7621(new class_1735(playerInventory, col, 41 + col * 18, 202));
        }

        // Registers the delegate so that its two values are synced to the client-side handler,
        // which the count getters below then read.
        method_17360(propertyDelegate);
    }

    @Nullable
    public MailboxBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public int getInboxCount() {
        return propertyDelegate.method_17390(0);
    }

    public int getUnreadCount() {
        return propertyDelegate.method_17390(1);
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Defers to the inventory's own check; on the client that inventory is the blank one
        // created in the short constructor.
        return inventory.method_5443(player);
    }

    /**
     * Shift-click moves a mailbox stack into the player's inventory, and a player stack into the
     * send slots.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slotIndex) {
        class_1735 slot = field_7761.get(slotIndex);
        if (!slot.method_7681()) {
            return class_1799.field_8037;
        }
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // Handler indices below TOTAL_SLOTS are mailbox slots, and their stacks go into the player
        // range that starts right after them and runs to the end of the slot list.
        if (slotIndex < MailboxBlockEntity.TOTAL_SLOTS) {
            if (!method_7616(stack, MailboxBlockEntity.TOTAL_SLOTS, field_7761.size(), true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, MailboxBlockEntity.SEND_ITEMS_START,
                MailboxBlockEntity.SEND_ITEMS_START + MailboxBlockEntity.SEND_ITEMS_SIZE, false)) {
            // Returning the empty stack signals that nothing moved, which ends the repeated
            // shift-click transfer for this slot.
            return class_1799.field_8037;
        }
        if (stack.method_7960()) {
            slot.method_7673(class_1799.field_8037);
        } else {
            slot.method_7668();
        }
        // The copy taken before the move is returned, not the stack that remains after it.
        return original;
    }
}
