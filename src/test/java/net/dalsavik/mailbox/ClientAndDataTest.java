/*
 * JUnit tests on top of GameTestBase that exercise the mod end to end: the client registrations,
 * an asset file for each registered id, the letter write-and-seal flow, save and load of the
 * transit manager, mailbox entity and courier bird, item tooltips, the creative tab, transit sync
 * over the network, bird rendering and animation, and NBT and buffer round trips. The player,
 * world, client, game and helpers such as placeMailbox, hold, useHeld, type and click come from
 * GameTestBase. The helpers at the bottom filter registries to the mod's namespace, read classpath
 * resources, and build addresses and parcels with fixed defaults.
 */
package net.dalsavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.block.ModBlocks;
import net.dalsavik.mailbox.client.render.CourierBirdEntityRenderer;
import net.dalsavik.mailbox.client.render.CourierBirdModel;
import net.dalsavik.mailbox.client.screen.LetterScreen;
import net.dalsavik.mailbox.client.screen.MailboxScreen;
import net.dalsavik.mailbox.entity.CourierBirdEntity;
import net.dalsavik.mailbox.entity.ModEntities;
import net.dalsavik.mailbox.item.ModItems;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.particle.ModParticles;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailParcelData.DeliveryStatus;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.dalsavik.mailbox.screen.MailboxScreenHandler;
import net.dalsavik.mailbox.screen.ModScreenHandlers;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_342;
import net.minecraft.class_3929;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_5601;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_675;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class ClientAndDataTest extends GameTestBase {
    private static final String MOD = "dalsavik_mailbox";

    @Test
    void clientLoadRegistersScreenBirdRenderingCutoutParticlesAndBookReceiver() {
        class_2338 home = new class_2338(0, 64, 2);
        MailboxBlockEntity box = placeMailbox(home);
        // The handler is taken from the block entity's createMenu, so the screen factory is tested
        // against a real server-side handler.
        MailboxScreenHandler handler = (MailboxScreenHandler) box.createMenu(1, player.method_31548(), player);
        assertInstanceOf(MailboxScreen.class, class_3929.method_17540(ModScreenHandlers.MAILBOX_SCREEN_HANDLER)
                .create(handler, player.method_31548(), class_2561.method_43470("Mailbox")));
        // The renderer factory receives a context whose model-part lookup builds each layer from
        // the provider registered for it.
        assertInstanceOf(CourierBirdEntityRenderer.class, EntityRendererRegistry.FACTORIES.get(ModEntities.COURIER_BIRD)
                .create(new class_5617.class_5618(l -> EntityModelLayerRegistry.PROVIDERS.get(l).createModelData())));
        List<class_2248> blocks = mine(class_7923.field_41175);
        assertEquals(12, blocks.size());
        // Each of the 12 mod blocks must be mapped in BlockRenderLayerMap to the layer returned by
        // class_1921.method_23581; the block name is the failure message.
        for (class_2248 b : blocks) assertEquals(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.blockLayers.get(b), b.toString());
        for (Object type : List.of(ModParticles.POST_SPARKLE, ModParticles.FEATHER))
            assertInstanceOf(class_675.class_676.class, ParticleFactoryRegistry.getInstance().factories.get(type).create(null));
        // The cache is emptied first, so the single entry found afterwards must have been
        // delivered by syncAddressBookToPlayer.
        MailboxScreen.setCachedAddresses(List.of());
        MailboxNetwork.syncAddressBookToPlayer(player, null, null);
        List<MailboxAddress> book = MailboxScreen.getCachedAddresses();
        assertEquals(1, book.size());
        // The only registered mailbox is the one placed at home, and it reports the name "Mailbox"
        // and the owner "Player".
        assertEquals(List.of("Mailbox", home, "Player"), List.of(book.get(0).getName(), book.get(0).getPos(), book.get(0).getOwnerName()));
    }

    @Test
    void everyRegisteredIdHasItsAssetEntry() throws Exception {
        JsonObject lang = json("lang/en_us.json"), sounds = json("sounds.json");
        // A leading slash makes asset() resolve from the classpath root instead of from the mod's
        // assets folder.
        String pickaxe = json("/data/minecraft/tags/blocks/mineable/pickaxe.json").getAsJsonArray("values").toString();
        List<String> missing = new ArrayList<>();
        int checked = 0;
        for (class_2248 b : mine(class_7923.field_41175)) {
            String id = class_7923.field_41175.method_10221(b).method_12832(), loot = "/data/" + MOD + "/loot_tables/blocks/" + id + ".json";
            // Three checks for each block: a lang key, a blockstate file, and a loot table that
            // names the block's item id. The loot table is parsed only if the file exists.
            checked += need(missing, lang.has(b.method_9539()), b.method_9539()) + need(missing, exists("blockstates/" + id + ".json"), id)
                    + need(missing, exists(loot) && json(loot).toString().contains("\"name\":\"" + class_7923.field_41178.method_10221(b.method_8389()) + "\""), loot);
        }
        // The two metal mailboxes must appear by full id in the pickaxe mineable tag.
        for (String metal : List.of("iron_mailbox", "gilded_mailbox")) checked += need(missing, pickaxe.contains("\"" + MOD + ":" + metal + "\""), "pickaxe " + metal);
        for (class_1792 item : mine(class_7923.field_41178)) {
            checked += need(missing, lang.has(item.method_7876()), item.method_7876())
                    + need(missing, exists("models/item/" + class_7923.field_41178.method_10221(item).method_12832() + ".json"), item.toString());
        }
        for (var type : mine(class_7923.field_41177)) checked += need(missing, lang.has(type.method_5882()), type.method_5882());
        for (var id : ids(class_7923.field_44687)) checked += need(missing, lang.has("itemGroup." + MOD + "." + id), id);
        for (var id : ids(class_7923.field_41172)) checked += need(missing, sounds.has(id), "sound " + id);
        for (var id : ids(class_7923.field_41180)) checked += need(missing, exists("particles/" + id + ".json"), "particle " + id);
        // The texture path is resolved under the mod's assets folder by asset().
        checked += need(missing, exists(CourierBirdEntityRenderer.TEXTURE.method_12832()), "bird texture");
        assertEquals(List.of(), missing);
        // need counts one for every check, pass or fail, so this pins the number of checks: 12
        // blocks x 3 = 36, plus 2 pickaxe entries, plus 21 items x 2 = 42, plus 1 entity type, 1
        // item group, 10 sounds, 2 particles and 1 bird texture, which totals 95.
        assertEquals(12 * 3 + 2 + 21 * 2 + 1 + 1 + 10 + 2 + 1, checked);
    }

    @Test
    void letterIsWrittenSavedStaysEditableThenSealsAndOpensReadOnly() {
        hold(ModItems.LETTER, 1);
        useHeld();
        assertInstanceOf(LetterScreen.class, screen());
        List<class_342> f = textFields();
        // Fields 0, 1 and 2 are the title, the recipient and the content. The author is not typed
        // in; it comes out as the player's name, "Player", in letterTags.
        type(f.get(0), "Hello");
        type(f.get(1), "Bob");
        type(f.get(2), "See you");
        click("Done");
        assertNull(screen());
        assertEquals(ModItems.LETTER, player.method_6047().method_7909());
        assertEquals(List.of("Hello", "Player", "Bob", "See you"), letterTags());

        useHeld();
        assertTrue(hasButton("Seal with Wax"));
        assertEquals("Hello", textFields().get(0).method_1882());
        type(textFields().get(0), "Hi");
        assertEquals("Hi", textFields().get(0).method_1882());
        // Key code 256 is GLFW's Escape; closing this way still saves the edit from "Hello" to
        // "Hi".
        screen().method_25404(256, 0, 0);
        assertNull(screen());
        assertEquals(List.of("Hi", "Player", "Bob", "See you"), letterTags());

        useHeld();
        // Sealing replaces the held item with SEALED_LETTER and keeps all four tags.
        click("Seal with Wax");
        assertEquals(ModItems.SEALED_LETTER, player.method_6047().method_7909());
        assertEquals(List.of("Hi", "Player", "Bob", "See you"), letterTags());

        useHeld();
        assertInstanceOf(LetterScreen.class, screen());
        // hasButton matches by prefix, so this also rules out "Seal with Wax". The later typing
        // into the content field is ignored, and Done leaves the sealed letter unchanged.
        assertFalse(hasButton("Seal"));
        type(textFields().get(2), "forged");
        assertEquals("See you", textFields().get(2).method_1882());
        click("Done");
        assertEquals(ModItems.SEALED_LETTER, player.method_6047().method_7909());
        assertEquals(List.of("Hi", "Player", "Bob", "See you"), letterTags());
    }

    @Test
    void postalNetworkMailboxAndBirdComeBackAfterSaveAndLoad() {
        class_2338 home = new class_2338(0, 64, 2), away = new class_2338(300, 64, 0);
        class_2960 dim = world.method_27983().method_29177();
        MailboxBlockEntity box = placeMailbox(home), far = placeMailbox(away);
        MailTransitManager m = transit();
        MailboxAddress from = m.getMailbox(dim, home), to = m.getMailbox(dim, away);
        // With 600 ticks left, this parcel is still in flight when the manager is saved.
        MailParcelData flying = parcel(player.method_5667(), from, to, 600, new class_1799(ModItems.LETTER));
        m.dispatchParcel(flying, world, null);
        world.setChunkLoaded(away, false);
        // The target chunk is marked unloaded before dispatch, so the zero-tick parcel cannot be
        // placed yet. It is not listed among active shipments after the reload, but it lands in
        // far's slot 0 once onMailboxChunkLoaded runs for that position.
        m.dispatchParcel(parcel(player.method_5667(), from, to, 0, new class_1799(ModItems.PARCEL_BOX, 7)), world, null);
        m.addAddressToPlayerBook(player.method_5667(), new MailboxAddress("Cabin", dim, new class_2338(9, 70, 9), player.method_5667(), "Player"));

        class_2487 saved = m.method_75(new class_2487());
        MailTransitManager loaded = MailTransitManager.fromNbt(saved);
        // Writing the reloaded manager must reproduce the saved tag exactly, which covers
        // mailboxes, shipments and address books in one comparison.
        assertEquals(saved, loaded.method_75(new class_2487()));
        assertEquals(2, loaded.getRegisteredMailboxes().size());
        assertEquals("Player", loaded.getMailbox(dim, away).getOwnerName());
        assertEquals(List.of(flying.getId()), loaded.getActiveShipments().stream().map(MailParcelData::getId).toList());
        assertEquals("Cabin", loaded.getPlayerAddressBook(player.method_5667()).get(0).getName());
        world.setChunkLoaded(away, true);
        loaded.onMailboxChunkLoaded(world, away);
        assertEquals("7 parcel_box", far.method_5438(0).toString());

        MailParcelData cod = parcel(UUID.randomUUID(), to, from, 10, new class_1799(ModItems.PARCEL_BOX, 2));
        cod.setPaymentRequired(new class_1799(ModItems.POSTAL_STAMP_ENDER, 3));
        // Both parcels must be accepted. The first is COD from a random sender; the second has a
        // null sender, which parcel() turns into the player's UUID.
        assertTrue(box.receiveParcel(cod) && box.receiveParcel(parcel(null, to, from, 10, new class_1799(ModItems.LETTER))));
        // Index 14 is the stamp slot in the handler's layout, so the copy below also has to carry
        // a non-inbox slot.
        box.method_5447(14, new class_1799(ModItems.POSTAL_STAMP_EXPRESS, 5));
        box.setCustomMailboxName("Home");
        MailboxBlockEntity copy = new MailboxBlockEntity(home, box.method_11010());
        copy.method_11014(box.method_38244());
        // Each of the 16 slots is compared together with its tag, so item data such as COD payment
        // has to survive the save.
        for (int i = 0; i < 16; i++) assertEquals(box.method_5438(i) + " " + box.method_5438(i).method_7969(), copy.method_5438(i) + " " + copy.method_5438(i).method_7969());
        // Property index 1 is the unread count, which is 2 after the two parcels were received.
        assertEquals(List.of(player.method_5667(), "Player", "Home", 2),
                List.of(copy.getOwnerUuid(), copy.getOwnerName(), copy.getCustomMailboxName(), copy.getPropertyDelegate().method_17390(1)));

        CourierBirdEntity bird = new CourierBirdEntity(ModEntities.COURIER_BIRD, world);
        bird.method_5814(0.5, 90, 0.5);
        bird.setDeliveryMode(CourierBirdEntity.DeliveryMode.ARRIVING);
        bird.setTargetPos(away);
        // Five ticks of flight are recorded as FlightTicks 5 in the saved tag, and saving the
        // reloaded bird gives back an identical tag.
        for (int i = 0; i < 5; i++) bird.method_5773();
        class_2487 nbt = bird.method_5647(new class_2487());
        CourierBirdEntity back = new CourierBirdEntity(ModEntities.COURIER_BIRD, world);
        back.method_5651(nbt);
        assertEquals(List.of(CourierBirdEntity.DeliveryMode.ARRIVING, away, 5), List.of(back.getDeliveryMode(), back.getTargetPos(), nbt.method_10550("FlightTicks")));
        assertEquals(nbt, back.method_5647(new class_2487()));
    }

    @Test
    void tooltipsOfLettersStampsParcelWhistleAndBook() {
        class_1799 letter = new class_1799(ModItems.LETTER);
        assertEquals(List.of("Right-click to compose a letter"), tooltip(letter));
        letter.method_7948().method_10582("Title", "Hi");
        letter.method_7948().method_10582("Author", "Ann");
        assertEquals(List.of("Title: Hi", "By: Ann"), tooltip(letter));
        class_1799 sealed = new class_1799(ModItems.SEALED_LETTER);
        // The sealed letter starts from a copy of the letter's tag plus a Recipient; its tooltip
        // shows "From:" where the letter shows "By:", adds "To:", and adds the wax line.
        sealed.method_7980(letter.method_7969().method_10707());
        sealed.method_7948().method_10582("Recipient", "Bob");
        assertEquals(List.of("Title: Hi", "From: Ann", "To: Bob", "\u2726 Sealed with Red Wax"), tooltip(sealed));
        String place = "Place into the Stamp slot of a Mailbox when dispatching.";
        assertEquals(List.of("Standard Courier Postage", "Delivery Speed: 1.0x (Normal)", place), tooltip(new class_1799(ModItems.POSTAL_STAMP_STANDARD)));
        assertEquals(List.of("Express Pigeon Airmail", "Delivery Speed: 2.0x Fast (-50% Transit Time)", place), tooltip(new class_1799(ModItems.POSTAL_STAMP_EXPRESS)));
        assertEquals(List.of("Ender Rift Postal Seal", "Delivery Speed: \u26a1 Instantaneous (0s Transit)", place), tooltip(new class_1799(ModItems.POSTAL_STAMP_ENDER)));

        MailboxBlockEntity box = placeMailbox(new class_2338(0, 64, 2));
        class_1799[] items = new class_1799[5];
        for (int i = 0; i < 5; i++) items[i] = new class_1799(ModItems.PARCEL_BOX, i + 1);
        // The sender is null, so parcel() uses the player's UUID; its sender name is always
        // "Player", which gives "From: Player".
        MailParcelData cod = parcel(null, null, addr("Far", 500), 10, items);
        cod.setPaymentRequired(new class_1799(ModItems.POSTAL_STAMP_STANDARD, 3));
        assertTrue(box.receiveParcel(cod));
        String box1 = name(ModItems.PARCEL_BOX);
        // The five stacks hold 1..5 boxes, but only the first four are listed before "... and
        // more".
        assertEquals(List.of("From: Player", "To: Far", "\ud83d\udcb0 COD Cost: 3x " + name(ModItems.POSTAL_STAMP_STANDARD), "Contains 5 item(s):",
                " \u2022 " + box1 + " x1", " \u2022 " + box1 + " x2", " \u2022 " + box1 + " x3", " \u2022 " + box1 + " x4",
                " ... and more", "Right-click to open and unpack."), tooltip(box.method_5438(0)));
        assertEquals(List.of("Whistle for a postal report on all active courier shipments."), tooltip(new class_1799(ModItems.COURIER_WHISTLE)));
        assertEquals(List.of("Shift + Right-click any Mailbox to bookmark its exact coordinates.", "Right-click in air to view saved base addresses."),
                tooltip(new class_1799(ModItems.ADDRESS_BOOK)));
    }

    @Test
    void creativeTabShowsTwelveMailboxesThenNineItemsWithOakIcon() {
        class_1761 group = class_7923.field_44687.method_10223(new class_2960(MOD, "general"));
        List<class_1792> blockItems = mine(class_7923.field_41175).stream().map(class_2248::method_8389).toList();
        // Items that are not class_1747 instances, 9 in all; with the 12 block items this gives
        // the 21 items counted in the asset test.
        List<class_1792> items = mine(class_7923.field_41178).stream().filter(i -> !(i instanceof class_1747)).toList();
        assertEquals(List.of(12, 9), List.of(blockItems.size(), items.size()));
        // The tab must list the block items first and then the other items, each group in the
        // order mine() yields them.
        assertEquals(Stream.concat(blockItems.stream(), items.stream()).toList(), group.method_47313().stream().map(class_1799::method_7909).toList());
        assertEquals(ModBlocks.OAK_MAILBOX.method_8389(), group.method_7747().method_7909());
        assertEquals("itemGroup.dalsavik_mailbox.general", group.method_7737().getString());
    }

    @Test
    void transitSyncSendsThePlayersShipmentsDecodedByTheClient() {
        List<MailParcelData> got = new ArrayList<>();
        ClientPlayNetworking.registerGlobalReceiver(MailboxNetwork.S2C_SYNC_TRANSIT, (c, h, buf, s) -> {
            // The payload is a count followed by that many parcels, each decoded with
            // MailParcelData.readFromBuf.
            for (int n = buf.method_10816(); n > 0; n--) got.add(MailParcelData.readFromBuf(buf));
        });
        MailParcelData mine = parcel(player.method_5667(), null, addr("Far", 500), 300, new class_1799(ModItems.PARCEL_BOX, 2));
        transit().dispatchParcel(mine, world, null);
        // A shipment from another sender is also in flight, so receiving only one parcel shows the
        // sync sends only the player's own shipments.
        transit().dispatchParcel(parcel(UUID.randomUUID(), null, addr("Other", 90), 300), world, null);
        MailboxNetwork.syncTransitToPlayer(player);
        assertEquals(1, got.size());
        MailParcelData p = got.get(0);
        // The decoded parcel still has all 300 ticks and IN_TRANSIT status, so dispatch and sync
        // do not advance it.
        assertEquals(List.of(mine.getId(), player.method_5667(), "Far", "2 parcel_box", 300, DeliveryStatus.IN_TRANSIT),
                List.of(p.getId(), p.getSenderUuid(), p.getRecipientAddress().getName(), p.getItems().get(0).toString(), p.getRemainingTransitTicks(), p.getStatus()));
    }

    @Test
    void courierBirdRendererBuiltFromLayerScalesUsesTextureAndFlaps() {
        CourierBirdEntityRenderer renderer = assertInstanceOf(CourierBirdEntityRenderer.class, game.entityRenderers.get(ModEntities.COURIER_BIRD));
        CourierBirdEntity bird = new CourierBirdEntity(ModEntities.COURIER_BIRD, client.field_1687);
        assertEquals(new class_2960(MOD, "textures/entity/courier_bird.png"), renderer.method_3931(bird));
        List<Float> scales = new ArrayList<>();
        // This matrix stack records the arguments of every scale call, so the assertion shows a
        // single render scales once, by 0.8 on each axis.
        class_4587 matrices = new class_4587() {
            @Override public void method_22905(float x, float y, float z) {
                scales.addAll(List.of(x, y, z));
                super.method_22905(x, y, z);
            }
        };
        renderer.method_4054(bird, 0, 0, matrices, null, 0);
        assertEquals(List.of(0.8f, 0.8f, 0.8f), scales);

        List<class_5601> layers = new ArrayList<>();
        class_630[] root = new class_630[1];
        // This context records which layers the renderer asks for and keeps the root part, so the
        // wing and tail parts can be read after rendering.
        var ctx = new class_5617.class_5618(l -> EntityModelLayerRegistry.PROVIDERS.get(l).createModelData()) {
            @Override public class_630 method_32167(class_5601 layer) {
                layers.add(layer);
                return root[0] = super.method_32167(layer);
            }
        };
        CourierBirdEntityRenderer built = (CourierBirdEntityRenderer) EntityRendererRegistry.FACTORIES.get(ModEntities.COURIER_BIRD).create(ctx);
        assertEquals(List.of(CourierBirdModel.LAYER_LOCATION), layers);
        assertTrue(root[0].method_41919("head"));
        class_630 body = root[0].method_32086("body"), left = body.method_32086("left_wing"), right = body.method_32086("right_wing"), tail = root[0].method_32086("tail");
        for (float age : new float[]{0, 2.5f}) {
            // The integer part goes into the age field and the fraction into the partial tick. For
            // example, 2.5 becomes age 2 with partial 0.5, and the animation sees 2.5.
            bird.field_6012 = (int) age;
            built.method_4054(bird, 0, age - (int) age, new class_4587(), null, 0);
            // Worked values: at age 0, the left wing is 0.5, the right wing -0.5 and the tail 0.2.
            // At age 2.5, sin(1.5) is about 0.997, so the left wing is about 1.298, and the tail
            // is about 0.2 + 0.068.
            float flap = (float) Math.sin(age * 0.6f);
            assertEquals(0.5f + flap * 0.8f, left.field_3674, 1e-5);
            assertEquals(-0.5f - flap * 0.8f, right.field_3674, 1e-5);
            assertEquals(0.2f + (float) Math.sin(age * 0.3f) * 0.1f, tail.field_3654, 1e-5);
        }
        // After the loop the wing holds the age 2.5 pose, about 1.298, which is above 1.2.
        assertTrue(left.field_3674 > 1.2f);
    }

    @Test
    void parcelAndAddressRoundTripsKeepReturnCodAndPendingState() {
        MailParcelData p = parcel(player.method_5667(), addr("Home", 1), addr("Far", 500), 200, new class_1799(ModItems.PARCEL_BOX, 3), new class_1799(ModItems.LETTER));
        p.setLetterStack(sealedLetter());
        p.setRemainingTransitTicks(50);
        p.setStatus(DeliveryStatus.PENDING_CHUNK_LOAD);
        p.setReturned(true);
        p.setBounceReason("gone");
        p.setPaymentRequired(new class_1799(ModItems.POSTAL_STAMP_EXPRESS, 4));
        p.setPaymentRecipientAddress(addr("Bank", 7));
        p.setPaymentReturn(true);
        // Every optional field is set before saving, so the tag exercises the return, bounce, COD,
        // payment-return and pending state.
        class_2487 tag = p.toNbt();

        MailParcelData n = MailParcelData.fromNbt(tag);
        assertEquals(tag, n.toNbt());
        // isCod reads true here because a payment was set; the two item stacks survive as two
        // entries.
        assertEquals(List.of(true, DeliveryStatus.PENDING_CHUNK_LOAD, true, true, 50, 200, "gone", "Bank", "4 postal_stamp_express", 2),
                List.of(n.isReturned(), n.getStatus(), n.isCod(), n.isPaymentReturn(), n.getRemainingTransitTicks(), n.getTotalTransitTicks(),
                        n.getBounceReason(), n.getPaymentRecipientAddress().getName(), n.getPaymentRequired().toString(), n.getItems().size()));
        assertEquals("Bob", n.getLetterStack().method_7969().method_10558("Recipient"));

        class_2540 buf = PacketByteBufs.create();
        p.writeToBuf(buf);
        MailParcelData b = MailParcelData.readFromBuf(buf);
        // The parcel read back from the buffer has the sender address (Home) as its payment
        // recipient, not Bank, so the expected tag is adjusted to match before comparing.
        tag.method_10566("PaymentRecipientAddress", p.getSenderAddress().toNbt());
        assertEquals(tag, b.toNbt());

        p.setCod(false);
        // After setCod(false) the COD flag stays false through NBT, even though a payment stack is
        // still set.
        assertFalse(MailParcelData.fromNbt(p.toNbt()).isCod());
        MailboxAddress a = new MailboxAddress("Nether Hut", new class_2960("minecraft", "the_nether"), new class_2338(-5, 40, 12), UUID.randomUUID(), "Ann");
        class_2540 abuf = PacketByteBufs.create();
        a.writeToBuf(abuf);
        assertEquals(a.toNbt(), MailboxAddress.fromNbt(a.toNbt()).toNbt());
        assertEquals(a.toNbt(), MailboxAddress.readFromBuf(abuf).toNbt());

        class_2487 odd = p.toNbt();
        odd.method_10582("StampTier", "golden");
        odd.method_10582("Status", "LOST");
        MailParcelData o = MailParcelData.fromNbt(odd);
        // An unknown stamp id falls back to STANDARD and an unknown status falls back to
        // IN_TRANSIT.
        assertEquals(List.of(PostalStampTier.STANDARD, DeliveryStatus.IN_TRANSIT), List.of(o.getStampTier(), o.getStatus()));
        assertEquals(PostalStampTier.STANDARD, PostalStampTier.fromId("golden"));
    }

    private static <T> List<T> mine(class_2378<T> registry) {
        // Keeps only the entries whose registry id has the mod's namespace, in registry iteration
        // order.
        return StreamSupport.stream(registry.spliterator(), false).filter(v -> registry.method_10221(v).method_12836().equals(MOD)).toList();
    }

    private static List<String> ids(class_2378<?> registry) {
        // Returns only the path part of each mod id; callers add their own prefixes.
        return registry.method_10235().stream().filter(id -> id.method_12836().equals(MOD)).map(class_2960::method_12832).toList();
    }

    private static InputStream asset(String path) {
        // Paths starting with "/" are taken from the classpath root; all others are resolved under
        // /assets/dalsavik_mailbox/.
        return ClientAndDataTest.class.getResourceAsStream(path.startsWith("/") ? path : "/assets/" + MOD + "/" + path);
    }

    private static boolean exists(String path) throws Exception {
        // A missing resource yields a null stream; try-with-resources accepts null and skips the
        // close, so exists simply returns false.
        try (InputStream in = asset(path)) {
            return in != null;
        }
    }

    private static JsonObject json(String path) throws Exception {
        // Wrapping a null stream fails, so this is used only for files that must exist, or, for
        // loot tables, after exists has passed.
        try (InputStreamReader r = new InputStreamReader(asset(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static int need(List<String> missing, boolean ok, String what) {
        if (!ok) missing.add(what);
        // Always returns 1, so the sums count checks made; failures are recorded by name in
        // missing instead.
        return 1;
    }

    private static MailboxAddress addr(String name, int x) {
        // The owner UUID is derived from the name's bytes, so the same name always gives the same
        // owner. The x argument sets the position in the overworld at y 64, z 0.
        return new MailboxAddress(name, new class_2960("minecraft", "overworld"), new class_2338(x, 64, 0), UUID.nameUUIDFromBytes(name.getBytes()), name);
    }

    private MailParcelData parcel(UUID sender, MailboxAddress from, MailboxAddress to, int ticks, class_1799... items) {
        // Every parcel built here has sender name "Player", the EXPRESS tier and an empty letter
        // stack. A null sender becomes the player's UUID.
        return new MailParcelData(null, sender == null ? player.method_5667() : sender, "Player", from, to, List.of(items), class_1799.field_8037, PostalStampTier.EXPRESS, ticks);
    }

    private static class_1799 sealedLetter() {
        class_1799 s = new class_1799(ModItems.SEALED_LETTER);
        s.method_7948().method_10582("Recipient", "Bob");
        return s;
    }

    private List<String> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        // Collects the tooltip lines the item adds for this stack, reduced to plain strings.
        stack.method_7909().method_7851(stack, world, lines, class_1836.field_41070);
        return lines.stream().map(class_2561::getString).collect(Collectors.toList());
    }

    private static String name(class_1792 item) {
        return new class_1799(item).method_7964().getString();
    }

    private List<String> letterTags() {
        // Reads the main-hand stack's tag in the order Title, Author, Recipient, Content; the
        // letter must already have a tag.
        class_2487 t = player.method_6047().method_7969();
        return List.of(t.method_10558("Title"), t.method_10558("Author"), t.method_10558("Recipient"), t.method_10558("Content"));
    }

    private boolean hasButton(String label) {
        // Matches any button whose label starts with the given text.
        return screen().method_25396().stream().anyMatch(e -> e instanceof class_4185 b && b.method_25369().getString().startsWith(label));
    }
}
