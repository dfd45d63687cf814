/*
 * Sets up the client side of the mailbox mod once at startup. It binds the mailbox menu type to
 * its screen, registers the courier bird's model layer and renderer, puts every mailbox block on
 * the cutout render layer, gives two particle types their sprite factories, and listens for
 * address-book packets from the server. The packet handler decodes the address list and hands it
 * to MailboxScreen, and AddressBookScreen reads that cache each frame. Two static helpers open the
 * letter and address-book screens on the running client.
 */
package net.dalsavik.mailbox.client;

import java.util.ArrayList;
import java.util.List;

import net.dalsavik.mailbox.block.ModBlocks;
import net.dalsavik.mailbox.client.render.CourierBirdEntityRenderer;
import net.dalsavik.mailbox.client.render.CourierBirdModel;
import net.dalsavik.mailbox.client.screen.AddressBookScreen;
import net.dalsavik.mailbox.client.screen.LetterScreen;
import net.dalsavik.mailbox.client.screen.MailboxScreen;
import net.dalsavik.mailbox.entity.ModEntities;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.particle.ModParticles;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.screen.ModScreenHandlers;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_310;
import net.minecraft.class_3929;
import net.minecraft.class_675;

@Environment(EnvType.CLIENT)
public class AdventureMailboxClient implements ClientModInitializer {

    /**
     * Runs once at client startup. Each call only records a mapping that the game uses later, when
     * screens open, models are baked or particles spawn.
     */
    @Override
    public void onInitializeClient() {
        // Register Mailbox container screen for the client side
        class_3929.method_17542(ModScreenHandlers.MAILBOX_SCREEN_HANDLER, MailboxScreen::new);

        // Register Courier Bird Entity Client Rendering
        EntityModelLayerRegistry.registerModelLayer(CourierBirdModel.LAYER_LOCATION, CourierBirdModel::getTexturedModelData);
        // The renderer's constructor looks up its model part by CourierBirdModel.LAYER_LOCATION,
        // which is the same id registered on the line above.
        EntityRendererRegistry.register(ModEntities.COURIER_BIRD, CourierBirdEntityRenderer::new);

        // Use the cutout render layer for all Mailbox blocks
        for (class_2248 block : ModBlocks.ALL_MAILBOX_BLOCKS.values()) {
            // Cutout keeps the transparent texels of the mailbox textures see-through instead of
            // drawing them opaque. Every value in ALL_MAILBOX_BLOCKS gets the same layer.
            BlockRenderLayerMap.INSTANCE.putBlock(block, class_1921.method_23581());
        }

        // Sprite factories for the particle definitions shipped in assets/dalsavik_mailbox/particles
        ParticleFactoryRegistry.getInstance().register(ModParticles.POST_SPARKLE, class_675.class_676::new);
        // Both particle types share one factory type, so they differ only in the sprites listed in
        // their particle definitions.
        ParticleFactoryRegistry.getInstance().register(ModParticles.FEATHER, class_675.class_676::new);

        // Register Address Book Sync Client subscriber for Server-to-Client address book synchronization
        ClientPlayNetworking.registerGlobalReceiver(MailboxNetwork.S2C_SYNC_ADDRESS_BOOK, (client, handler, buf, responseSender) -> {
            // The packet holds a var-int count followed by that many addresses, each decoded by
            // MailboxAddress.readFromBuf in the order they were written. A count of 0 or less
            // yields an empty list, which makes AddressBookScreen show its instructions instead.
            int count = buf.method_10816();
            List<MailboxAddress> addresses = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                addresses.add(MailboxAddress.readFromBuf(buf));
            }
            // The receiver runs off the client's main thread, so the finished list is handed over
            // through client.execute. The buffer is read completely before that because it belongs
            // to this handler call.
            client.execute(() -> MailboxScreen.setCachedAddresses(addresses));
        });
    }

    /** Opens the Parchment Letter Writer UI screen for Players */
    public static void openLetterScreen(class_1799 stack, class_1268 hand) {
        // Replaces whatever screen is open. The stack lets LetterScreen preload the letter's tags
        // and decide from its item whether it is sealed.
        class_310.method_1551().method_1507(new LetterScreen(stack, hand));
    }

    /** Opens the Mailbox Address Directory Viewer UI screen for Players */
    public static void openAddressBookScreen(class_1799 stack) {
        // The new screen asks the server for the saved addresses when it initialises, so its list
        // refreshes each time it opens.
        class_310.method_1551().method_1507(new AddressBookScreen(stack));
    }
}
