/*
 * Shows the player's saved mailbox addresses in a parchment-styled panel. Opening the screen sends
 * an empty request packet to the server, and the receiver in AdventureMailboxClient stores the
 * reply through MailboxScreen. The render pass reads that cache every frame, so the list appears
 * as soon as the reply lands. While the cache is empty it shows bookmarking instructions and the
 * player's current block position instead.
 */
package net.dalsavik.mailbox.client.screen;

import java.util.List;

import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class AddressBookScreen extends class_437 {
    private final class_1799 bookStack;

    public AddressBookScreen(class_1799 bookStack) {
        super(class_2561.method_43470("Postal Address Directory"));
        this.bookStack = bookStack;
    }

    @Override
    protected void method_25426() {
        // init runs on first open and again after each window resize, so the request below is sent
        // each time.
        super.method_25426();

        // Request the saved addresses from the Server
        ClientPlayNetworking.send(MailboxNetwork.C2S_REQUEST_ADDRESS_BOOK, PacketByteBufs.empty());

        // Centres a 220x180 panel. Render recomputes the same origin, so the Close button lands
        // under the page; on a 480x270 scaled window, x=130 and y=45.
        int x = (this.field_22789 - 220) / 2;
        int y = (this.field_22790 - 180) / 2;

        // "Close" button
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), button -> {
            // Closes without sending anything, since the only packet this screen sends is the
            // request in init.
            this.method_25419();
        }).method_46434(x + 70, y + 148, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn first so that the panel, the text and finally the widgets from super render on top
        // of it.
        this.method_25420(context);

        int x = (this.field_22789 - 220) / 2;
        int y = (this.field_22790 - 180) / 2;

        // Draw custom parchment-style leather frame background
        context.method_25294(x, y, x + 220, y + 180, 0xFF3E2723); // Dark Leather Border
        // The page below is inset 8 pixels and ends at y+140, leaving room for the Close button at
        // y+148.
        context.method_49601(x, y, 220, 180, 0xFF8D6E63);

        // Draw antique parchment page
        context.method_25294(x + 8, y + 8, x + 212, y + 140, 0xFFFFF8E1); // Cream Parchment page
        context.method_49601(x + 8, y + 8, 204, 132, 0xFFD7CCC8);

        // Header title
        context.method_51439(this.field_22793, class_2561.method_43470("[ POSTAL DIRECTORY ]").method_27695(class_124.field_1079, class_124.field_1067), x + 16, y + 16, 0x000000, false);

        // Read anew every frame, so a reply that arrives while the screen is open shows without
        // reopening it.
        List<MailboxAddress> addrs = MailboxScreen.getCachedAddresses();

        if (!addrs.isEmpty()) {
            // The header counts every cached address, even though at most four are drawn below.
            context.method_51439(this.field_22793, class_2561.method_43470("Saved Destinations (" + addrs.size() + "):").method_27695(class_124.field_1077, class_124.field_1067), x + 16, y + 30, 0x4400, false);

            // List saved addresses
            int itemsToShow = Math.min(addrs.size(), 4); // Show first 4 addresses
            // Each entry takes 21 pixels, with the name first and the location 10 pixels lower.
            // The fourth entry therefore starts at y+107 with its location at y+117, still above
            // the page edge at y+140, and any further addresses are not listed.
            for (int i = 0; i < itemsToShow; i++) {
                MailboxAddress address = addrs.get(i);
                int itemY = y + 44 + (i * 21);

                context.method_51439(this.field_22793, class_2561.method_43470("✉ " + address.getName()).method_27695(class_124.field_1065, class_124.field_1067), x + 16, itemY, 0x552200, false);
                // Three leading spaces indent the location under the name.
                context.method_51439(this.field_22793, class_2561.method_43470("   " + address.getFormattedLocation()).method_27692(class_124.field_1063), x + 16, itemY + 10, 0x555555, false);
            }
        } else {
            // Instructions shown when no address is saved
            context.method_51439(this.field_22793, class_2561.method_43470("To bookmark a Mailbox:").method_27695(class_124.field_1063, class_124.field_1056), x + 16, y + 32, 0x444444, false);
            context.method_51439(this.field_22793, class_2561.method_43470("1. Shift + Right-click any Mailbox").method_27692(class_124.field_1074), x + 16, y + 48, 0x000000, false);
            context.method_51439(this.field_22793, class_2561.method_43470("2. Address is permanently saved").method_27692(class_124.field_1074), x + 16, y + 62, 0x000000, false);
            context.method_51439(this.field_22793, class_2561.method_43470("3. Auto-fills coords in Mailbox GUI!").method_27695(class_124.field_1077, class_124.field_1067), x + 16, y + 76, 0x5500, false);

            // Add real-time position hint
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                // Shown only when both the client and its player exist. The block position's x, y
                // and z are printed as whole numbers.
                String curr = String.format("Current Pos: %d, %d, %d", 
                    this.field_22787.field_1724.method_24515().method_10263(), 
                    this.field_22787.field_1724.method_24515().method_10264(), 
                    this.field_22787.field_1724.method_24515().method_10260());
                context.method_51439(this.field_22793, class_2561.method_43470(curr).method_27692(class_124.field_1058), x + 16, y + 106, 0x88, false);
            }
        }

        // Draws the Close button last so it sits over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
