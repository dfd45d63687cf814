package net.dalsavik.mailbox.block;

import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.block.entity.ModBlockEntities;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.sound.ModSounds;
import net.minecraft.class_1264;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * A mailbox block holding a MailboxBlockEntity. FLAG_UP is raised when mail arrives and lowered
 * when the inbox is collected; the block itself registers the mailbox in the postal network when
 * placed and unregisters it when replaced.
 */
public class MailboxBlock extends class_2237 {
    /**
     * Part of the block state, so raising or lowering the flag replaces the state at this
     * position; method_9536 below tells that apart from removal.
     */
    public static final class_2746 FLAG_UP = class_2746.method_11825("flag_up");

    public MailboxBlock(class_4970.class_2251 settings) {
        super(settings);
        // A newly placed mailbox starts with the flag down.
        method_9590(method_9595().method_11664().method_11657(FLAG_UP, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FLAG_UP has to be declared here before the constructor can set it on the default state.
        builder.method_11667(FLAG_UP);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MailboxBlockEntity(pos, state);
    }

    /**
     * BlockWithEntity renders nothing by default, so the block model is asked for explicitly.
     */
    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    /**
     * Besides the side check, the ticker applies only when the type is MAILBOX_BLOCK_ENTITY.
     */
    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Mail is handled on the server only.
        return world.field_9236 ? null : method_31618(type, ModBlockEntities.MAILBOX_BLOCK_ENTITY, MailboxBlockEntity::tick);
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @Nullable class_1309 placer, class_1799 itemStack) {
        super.method_9567(world, pos, state, placer, itemStack);
        // Only a player placing the block on the server sets an owner and registers the address.
        // Any other placer leaves the mailbox unowned and unregistered.
        if (world instanceof class_3218 serverWorld && placer instanceof class_1657 player
                && world.method_8321(pos) instanceof MailboxBlockEntity mailbox) {
            // The name is captured once, so a later name change is not reflected here.
            String ownerName = player.method_5477().getString();
            mailbox.setOwner(player.method_5667(), ownerName);
            // Keyed by dimension id and position, the same pair unregisterMailbox uses on removal.
            MailTransitManager.get(serverWorld).registerMailbox(world.method_27983().method_29177(), pos,
                    mailbox.getCustomMailboxName(), player.method_5667(), ownerName);
        }
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        if (!world.field_9236) {
            // A null factory means no menu opens and no sound plays.
            class_3908 factory = state.method_26196(world, pos);
            if (factory != null) {
                player.method_17355(factory);
                // A null player here plays the sound to everyone nearby, the opener included.
                world.method_8396(null, pos, ModSounds.MAILBOX_OPEN, class_3419.field_15245, 1.0f, 1.0f);
            }
        }
        return class_1269.method_29236(world.field_9236);
    }

    /**
     * Only a change to another block drops the contents and unregisters the mailbox; raising or
     * lowering the flag keeps the same block and block entity.
     */
    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) {
            // Contents drop before super runs, while the block entity can still be read.
            if (world.method_8321(pos) instanceof MailboxBlockEntity mailbox) {
                class_1264.method_5451(world, pos, mailbox);
            }
            // Unregistering needs the server world; clients only scatter the contents.
            if (world instanceof class_3218 serverWorld) {
                MailTransitManager.get(serverWorld).unregisterMailbox(world.method_27983().method_29177(), pos);
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
