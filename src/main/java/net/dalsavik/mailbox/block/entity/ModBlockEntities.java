/*
 * Registers one block entity type shared by every block in ModBlocks.ALL_MAILBOX_BLOCKS;
 * initialize must run after those blocks exist and before any MailboxBlockEntity is constructed,
 * because the field stays null until then.
 */
package net.dalsavik.mailbox.block.entity;

import net.dalsavik.mailbox.block.ModBlocks;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static final String MOD_ID = "dalsavik_mailbox";
    public static class_2591<MailboxBlockEntity> MAILBOX_BLOCK_ENTITY;

    public static void initialize() {
        // Blocks added to the map after this call are not covered by the type.
        class_2248[] mailboxes = ModBlocks.ALL_MAILBOX_BLOCKS.values().toArray(new class_2248[0]);
        MAILBOX_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                new class_2960(MOD_ID, "mailbox"),
                FabricBlockEntityTypeBuilder.create(MailboxBlockEntity::new, mailboxes).build(null)
        );
    }
}
