/*
 * Builds the mailbox blocks and registers each with a matching block item. The ten wood and two
 * metal blocks are created while the class loads and recorded by name in an ordered map.
 * initialize() later walks that map, registers each block and its item under one identifier,
 * collects the items, then calls ModBlockEntities.
 */
package net.dalsavik.mailbox.block;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.dalsavik.mailbox.block.entity.ModBlockEntities;
import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;
import net.minecraft.class_1747;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModBlocks {

    public static final String MOD_ID = "dalsavik_mailbox";

    /**
     * Declared before the block constants because static fields initialize in textual order, and
     * the factory methods put into this map, which would still be null if declared later.
     * LinkedHashMap keeps declaration order, so registration runs oak first and gilded last.
     */
    public static final Map<String, class_2248> ALL_MAILBOX_BLOCKS = new LinkedHashMap<>();
    /**
     * Filled only by initialize(), so it stays empty until that runs.
     */
    public static final List<class_1747> ALL_BLOCK_ITEMS = new ArrayList<>();

    public static final class_2248 OAK_MAILBOX = createWoodMailbox("oak_mailbox");
    public static final class_2248 SPRUCE_MAILBOX = createWoodMailbox("spruce_mailbox");
    public static final class_2248 BIRCH_MAILBOX = createWoodMailbox("birch_mailbox");
    public static final class_2248 JUNGLE_MAILBOX = createWoodMailbox("jungle_mailbox");
    public static final class_2248 ACACIA_MAILBOX = createWoodMailbox("acacia_mailbox");
    public static final class_2248 DARK_OAK_MAILBOX = createWoodMailbox("dark_oak_mailbox");
    public static final class_2248 MANGROVE_MAILBOX = createWoodMailbox("mangrove_mailbox");
    public static final class_2248 CHERRY_MAILBOX = createWoodMailbox("cherry_mailbox");
    public static final class_2248 CRIMSON_MAILBOX = createWoodMailbox("crimson_mailbox");
    public static final class_2248 WARPED_MAILBOX = createWoodMailbox("warped_mailbox");
    public static final class_2248 IRON_MAILBOX = createMetalMailbox("iron_mailbox", 5.0F, 6.0F, class_2498.field_17734);
    public static final class_2248 GILDED_MAILBOX = createMetalMailbox("gilded_mailbox", 4.0F, 5.0F, class_2498.field_27204);

    /**
     * Every wood mailbox gets the same 2.0 hardness, 3.0 resistance and sound group; only the name
     * differs.
     */
    private static class_2248 createWoodMailbox(String name) {
        FabricBlockSettings settings = FabricBlockSettings.copyOf(class_2246.field_10161)
                .strength(2.0F, 3.0F)
                .sounds(class_2498.field_11547)
                .nonOpaque();
        MailboxBlock block = new MailboxBlock(settings);
        ALL_MAILBOX_BLOCKS.put(name, block);
        return block;
    }

    /**
     * Metal mailboxes take hardness, resistance and sounds from the caller; the iron one, for
     * example, uses 5.0 and 6.0.
     */
    private static class_2248 createMetalMailbox(String name, float hardness, float resistance,
            class_2498 sounds) {
        FabricBlockSettings settings = FabricBlockSettings.copyOf(class_2246.field_10085)
                .strength(hardness, resistance)
                .sounds(sounds)
                .nonOpaque();
        MailboxBlock block = new MailboxBlock(settings);
        ALL_MAILBOX_BLOCKS.put(name, block);
        return block;
    }

    public static void initialize() {
        for (Map.Entry<String, class_2248> entry : ALL_MAILBOX_BLOCKS.entrySet()) {
            // Block and item share this identifier, built from the mod namespace and a map key
            // such as "oak_mailbox".
            class_2960 id = new class_2960(MOD_ID, entry.getKey());
            class_2378.method_10230(class_7923.field_41175, id, entry.getValue());
            class_1747 item = new class_1747(entry.getValue(), new FabricItemSettings());
            class_2378.method_10230(class_7923.field_41178, id, item);
            ALL_BLOCK_ITEMS.add(item);
        }
        // Runs only after the loop has registered every block and item.
        ModBlockEntities.initialize();
    }
}
