package net.dalsavik.mailbox;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.dalsavik.mailbox.block.ModBlocks;
import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.postal.MailTransitManager;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1935;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeEach;
import standin.StandInGame;

/**
 * Starts the mod through the stand-in launcher and acts as the player: placing, right-clicking,
 * clicking and typing in the open screen, and ticking the server.
 */
abstract class GameTestBase {
    protected StandInGame game;
    protected class_3222 player;
    protected class_310 client;
    protected class_3218 world;

    @BeforeEach
    void startGame() throws Exception {
        // Each test starts a fresh game, so no mailbox, shipment or chat line carries over.
        game = StandInGame.start();
        player = game.player;
        client = game.client;
        world = game.server.method_30002();
    }

    protected MailTransitManager transit() {
        return MailTransitManager.get(game.server);
    }

    protected void hold(class_1799 stack) {
        player.method_6122(class_1268.field_5808, stack);
    }

    protected void hold(class_1935 item, int count) {
        hold(new class_1799(item, count));
    }

    /** Places an oak mailbox at pos, as the player does with the block item on the block below. */
    protected MailboxBlockEntity placeMailbox(class_2338 pos) {
        hold(ModBlocks.OAK_MAILBOX, 1);
        // The click lands on the top face of the block below, so the placed block appears at pos
        // itself.
        useOnBlock(pos.method_10074());
        MailboxBlockEntity mailbox = (MailboxBlockEntity) world.method_8321(pos);
        assertNotNull(mailbox, "no mailbox placed at " + pos);
        return mailbox;
    }

    /** Right-clicks the block at pos from the client, as the game's interaction does. */
    protected void useOnBlock(class_2338 pos) {
        // The hit point is the top centre of the block, on its upward face.
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5), class_2350.field_11036, pos, false);
        client.field_1761.method_2896(client.field_1724, class_1268.field_5808, hit);
    }

    /** Right-clicks in the air with the held item. */
    protected void useHeld() {
        client.field_1761.method_2919(client.field_1724, class_1268.field_5808);
    }

    protected class_437 screen() {
        return client.field_1755;
    }

    /** Left-clicks the first widget of the open screen whose label starts with the given text. */
    protected void click(String label) {
        class_339 widget = screen().method_25396().stream()
                .filter(e -> e instanceof class_339 w && w.method_25369().getString().startsWith(label))
                .map(e -> (class_339) e).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
        // Clicks one pixel inside the widget's corner so the click falls on this widget; a screen
        // that ignores the click fails the test.
        assertTrue(screen().method_25402(widget.method_46426() + 1, widget.method_46427() + 1, 0));
    }

    protected List<class_342> textFields() {
        return screen().method_25396().stream().filter(e -> e instanceof class_342).map(e -> (class_342) e).collect(Collectors.toList());
    }

    /** Clicks into the field, erases its text and types the new one. */
    protected void type(class_342 field, String text) {
        screen().method_25402(field.method_46426() + 1, field.method_46427() + 1, 0);
        // One key press for each character already in the field, so the old text is gone before
        // typing starts.
        for (int i = field.method_1882().length(); i > 0; i--) screen().method_25404(259, 0, 0);
        // Characters go to the screen, which passes them to the field focused by the click above.
        for (char c : text.toCharArray()) screen().method_25400(c, 0);
    }

    /** Renders the open screen with the mouse at (x, y) and returns the texts it draws. */
    protected List<String> render(int mouseX, int mouseY) {
        class_332 context = new class_332();
        screen().method_25394(context, mouseX, mouseY, 0);
        return context.drawnTexts;
    }

    protected void tick(int ticks) {
        game.tick(ticks);
    }

    protected List<String> chat() {
        // Holds only this player's messages; another player's messages are read from that player's
        // own list.
        return player.receivedMessages.stream().map(class_2561::getString).collect(Collectors.toList());
    }

    protected <T extends class_1297> List<T> entities(Class<T> type) {
        // Covers every entity in the world, keeping instances of the given class or its
        // subclasses.
        return java.util.stream.StreamSupport.stream(world.method_27909().spliterator(), false)
                .filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }
}
