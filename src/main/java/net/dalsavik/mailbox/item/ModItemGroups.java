/*
 * Defines and registers the mod's creative tab. Its entries come from ModBlocks.ALL_BLOCK_ITEMS
 * first, then ModItems.ALL_ITEMS, each in list order, so the tab follows registration order. The
 * icon is an OAK_MAILBOX stack, and initialize registers ITEM_GROUP under ITEM_GROUP_KEY.
 */
package net.dalsavik.mailbox.item;

import net.dalsavik.mailbox.block.ModBlocks;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public class ModItemGroups {
    public static final String MOD_ID = "dalsavik_mailbox";

    public static final class_5321<class_1761> ITEM_GROUP_KEY = class_5321.method_29179(
            class_7924.field_44688,
            new class_2960(MOD_ID, "general")
    );

    public static final class_1761 ITEM_GROUP = FabricItemGroup.builder()
            .method_47320(() -> new class_1799(ModBlocks.OAK_MAILBOX))
            .method_47321(class_2561.method_43471("itemGroup.dalsavik_mailbox.general"))
            .method_47317((context, entries) -> {
                // Add all mailbox blocks
                for (class_1747 item : ModBlocks.ALL_BLOCK_ITEMS) {
                    entries.method_45421(item);
                }
                // Add all postal items
                for (class_1792 item : ModItems.ALL_ITEMS) {
                    entries.method_45421(item);
                }
            })
            .method_47324();

    public static void initialize() {
        class_2378.method_39197(class_7923.field_44687, ITEM_GROUP_KEY, ITEM_GROUP);
    }
}
