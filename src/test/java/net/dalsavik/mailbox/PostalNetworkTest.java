/*
 * Covers the postal network as a whole on a running server. It checks what the mod registers at
 * load, the config file, and mailbox registration on placing and breaking. It also checks the
 * screen's dispatch checks, transit timing and ETA text, and what becomes of a parcel whose
 * destination is unloaded, missing or full. Most scenarios send from a mailbox at HOME to one at
 * FAR, or to NOWHERE where none is placed, and advance time with tick(). The timings rely on the
 * defaults checked in the config test: 100 base ticks, 10 blocks a second, a 600-tick
 * cross-dimension penalty and a 6000-tick cap.
 */
package net.dalsavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dalsavik.mailbox.block.MailboxBlock;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.block.entity.ModBlockEntities;
import net.dalsavik.mailbox.client.screen.MailboxScreen;
import net.dalsavik.mailbox.entity.ModEntities;
import net.dalsavik.mailbox.item.ModItemGroups;
import net.dalsavik.mailbox.item.ModItems;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.particle.ModParticles;
import net.dalsavik.mailbox.postal.MailParcelData;
import net.dalsavik.mailbox.postal.MailParcelData.DeliveryStatus;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.MailboxConfig;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.dalsavik.mailbox.screen.MailboxScreenHandler;
import net.dalsavik.mailbox.screen.ModScreenHandlers;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1542;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_5134;
import net.minecraft.class_5135;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

import static net.dalsavik.mailbox.postal.MailDeliveryEngine.calculateTransitTicks;
import static net.dalsavik.mailbox.postal.MailDeliveryEngine.formatEta;

class PostalNetworkTest extends GameTestBase {
    private static final String MOD = "dalsavik_mailbox";
    private static final class_2960 OW = new class_2960("minecraft", "overworld");
    private static final class_2338 HOME = new class_2338(0, 64, 2);
    private static final class_2338 FAR = new class_2338(100, 64, 0);
    /**
     * No mailbox is ever placed here, so parcels sent to it fail on arrival.
     */
    private static final class_2338 NOWHERE = new class_2338(50, 64, 0);
    /**
     * An empty stamp slot, which the timings below show gives standard service.
     */
    private static final class_1799 NO_STAMP = class_1799.field_8037;

    private static class_1799 stack(class_1935 item, int count) {
        return new class_1799(item, count);
    }

    private static Set<String> modPaths(class_2378<?> registry) {
        // Keeps only ids in the mod's namespace and returns their paths, so set equality checks
        // that nothing is missing and nothing extra is registered.
        return registry.method_10235().stream().filter(id -> id.method_12836().equals(MOD)).map(class_2960::method_12832).collect(Collectors.toSet());
    }

    private static class_2960 id(String path) {
        return new class_2960(MOD, path);
    }

    /** Opens the mailbox at from, fills its send slots and stamp, types the target and clicks Dispatch. */
    private void dispatch(class_2338 from, class_2338 to, class_1799 stamp, class_1799... items) {
        useOnBlock(from);
        MailboxBlockEntity box = (MailboxBlockEntity) world.method_8321(from);
        // Items go into slots 9 onward in the order given, and the stamp goes into slot 14. Both
        // overwrite what those slots held, while slots past the given items keep their contents.
        for (int i = 0; i < items.length; i++) box.method_5447(9 + i, items[i]);
        box.method_5447(14, stamp);
        List<class_342> fields = textFields();
        // The coordinate fields are 1 to 3, because field 0 is the mailbox name used by the rename
        // test.
        type(fields.get(1), "" + to.method_10263());
        type(fields.get(2), "" + to.method_10264());
        type(fields.get(3), "" + to.method_10260());
        click("Dispatch");
    }

    private String label(String prefix) {
        // Returns the whole label of the first widget starting with prefix, so any suffix the
        // button gained would show in the comparison.
        return screen().method_25396().stream().filter(e -> e instanceof class_339 w && w.method_25369().getString().startsWith(prefix))
                .map(e -> ((class_339) e).method_25369().getString()).findFirst().orElseThrow();
    }

    private List<String> drops() {
        // Each dropped stack reads as count and path, for example "2 parcel_box".
        return entities(class_1542.class).stream().map(e -> e.method_6983().toString()).collect(Collectors.toList());
    }

    private boolean full(class_2338 pos, int incoming) {
        // Asks the transit manager whether incoming more entries would overfill the overworld
        // mailbox at pos. The count includes parcels already waiting or in flight for it, as the
        // last test shows.
        return transit().isDestinationFull(game.server, OW, pos, incoming);
    }

    @Test
    void modLoadRegistersBlocksItemsEntitySoundsParticlesHandlerAndReceivers() {
        List<String> boxes = List.of("oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "crimson", "warped", "iron", "gilded")
                .stream().map(w -> w + "_mailbox").collect(Collectors.toList());
        List<String> items = List.of("letter", "sealed_letter", "parcel_box", "sealed_parcel", "address_book",
                "postal_stamp_standard", "postal_stamp_express", "postal_stamp_ender", "courier_whistle");
        assertEquals(Set.copyOf(boxes), modPaths(class_7923.field_41175));
        List<String> allItems = new ArrayList<>(boxes);
        allItems.addAll(items);
        assertEquals(Set.copyOf(allItems), modPaths(class_7923.field_41178));
        for (String box : boxes) {
            MailboxBlock block = (MailboxBlock) class_7923.field_41175.method_10223(id(box));
            // Each mailbox block is also reached through the block item of the same id, and the
            // shared block entity type accepts its default state.
            assertSame(block, ((class_1747) class_7923.field_41178.method_10223(id(box))).method_7711());
            assertTrue(ModBlockEntities.MAILBOX_BLOCK_ENTITY.method_20526(block.method_9564()), box);
        }
        assertSame(ModBlockEntities.MAILBOX_BLOCK_ENTITY, class_7923.field_41181.method_10223(id("mailbox")));
        assertSame(ModItems.COURIER_WHISTLE, class_7923.field_41178.method_10223(id("courier_whistle")));
        assertSame(ModItemGroups.ITEM_GROUP, class_7923.field_44687.method_10223(id("general")));
        assertSame(ModEntities.COURIER_BIRD, class_7923.field_41177.method_10223(id("courier_bird")));
        // The courier bird's default attribute container gives 10.0 for the attribute asked for.
        assertEquals(10.0, class_5135.method_26873(ModEntities.COURIER_BIRD).method_26864(class_5134.field_23716));
        assertEquals(Set.of("mailbox_open", "mailbox_close", "mail_sent", "mail_delivered", "mail_flag_flip", "carrier_bird_flap",
                "carrier_bird_coo", "letter_open", "parcel_pack", "courier_whistle"), modPaths(class_7923.field_41172));
        assertSame(ModParticles.POST_SPARKLE, class_7923.field_41180.method_10223(id("post_sparkle")));
        assertSame(ModParticles.FEATHER, class_7923.field_41180.method_10223(id("feather")));
        assertSame(ModScreenHandlers.MAILBOX_SCREEN_HANDLER, class_7923.field_41187.method_10223(id("mailbox")));
        for (class_2960 channel : List.of(MailboxNetwork.C2S_SEND_MAIL, MailboxNetwork.C2S_COLLECT_ALL, MailboxNetwork.C2S_DENY_PARCEL,
                MailboxNetwork.C2S_RENAME_MAILBOX, MailboxNetwork.C2S_SAVE_ADDRESS, MailboxNetwork.C2S_REQUEST_ADDRESS_BOOK,
                MailboxNetwork.C2S_BOOKMARK_MAILBOX, MailboxNetwork.C2S_SEAL_LETTER)) {
            // Fabric's registerGlobalReceiver returns false when the channel already has a global
            // receiver, so false here proves the mod registered one.
            assertFalse(ServerPlayNetworking.registerGlobalReceiver(channel, (s, p, h, b, r) -> { }), channel + " has no receiver");
        }
    }

    @Test
    void configIsWrittenWithDefaultsAndAnEditedValueIsUsedOnTheNextStart() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(MailboxConfig.FILE_NAME);
        // Any existing config is held in memory and written back in finally, so the test leaves
        // the config directory as it found it.
        byte[] original = Files.exists(file) ? Files.readAllBytes(file) : null;
        try {
            Files.deleteIfExists(file);
            // With no file present, the fresh load writes the defaults, and a trip with no
            // distance then takes only the base 100 ticks.
            assertEquals(100, nextStartTransitTicks());
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            assertEquals(JsonParser.parseString("{speedBlocksPerSecond: 10.0, baseTransitTicks: 100, crossDimensionPenaltyTicks: 600,"
                    + " maxTransitTicks: 6000, maxActiveFlightsPerPlayer: 5, inboxSlotCount: 9, enableCourierBird: true}"), json);
            // Only baseTransitTicks changes. The next start uses 40, and the file still holds 40
            // afterwards.
            json.addProperty("baseTransitTicks", 40);
            Files.writeString(file, json.toString());
            assertEquals(40, nextStartTransitTicks());
            assertEquals(40, JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("baseTransitTicks").getAsInt());
        } finally {
            if (original != null) Files.write(file, original);
            else Files.deleteIfExists(file);
        }
    }

    /** Loads the mod's classes afresh, as a new start does, and asks for a zero-distance standard transit. */
    private static int nextStartTransitTicks() throws Exception {
        // Turns every class path entry into a URL so a separate loader can load the mod's classes
        // again.
        URL[] urls = Arrays.stream(System.getProperty("java.class.path").split(java.io.File.pathSeparator))
                .map(p -> { try { return Path.of(p).toUri().toURL(); } catch (Exception e) { throw new IllegalStateException(e); } })
                .toArray(URL[]::new);
        // With the platform loader as parent, the mod's classes can't come from the test's own
        // loader. They load anew with fresh static state, which the inequality check confirms.
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Class<?> config = loader.loadClass(MailboxConfig.class.getName());
            assertTrue(config != MailboxConfig.class);
            // get() is called so the config is loaded, writing the file if it is missing, before
            // any transit is computed.
            config.getMethod("get").invoke(null);
            Object standard = loader.loadClass(PostalStampTier.class.getName()).getField("STANDARD").get(null);
            // calculateTransitTicks is looked up by name because its parameter types belong to the
            // fresh loader.
            Method ticks = Arrays.stream(loader.loadClass("net.dalsavik.mailbox.postal.MailDeliveryEngine").getMethods())
                    .filter(m -> m.getName().equals("calculateTransitTicks")).findFirst().orElseThrow();
            // Both dimensions and both positions are passed as null, and the test expects the base
            // time alone.
            return (int) ticks.invoke(null, null, null, null, null, standard);
        }
    }

    @Test
    void placingRegistersTheMailboxAndBreakingUnregistersItAndDropsItsContents() {
        MailboxBlockEntity box = placeMailbox(HOME);
        // Placing records the placer as owner and registers an address named Mailbox with the
        // overworld, the position and the owner.
        assertEquals(player.method_5667(), box.getOwnerUuid());
        assertEquals("Player", box.getOwnerName());
        MailboxAddress address = transit().getMailbox(OW, HOME);
        assertEquals(List.of("Mailbox", OW, HOME, player.method_5667(), "Player"),
                List.of(address.getName(), address.getDimensionId(), address.getPos(), address.getOwnerUuid(), address.getOwnerName()));

        box.method_5447(0, stack(ModItems.PARCEL_BOX, 2));
        box.method_5447(14, stack(ModItems.POSTAL_STAMP_STANDARD, 1));
        // The block state is swapped for one with the flag up; the same block entity must survive
        // that change, and nothing is dropped.
        world.method_8652(HOME, world.method_8320(HOME).method_11657(MailboxBlock.FLAG_UP, true), 3);
        assertTrue(transit().isMailboxRegistered(OW, HOME));
        assertSame(box, world.method_8321(HOME));
        assertTrue(drops().isEmpty());

        // Replacing the block with air unregisters the address and drops the contents in slot
        // order, so slot 0's boxes come before slot 14's stamp.
        world.method_8652(HOME, class_2246.field_10124.method_9564(), 3);
        assertNull(transit().getMailbox(OW, HOME));
        assertEquals(List.of("2 parcel_box", "1 postal_stamp_standard"), drops());
    }

    @Test
    void openingAMailboxShowsItsScreenAndResetsUnread() {
        class_2338 near = new class_2338(3, 64, 0);
        MailboxBlockEntity box = placeMailbox(near);
        placeMailbox(HOME);
        // The ender stamp makes the first dispatch land at once. The unstamped letter stays in
        // flight, so unread is 1.
        dispatch(HOME, near, stack(ModItems.POSTAL_STAMP_ENDER, 1), stack(ModItems.PARCEL_BOX, 1));
        dispatch(HOME, near, NO_STAMP, stack(ModItems.LETTER, 1));
        assertEquals(1, box.getPropertyDelegate().method_17390(1));
        box.setCustomMailboxName("Harbour Post");

        useOnBlock(near);
        MailboxScreenHandler handler = (MailboxScreenHandler) player.field_7512;
        assertSame(box, handler.getBlockEntity());
        // The 52 slots are the 16 mailbox slots (inbox 0 to 8, send side 9 to 15) plus the
        // player's 36.
        assertEquals(52, handler.field_7761.size());
        assertEquals(0, box.getPropertyDelegate().method_17390(1));
        assertTrue(screen() instanceof MailboxScreen);
        assertSame(handler, ((MailboxScreen) screen()).method_17577());
        List<String> texts = render(0, 0);
        // (1/9) shows one occupied inbox slot out of the configured 9.
        assertTrue(texts.containsAll(List.of("Harbour Post", "[ INBOX ]", "(1/9)", "[ DISPATCH ]")), texts.toString());

        // From (0,64,2) to (3,64,0) is √13 ≈ 3.6 blocks, about 7 travel ticks over the base 100.
        // The letter therefore lands by tick 107, and the open screen shows one new item.
        tick(107);
        assertTrue(render(0, 0).contains("NEW (1)"), render(0, 0).toString());
    }

    @Test
    void dispatchErrorsSendNothing() {
        class_2338 near = new class_2338(3, 64, 0);
        MailboxBlockEntity home = placeMailbox(HOME);
        MailboxBlockEntity away = placeMailbox(near);
        // A dispatch with a stamp but nothing to send is ignored silently: there is no chat line,
        // the stamp stays and no shipment starts.
        dispatch(HOME, near, stack(ModItems.POSTAL_STAMP_STANDARD, 1));
        assertTrue(chat().isEmpty(), chat().toString());
        assertEquals(1, home.method_5438(14).method_7947());
        assertTrue(transit().getActiveShipments().isEmpty());

        home.method_5447(9, stack(ModItems.PARCEL_BOX, 1));
        // A lone minus sign isn't a coordinate. The button label stays plain Dispatch, and
        // clicking it sends and prints nothing.
        type(textFields().get(1), "-");
        assertEquals("Dispatch", label("Dispatch"));
        click("Dispatch");
        assertEquals(1, home.method_5438(9).method_7947());
        assertTrue(transit().getActiveShipments().isEmpty() && chat().isEmpty());

        // Nine letters fill the target's 9 inbox slots, so the next dispatch is refused before
        // anything is taken from the sender.
        for (int i = 0; i < 9; i++) away.method_5447(i, stack(ModItems.LETTER, 1));
        dispatch(HOME, near, stack(ModItems.POSTAL_STAMP_STANDARD, 1), stack(ModItems.PARCEL_BOX, 1));
        assertEquals(1, chat().size());
        assertTrue(chat().get(0).contains("Target mailbox is completely full!"), chat().toString());
        assertEquals(1, home.method_5438(14).method_7947());
        assertEquals(1, home.method_5438(9).method_7947());
        assertTrue(transit().getActiveShipments().isEmpty());

        away.method_5448();
        // Five unstamped dispatches use up the configured limit of 5 active flights; each call
        // puts a fresh box into slot 9.
        for (int i = 0; i < 5; i++) dispatch(HOME, near, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        int lines = chat().size();
        // The sixth dispatch adds exactly one chat line, its box stays in slot 9, and the shipment
        // count stays at 5.
        dispatch(HOME, near, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        assertEquals(lines + 1, chat().size());
        assertTrue(chat().get(lines).contains("Flight limit reached: You already have 5 active courier flights"), chat().toString());
        assertEquals(1, home.method_5438(9).method_7947());
        assertEquals(5, transit().getActiveShipments().size());
    }

    @Test
    void parcelForAnUnloadedMailboxWaitsUntilItsChunkLoads() {
        placeMailbox(HOME);
        MailboxBlockEntity away = placeMailbox(FAR);
        // The flight takes about 300 ticks. With FAR's chunk marked unloaded, the parcel ends up
        // waiting for the chunk and leaves the active shipment list.
        dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 2));
        MailParcelData parcel = transit().getActiveShipments().get(0);
        world.setChunkLoaded(FAR, false);
        tick(300);
        assertEquals(DeliveryStatus.PENDING_CHUNK_LOAD, parcel.getStatus());
        assertTrue(transit().getActiveShipments().isEmpty());
        // a chunk-load call that comes before the mailbox's block entity is back keeps the parcel waiting
        world.method_8544(FAR);
        transit().onMailboxChunkLoaded(world, FAR);
        // A fresh block entity is attached at FAR only after the load call, so the delivery has to
        // come from later ticks.
        away = new MailboxBlockEntity(FAR, world.method_8320(FAR));
        world.method_8438(away);
        world.setChunkLoaded(FAR, true);
        // Delivery comes on the 20th tick after the chunk is marked loaded again, not before.
        tick(19);
        assertTrue(away.method_5438(0).method_7960());
        tick(1);
        assertEquals("2 parcel_box", away.method_5438(0).toString());
        // The same parcel object ends up DELIVERED.
        assertEquals(DeliveryStatus.DELIVERED, parcel.getStatus());
        assertTrue(chat().stream().anyMatch(l -> l.endsWith("You have received mail from Player at Mailbox!")), chat().toString());
    }

    @Test
    void parcelWithoutDestinationMailboxReturnsToTheSendersMailbox() {
        MailboxBlockEntity home = placeMailbox(HOME);
        // About 50 blocks take 200 ticks. On arrival the sender hears that the destination is
        // missing, and the parcel turns back.
        dispatch(HOME, NOWHERE, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        tick(200);
        String reason = "Destination mailbox not found at (50, 64, 0)";
        assertTrue(chat().get(chat().size() - 1).endsWith("[Postal Notice] Delivery failed: " + reason + ". Returning parcel to your mailbox..."), chat().toString());
        assertTrue(home.method_5438(0).method_7960());
        // The return trip takes another 200 ticks to reach slot 0 of HOME.
        tick(200);
        assertEquals("1 parcel_box", home.method_5438(0).toString());
        assertTrue(chat().get(chat().size() - 1).endsWith("[Postal Return] Your parcel could not be delivered and has returned to your mailbox! (" + reason + ")"), chat().toString());

        // the return waits for the sender's chunk; the notice goes to the sender mailbox's owner, not the (random) recipient owner
        dispatch(HOME, NOWHERE, NO_STAMP, stack(ModItems.LETTER, 1));
        tick(200);
        MailParcelData parcel = transit().getActiveShipments().get(0);
        assertTrue(parcel.isReturned());
        // With HOME unloaded, the returning letter finishes its 200 ticks and then waits as
        // PENDING_CHUNK_LOAD.
        world.setChunkLoaded(HOME, false);
        tick(200);
        assertEquals(DeliveryStatus.PENDING_CHUNK_LOAD, parcel.getStatus());
        world.setChunkLoaded(HOME, true);
        int lines = chat().size();
        // Once HOME is reloaded, the letter lands in slot 1 because slot 0 still holds the earlier
        // box, and the only new chat line is the arrival message.
        tick(40);
        assertEquals("1 letter", home.method_5438(1).toString());
        assertEquals(List.of("\ud83d\udceb [Mail] You have received mail from Player at Mailbox!"), chat().subList(lines, chat().size()));
    }

    @Test
    void returnedParcelIsDroppedWhenTheSendersMailboxIsGone() {
        // The letter left in slot 13 goes out with the three boxes, so the mailbox is empty when
        // it is broken.
        placeMailbox(HOME).method_5447(13, stack(ModItems.LETTER, 1));
        dispatch(HOME, NOWHERE, NO_STAMP, stack(ModItems.PARCEL_BOX, 3));
        tick(200);
        world.method_8652(HOME, class_2246.field_10124.method_9564(), 3);
        // Breaking the mailbox drops nothing, since everything is still in flight.
        assertTrue(drops().isEmpty());
        tick(200);
        // When the return finds no mailbox, the contents drop as item entities one block above the
        // block's centre, at (0.5, 65.0, 2.5), and the chat names the block position.
        assertEquals(List.of("3 parcel_box", "1 letter"), drops());
        class_1542 drop = entities(class_1542.class).get(0);
        assertEquals(List.of(0.5, 65.0, 2.5), List.of(drop.method_23317(), drop.method_23318(), drop.method_23321()));
        assertTrue(chat().get(chat().size() - 1).endsWith("Your parcel bounced and your mailbox was not found. Items safely dropped at 0, 64, 2!"), chat().toString());
        assertTrue(transit().getActiveShipments().isEmpty());
    }

    @Test
    void courierWhistleReportsActiveShipments() {
        placeMailbox(HOME);
        placeMailbox(FAR);
        hold(ModItems.COURIER_WHISTLE, 1);
        useHeld();
        // With nothing in flight, the whistle answers with a single line.
        assertEquals(List.of("\ud83d\udd4a\ufe0f [Postal Dispatch] No packages currently in flight."), chat());

        dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        dispatch(HOME, NOWHERE, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        int lines = chat().size();
        useHeld();
        // Unstamped, 100 blocks take 300 ticks, shown as 15s, and 50 blocks take 200 ticks, shown
        // as 10s. The missing destination is named by its coordinates.
        assertEquals(List.of("\ud83d\udd4a\ufe0f [Postal Dispatch] Active Shipments (2):", " \u2022 To: Mailbox | ETA: 15s",
                " \u2022 To: Destination [50, 64, 0] | ETA: 10s"), chat().subList(lines, chat().size()));

        // After 200 ticks the first parcel has 100 ticks (5s) left. The second has failed and is
        // on its 200-tick trip home, shown as returning to the sender's mailbox.
        tick(200);
        lines = chat().size();
        useHeld();
        assertEquals(List.of("\ud83d\udd4a\ufe0f [Postal Dispatch] Active Shipments (2):", " \u2022 To: Mailbox | ETA: 5s",
                " \u2022 To: \u21a9\ufe0f Returning to Mailbox | ETA: 10s"), chat().subList(lines, chat().size()));
    }

    @Test
    void transitTicksAndEtaFollowTheRules() {
        class_2960 nether = new class_2960("minecraft", "the_nether");
        class_2338 origin = class_2338.field_10980;
        class_2338 far = new class_2338(200, 0, 0);
        // 200 blocks at 10 a second is 20 s = 400 ticks, plus 100 base = 500.
        assertEquals(500, calculateTransitTicks(OW, origin, OW, far, PostalStampTier.STANDARD));
        // √2 ≈ 1.41 blocks adds about 2.8 ticks, giving 103.
        assertEquals(103, calculateTransitTicks(OW, origin, OW, new class_2338(1, 1, 0), PostalStampTier.STANDARD));
        // Changing dimension adds the 600-tick penalty: 500 + 600 = 1100.
        assertEquals(1100, calculateTransitTicks(OW, origin, nether, far, PostalStampTier.STANDARD));
        // Express halves the total, penalty included, giving 250 and 550.
        assertEquals(250, calculateTransitTicks(OW, origin, OW, far, PostalStampTier.EXPRESS));
        assertEquals(550, calculateTransitTicks(OW, origin, nether, far, PostalStampTier.EXPRESS));
        // Ender warp is 0 ticks whatever the distance or dimension.
        assertEquals(0, calculateTransitTicks(OW, origin, nether, new class_2338(90000, 0, 0), PostalStampTier.ENDER_WARP));
        // clamped after the stamp multiplier: 11900 -> 6000 standard, 5950 express
        assertEquals(6000, calculateTransitTicks(OW, origin, OW, new class_2338(5900, 0, 0), PostalStampTier.STANDARD));
        assertEquals(5950, calculateTransitTicks(OW, origin, OW, new class_2338(5900, 0, 0), PostalStampTier.EXPRESS));

        // ETA rounds ticks up to whole seconds (20 → 1s, 21 → 2s), and 0 or less reads Instant.
        // 1180 ticks is 59 s while 1181 becomes 1m, and seconds are padded to two digits, as in 2m
        // 05s.
        assertEquals(List.of("Instant", "Instant", "1s", "1s", "2s", "59s", "1m", "1m", "2m 05s", "5m"),
                List.of(formatEta(0), formatEta(-5), formatEta(1), formatEta(20), formatEta(21), formatEta(1180), formatEta(1181),
                        formatEta(1200), formatEta(2500), formatEta(6000)));
    }

    @Test
    void flightLimitCountsReturnedParcelsAndEnderDeliveriesLeaveTransit() {
        placeMailbox(HOME);
        MailboxBlockEntity away = placeMailbox(FAR);
        // The ender delivery lands at once and never joins the active list; after FAR is cleared,
        // nine incoming entries still fit.
        dispatch(HOME, FAR, stack(ModItems.POSTAL_STAMP_ENDER, 1), stack(ModItems.PARCEL_BOX, 1));
        assertEquals("1 parcel_box", away.method_5438(0).toString());
        assertTrue(transit().getActiveShipments().isEmpty());
        away.method_5448();
        assertFalse(full(FAR, 9));

        // The failed parcel is now returning and still active, yet it doesn't count against
        // NOWHERE's capacity.
        dispatch(HOME, NOWHERE, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        tick(200);
        assertTrue(transit().getActiveShipments().get(0).isReturned());
        assertFalse(full(NOWHERE, 9));
        // The returning parcel plus four new ones make five flights, so the sixth dispatch is
        // refused.
        for (int i = 0; i < 4; i++) dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        int lines = chat().size();
        dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        assertTrue(chat().get(lines).contains("Flight limit reached"), chat().toString());
        assertEquals(5, transit().getActiveShipments().size());
    }

    @Test
    void destinationFullCountsPendingInFlightAndIncomingAgainstFreeSlots() {
        MailboxBlockEntity home = placeMailbox(HOME);
        MailboxBlockEntity away = placeMailbox(FAR);
        // One parcel box waits for FAR's chunk.
        dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        world.setChunkLoaded(FAR, false);
        tick(300);
        for (int i = 0; i < 5; i++) away.method_5447(i, stack(ModItems.LETTER, 1));
        // unloaded: the configured inbox size stands in for the free slots
        assertFalse(full(FAR, 8));
        assertTrue(full(FAR, 9));

        world.setChunkLoaded(FAR, true);
        home.method_5447(13, stack(ModItems.LETTER, 1));
        // The letter in slot 13 goes along with the box, making one shipment that needs two slots.
        dispatch(HOME, FAR, NO_STAMP, stack(ModItems.PARCEL_BOX, 1));
        assertEquals(1, transit().getActiveShipments().size());
        // 4 free: 1 pending + 2 in flight + incoming
        assertFalse(full(FAR, 1));
        assertTrue(full(FAR, 2));
    }
}
