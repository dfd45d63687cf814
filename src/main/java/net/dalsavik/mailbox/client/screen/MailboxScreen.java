/*
 * Client-side mailbox GUI with a 3x3 inbox panel, a dispatch panel with X/Y/Z fields and a
 * dimension toggle, a rename field, and a dropdown of saved addresses. Player actions become
 * packets sent through MailboxNetwork. Opening the screen requests the address book, and
 * setCachedAddresses later stores a list in a static cache and pushes it into an open
 * MailboxScreen. Every change to the coordinates or dimension recomputes an ETA label through
 * MailDeliveryEngine. The dropdown geometry is recomputed the same way in the click, scroll and
 * render methods, so all three must be changed together.
 */
package net.dalsavik.mailbox.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.dalsavik.mailbox.block.entity.MailboxBlockEntity;
import net.dalsavik.mailbox.network.MailboxNetwork;
import net.dalsavik.mailbox.postal.MailDeliveryEngine;
import net.dalsavik.mailbox.postal.MailboxAddress;
import net.dalsavik.mailbox.postal.PostalStampTier;
import net.dalsavik.mailbox.screen.MailboxScreenHandler;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_757;
import org.lwjgl.glfw.GLFW;

/**
 * Client-only screen bound to a MailboxScreenHandler, whose block entity, inbox slots and
 * unread/inbox counters it reads directly through field_2797.
 */
@Environment(EnvType.CLIENT)
public class MailboxScreen extends class_465<MailboxScreenHandler> {
    /**
     * Only 18x18 slot squares (source 7,17) and the inventory strips are cut from this texture;
     * the panels themselves are drawn as flat filled rectangles.
     */
    private static final class_2960 CONTAINER_TEXTURE = new class_2960("minecraft", "textures/gui/container/generic_54.png");

    // Address cache shared across screen instances
    private static List<MailboxAddress> cachedAddresses = new ArrayList<>();

    // Saved local states
    private List<MailboxAddress> savedAddresses = new ArrayList<>(cachedAddresses);
    /**
     * Null means the player is typing coordinates by hand. Otherwise it holds the entry picked
     * from the dropdown, and updateSavedAddresses re-points it to the matching entry whenever a
     * new list arrives.
     */
    private MailboxAddress selectedAddress = null;
    /**
     * While true, the popup captures every click, and Escape closes the popup instead of the
     * screen.
     */
    private boolean dropdownOpen = false;
    /**
     * Index of the first visible dropdown row, kept within 0..totalItems-4 by the scroll handler
     * and clamped again on each popup render.
     */
    private int dropdownScroll = 0;
    /**
     * Created in method_25426, so they are null before it runs; that is why every helper checks
     * them for null before use.
     */
    private class_342 xField, yField, zField, renameField;
    /**
     * Set locally as soon as a rename is sent, so the header shows the new name at once; while
     * null, method_2388 draws the handler's title instead.
     */
    private class_2561 customTitle = null;
    /**
     * Target dimension for both dispatch and the ETA. When set from a saved address it can hold
     * any identifier, not just one of the three in DIMENSIONS.
     */
    private class_2960 selectedDimension = new class_2960("minecraft", "overworld");
    /**
     * The order of this array defines the indices used by the toggle, the button label and the
     * tooltip: 0 overworld, 1 nether, 2 end.
     */
    private static final class_2960[] DIMENSIONS = {
            new class_2960("minecraft", "overworld"),
            new class_2960("minecraft", "the_nether"),
            new class_2960("minecraft", "the_end")
    };
    /**
     * Kept in step with selectedDimension. The toggle advances it modulo 3, and getDimIndex
     * derives it from a saved address.
     */
    private int selectedDimIndex = 0;

    // Buttons
    private class_4185 dropdownButton;
    private class_4185 dimButton;
    private class_4185 sendButton;
    private class_4185 collectAllButton;
    private class_4185 denyButton;
    private class_4185 renameButton;

    /**
     * Copies the list into the static cache. If class_310.method_1551().field_1755 is a
     * MailboxScreen, it also refreshes that instance's local list, so an already open dropdown
     * shows the new addresses.
     */
    public static void setCachedAddresses(List<MailboxAddress> addresses) {
        cachedAddresses = new ArrayList<>(addresses);
        if (class_310.method_1551().field_1755 instanceof MailboxScreen screen) {
            screen.updateSavedAddresses(addresses);
        }
    }

    /**
     * Returns the live static list rather than a copy, so anything a caller changes in it appears
     * in the next screen opened.
     */
    public static List<MailboxAddress> getCachedAddresses() {
        return cachedAddresses;
    }

    /**
     * Replaces the local list with a copy. If a destination is selected, the first entry with the
     * same dimension and position becomes the selection and the button label is refreshed. If
     * nothing matches, the old selection object is kept unchanged.
     */
    public void updateSavedAddresses(List<MailboxAddress> addresses) {
        this.savedAddresses = new ArrayList<>(addresses);
        // Find matching selected address if we were already targeting one
        if (selectedAddress != null) {
            for (MailboxAddress match : savedAddresses) {
                // Matching by dimension and position rather than equals lets a mailbox that was
                // renamed on the server stay selected and show its new name.
                if (match.getDimensionId().equals(selectedAddress.getDimensionId()) && match.getPos().equals(selectedAddress.getPos())) {
                    this.selectedAddress = match;
                    // A list can arrive before method_25426 has built the button, so the label
                    // update is skipped in that case.
                    if (this.dropdownButton != null) {
                        this.dropdownButton.method_25355(class_2561.method_43470("▾ " + truncate(match.getName(), 14)));
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the panel to 244 by 230 pixels. method_2388 draws the title at (10,8) and field_29347
     * at (41,133), both relative to the panel.
     */
    public MailboxScreen(MailboxScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        this.field_2792 = 244;
        this.field_2779 = 230;
        this.field_25269 = 41;
        this.field_25270 = 133;
        this.field_25267 = 10;
        this.field_25268 = 8;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Request the address book from the server when the screen opens
        ClientPlayNetworking.send(MailboxNetwork.C2S_REQUEST_ADDRESS_BOOK, PacketByteBufs.empty());
        // Resets the local list from the cache, because the answer to the request just sent can
        // arrive later; until then the dropdown shows whatever was cached last.
        this.savedAddresses = new ArrayList<>(cachedAddresses);
        // Each init starts with the popup closed and scrolled to the top.
        this.dropdownOpen = false;
        this.dropdownScroll = 0;

        // Centres the panel in the screen area: with a width of 480, x = (480 - 244) / 2 = 118.
        // Every layout offset below is relative to x and y.
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Rename Field (Right Panel Header)
        this.renameField = new class_342(this.field_22793, x + 130, y + 6, 68, 14, class_2561.method_43470("Rename"));
        this.renameField.method_1880(24);
        // Prefilled with the current title text so the player edits the existing name.
        this.renameField.method_1852(this.field_22785.getString());
        this.renameField.method_1856(true);
        this.renameField.method_1888(true);
        this.renameField.method_1872();
        // Text fields are registered with method_25429 while buttons use method_37063. The fields
        // are drawn explicitly in method_25394 and ticked in method_37432.
        this.method_25429(this.renameField);

        this.renameButton = class_4185.method_46430(class_2561.method_43470("Save"), btn -> saveMailboxName())
                .method_46434(x + 202, y + 6, 34, 14)
                .method_46431();
        this.method_37063(this.renameButton);

        // Bulk Interact Buttons (Left Panel lower side)
        this.collectAllButton = class_4185.method_46430(class_2561.method_43470("Collect"), btn -> {
            // The collect request carries no payload; it is sent as an empty buffer.
            ClientPlayNetworking.send(MailboxNetwork.C2S_COLLECT_ALL, PacketByteBufs.empty());
        }).method_46434(x + 14, y + 102, 48, 18).method_46431();
        this.method_37063(this.collectAllButton);

        // Scans the handler's first INBOX_SIZE slots in order and picks the lowest-numbered
        // non-empty stack whose tag holds a SenderAddress entry of type 10. It sends only that
        // slot number, so each click denies at most one stack. If no stack qualifies, nothing is
        // sent.
        this.denyButton = class_4185.method_46430(class_2561.method_43470("Deny ↩"), btn -> {
            // Find first sender-tagged letter
            for (int i = 0; i < MailboxBlockEntity.INBOX_SIZE; i++) {
                class_1799 s = this.field_2797.method_7611(i).method_7677();
                if (!s.method_7960()) {
                    class_2487 tag = s.method_7969();
                    if (tag != null && tag.method_10573("SenderAddress", 10)) {
                        class_2540 buf = PacketByteBufs.create();
                        buf.method_10804(i);
                        ClientPlayNetworking.send(MailboxNetwork.C2S_DENY_PARCEL, buf);
                        return; // deny first matching stack visible
                    }
                }
            }
        }).method_46434(x + 64, y + 102, 48, 18).method_46431();
        this.method_37063(this.denyButton);

        // Dropdown Button (Right Column)
        String initialLabel = selectedAddress != null ? "▾ " + truncate(selectedAddress.getName(), 14) : "▾ Saved Boxes...";
        // Opening the popup removes focus from all four text fields so typed keys cannot reach a
        // field hidden under it; the key handler routes keys by focus.
        this.dropdownButton = class_4185.method_46430(class_2561.method_43470(initialLabel), btn -> {
            this.dropdownOpen = !this.dropdownOpen;
            if (this.dropdownOpen) {
                // Unfocus text fields while the dropdown is open
                if (this.renameField != null) this.renameField.method_25365(false);
                if (this.xField != null) this.xField.method_25365(false);
                if (this.yField != null) this.yField.method_25365(false);
                if (this.zField != null) this.zField.method_25365(false);
            }
        }).method_46434(x + 126, y + 76, 106, 14).method_46431();
        this.method_37063(this.dropdownButton);

        // Dimension Toggle Button (Right Column)
        this.dimButton = class_4185.method_46430(class_2561.method_43470("OW"), btn -> {
            // Cycles 0, 1, 2, 0, then refreshes the short label and the ETA, since the target
            // dimension changes the transit time.
            selectedDimIndex = (selectedDimIndex + 1) % DIMENSIONS.length;
            selectedDimension = DIMENSIONS[selectedDimIndex];
            updateDimButtonText();
            updateDispatchButtonLabel();
        }).method_46434(x + 126, y + 92, 34, 14).method_46431();
        this.method_37063(this.dimButton);
        // The button is built with the text OW and corrected here from selectedDimIndex, which can
        // already be 1 or 2 if init runs again.
        updateDimButtonText();

        // Coordinates Fields (side by side next to dimension button)
        this.xField = new class_342(this.field_22793, x + 162, y + 92, 22, 14, class_2561.method_43470("X"));
        this.xField.method_1880(8);
        // Prefilled from the selected address if there is one, otherwise 0; the Y field below
        // defaults to 64 and Z to 0, the same values clearSelectedAddress restores.
        this.xField.method_1852(selectedAddress != null ? String.valueOf(selectedAddress.getPos().method_10263()) : "0");
        this.xField.method_1856(true);
        this.xField.method_1888(true);
        // Accepts an empty string, or an optional minus followed by digits, so "-12" passes while
        // "1-2" and "1.5" are rejected. Partial values such as "" or "-" make parseInt fail, and
        // callers catch that failure.
        this.xField.method_1890(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d*"));
        // Each accepted edit recomputes the ETA shown on the dispatch button.
        this.xField.method_1863(s -> updateDispatchButtonLabel());
        this.method_25429(this.xField);

        this.yField = new class_342(this.field_22793, x + 186, y + 92, 20, 14, class_2561.method_43470("Y"));
        this.yField.method_1880(4);
        this.yField.method_1852(selectedAddress != null ? String.valueOf(selectedAddress.getPos().method_10264()) : "64");
        this.yField.method_1856(true);
        this.yField.method_1888(true);
        this.yField.method_1890(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d*"));
        this.yField.method_1863(s -> updateDispatchButtonLabel());
        this.method_25429(this.yField);

        this.zField = new class_342(this.field_22793, x + 208, y + 92, 24, 14, class_2561.method_43470("Z"));
        this.zField.method_1880(8);
        this.zField.method_1852(selectedAddress != null ? String.valueOf(selectedAddress.getPos().method_10260()) : "0");
        this.zField.method_1856(true);
        this.zField.method_1888(true);
        this.zField.method_1890(s -> s.isEmpty() || s.equals("-") || s.matches("-?\\d*"));
        this.zField.method_1863(s -> updateDispatchButtonLabel());
        this.method_25429(this.zField);

        // Dispatch Button
        this.sendButton = class_4185.method_46430(class_2561.method_43470("Dispatch"), btn -> dispatchMail())
                .method_46434(x + 126, y + 108, 106, 16)
                .method_46431();
        this.method_37063(this.sendButton);
        
        // Computed only here, once all three fields and the button exist, because
        // updateDispatchButtonLabel returns early while any of them is null.
        updateDispatchButtonLabel();
    }

    /**
     * Trims the field and does nothing on a blank result. Otherwise it sends the name as a string,
     * shows it as the header title locally, and plays a click sound.
     */
    private void saveMailboxName() {
        if (this.renameField == null) return;
        String name = this.renameField.method_1882().trim();
        if (name.isBlank()) return;
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(name);
        ClientPlayNetworking.send(MailboxNetwork.C2S_RENAME_MAILBOX, buf);
        this.customTitle = class_2561.method_43470(name);
        // The sound is skipped when there is no client or sound manager; the same guard protects
        // every sound played in this screen.
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(class_1109.method_4758(class_3417.field_15015.comp_349(), 1.0f));
        }
    }

    /**
     * Forwards the per-tick call to each text field, since they are registered as plain children
     * rather than through the drawable list.
     */
    @Override
    protected void method_37432() {
        super.method_37432();
        if (this.renameField != null) this.renameField.method_1865();
        if (this.xField != null) this.xField.method_1865();
        if (this.yField != null) this.yField.method_1865();
        if (this.zField != null) this.zField.method_1865();
    }

    /**
     * Parses the three fields, for example "100", "64" and "-20" give target (100,64,-20). The
     * source is this mailbox's position in the client's current world, with the origin and
     * overworld as fallbacks. Any exception, including an empty field or a lone "-", resets the
     * label to plain Dispatch.
     */
    private void updateDispatchButtonLabel() {
        if (sendButton == null || xField == null || yField == null || zField == null) return;
        try {
            int tx = Integer.parseInt(xField.method_1882().trim());
            int ty = Integer.parseInt(yField.method_1882().trim());
            int tz = Integer.parseInt(zField.method_1882().trim());
            class_2338 targetPos = new class_2338(tx, ty, tz);
            
            // Source is this mailbox's position, or the origin if unknown
            class_2338 srcPos = field_2797.getBlockEntity() != null ? field_2797.getBlockEntity().method_11016() : class_2338.field_10980;
            class_2960 srcDim = (this.field_22787 != null && this.field_22787.field_1687 != null)
                    ? this.field_22787.field_1687.method_27983().method_29177()
                    : new class_2960("minecraft", "overworld");
            
            // The estimate always uses PostalStampTier.STANDARD, whatever stamp sits in the stamp
            // slot, so it is the standard-tier time.
            int ticks = MailDeliveryEngine.calculateTransitTicks(
                    srcDim, srcPos, selectedDimension, targetPos,
                    PostalStampTier.STANDARD
            );
            String eta = MailDeliveryEngine.formatEta(ticks);
            sendButton.method_25355(class_2561.method_43470("Dispatch (" + eta + ")"));
        } catch (Exception ignored) {
            sendButton.method_25355(class_2561.method_43470("Dispatch"));
        }
    }

    /**
     * Sends the target dimension identifier followed by the block position; the receiving side
     * must read them in the same order. A field that does not parse as an integer sends nothing
     * and plays no sound.
     */
    private void dispatchMail() {
        try {
            int tx = Integer.parseInt(xField.method_1882().trim());
            int ty = Integer.parseInt(yField.method_1882().trim());
            int tz = Integer.parseInt(zField.method_1882().trim());
            class_2338 targetPos = new class_2338(tx, ty, tz);

            class_2540 buf = PacketByteBufs.create();
            buf.method_10812(selectedDimension);
            buf.method_10807(targetPos);
            ClientPlayNetworking.send(MailboxNetwork.C2S_SEND_MAIL, buf);

            if (this.field_22787 != null && this.field_22787.method_1483() != null) {
                this.field_22787.method_1483().method_4873(
                        class_1109.method_4758(class_3417.field_15015.comp_349(), 1.0f));
            }
        } catch (NumberFormatException ignored) {}
    }

    private void updateDimButtonText() {
        if (dimButton == null) return;
        // Text depends only on selectedDimIndex, so a saved address in an unknown dimension is
        // labelled OW.
        String name = switch (selectedDimIndex) {
            case 1 -> "NET";
            case 2 -> "END";
            default -> "OW";
        };
        dimButton.method_25355(class_2561.method_43470(name));
    }

    /**
     * Maps by substring of the path, checking nether first: "the_nether" gives 1, "the_end" gives
     * 2, and any path containing neither, or a null id, gives 0.
     */
    private int getDimIndex(class_2960 dim) {
        if (dim == null) return 0;
        String path = dim.method_12832();
        if (path.contains("nether")) return 1;
        if (path.contains("end")) return 2;
        return 0; // default overworld
    }

    /**
     * Copies the address into the fields and adopts its exact dimension id; the index is only
     * derived for the button label. The ETA is then recomputed, the dropdown is relabelled, and a
     * click sound plays.
     */
    private void selectAddress(MailboxAddress addr) {
        this.selectedAddress = addr;
        if (xField != null) xField.method_1852(String.valueOf(addr.getPos().method_10263()));
        if (yField != null) yField.method_1852(String.valueOf(addr.getPos().method_10264()));
        if (zField != null) zField.method_1852(String.valueOf(addr.getPos().method_10260()));
        this.selectedDimension = addr.getDimensionId();
        this.selectedDimIndex = getDimIndex(selectedDimension);
        updateDimButtonText();
        updateDispatchButtonLabel();
        if (dropdownButton != null) {
            dropdownButton.method_25355(class_2561.method_43470("▾ " + truncate(addr.getName(), 14)));
        }
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_15015.comp_349(), 1.0f));
        }
    }

    /**
     * Restores the defaults 0/64/0 in the overworld and the placeholder label so the player can
     * type coordinates by hand.
     */
    private void clearSelectedAddress() {
        this.selectedAddress = null;
        if (dropdownButton != null) {
            dropdownButton.method_25355(class_2561.method_43470("▾ Saved Boxes..."));
        }
        if (xField != null) xField.method_1852("0");
        if (yField != null) yField.method_1852("64");
        if (zField != null) zField.method_1852("0");
        this.selectedDimIndex = 0;
        this.selectedDimension = DIMENSIONS[0];
        updateDimButtonText();
        updateDispatchButtonLabel();
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_15015.comp_349(), 1.0f));
        }
    }

    private void bookmarkCurrentMailbox() {
        // The bookmark request carries no payload and plays a different sound from the other
        // actions.
        ClientPlayNetworking.send(MailboxNetwork.C2S_BOOKMARK_MAILBOX, PacketByteBufs.empty());
        if (this.field_22787 != null && this.field_22787.method_1483() != null) {
            this.field_22787.method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_17481, 1.0f));
        }
    }

    /**
     * Returns "" for null and leaves strings of up to maxLen characters unchanged. Longer strings
     * keep maxLen-1 characters plus an ellipsis: "Northern Outpost" with 14 becomes "Northern
     * Outp…", exactly 14 characters.
     */
    private static String truncate(String str, int maxLen) {
        if (str == null) return "";
        if (str.length() <= maxLen) return str;
        return str.substring(0, maxLen - 1) + "…";
    }

    /**
     * Handles clicks in priority order. An open popup consumes every click. The four text fields
     * come next, each taking focus from the others when hit. Only a click that misses all of them
     * reaches the superclass, for slots and buttons.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        if (dropdownOpen) {
            // Handle Dropdown popup selection
            int dropX = x + 126;
            // The popup starts just below the dropdown button (y+76 to y+90) and covers the
            // dimension button and coordinate fields at y+92, which is why it swallows clicks.
            int dropY = y + 90;
            int dropW = 106;
            int itemHeight = 14;
            int maxVisible = 4;
            // An empty list still takes one row, used by the "(No other boxes)" placeholder.
            int addressCount = savedAddresses.isEmpty() ? 1 : savedAddresses.size();
            // For example, 3 addresses give 5 items: 4 rows are visible, the popup is 4*14+2 = 58
            // pixels high, and the maximum scroll is 1.
            int totalItems = addressCount + 2; // + Bookmark + Manual entry
            int visibleCount = Math.min(totalItems, maxVisible);
            int dropH = visibleCount * itemHeight + 2;

            if (mouseX >= dropX && mouseX < dropX + dropW && mouseY >= dropY && mouseY < dropY + dropH) {
                // The minus 1 skips the popup's 1-pixel top border, so row 0 spans dropY+1 to
                // dropY+14; dropdownScroll shifts the hit row so it matches the rows drawn after
                // scrolling. The bottom border pixel falls past the visible rows and selects
                // nothing.
                int clickedIndex = dropdownScroll + (int)((mouseY - dropY - 1) / itemHeight);
                // With scroll 1 and 3 addresses, a click in the third visible row gives index 1+2
                // = 3, which equals addressCount and so triggers the bookmark action.
                if (clickedIndex >= 0 && clickedIndex < totalItems && clickedIndex < dropdownScroll + visibleCount) {
                    if (clickedIndex < addressCount) {
                        // A click on the placeholder row selects nothing, but it still closes the
                        // popup below.
                        if (!savedAddresses.isEmpty()) {
                            selectAddress(savedAddresses.get(clickedIndex));
                        }
                    } else if (clickedIndex == addressCount) {
                        // Bookmark click
                        bookmarkCurrentMailbox();
                    } else {
                        // Manual coordinates click
                        clearSelectedAddress();
                    }
                }
                // Any click inside the popup closes it, whether or not it hit a row.
                this.dropdownOpen = false;
                return true;
            }
            
            // Click anywhere else or selecting the same button closes it
            if (dropdownButton != null && dropdownButton.method_25405(mouseX, mouseY)) {
                this.dropdownOpen = false;
                return true;
            }
            
            // Clicks outside the popup only close it and never reach the slots or buttons beneath.
            this.dropdownOpen = false;
            return true; // consume the click
        }

        // Check custom text areas
        if (renameField != null) {
            // The field is focused if its own handler accepts the click or a left click lands
            // inside its bounds. It becomes the screen's focused child and the only focused field,
            // and the click stops here.
            boolean clicked = renameField.method_25402(mouseX, mouseY, button);
            if (clicked || (button == 0 && renameField.method_25405(mouseX, mouseY))) {
                this.method_25395(renameField);
                renameField.method_25365(true);
                if (xField != null) xField.method_25365(false);
                if (yField != null) yField.method_25365(false);
                if (zField != null) zField.method_25365(false);
                return true;
            } else {
                // A miss removes focus, so after clicking elsewhere no field captures keys and
                // input goes back to the superclass.
                renameField.method_25365(false);
            }
        }
        if (xField != null) {
            boolean clicked = xField.method_25402(mouseX, mouseY, button);
            if (clicked || (button == 0 && xField.method_25405(mouseX, mouseY))) {
                this.method_25395(xField);
                xField.method_25365(true);
                if (renameField != null) renameField.method_25365(false);
                if (yField != null) yField.method_25365(false);
                if (zField != null) zField.method_25365(false);
                return true;
            } else {
                xField.method_25365(false);
            }
        }
        if (yField != null) {
            boolean clicked = yField.method_25402(mouseX, mouseY, button);
            if (clicked || (button == 0 && yField.method_25405(mouseX, mouseY))) {
                this.method_25395(yField);
                yField.method_25365(true);
                if (renameField != null) renameField.method_25365(false);
                if (xField != null) xField.method_25365(false);
                if (zField != null) zField.method_25365(false);
                return true;
            } else {
                yField.method_25365(false);
            }
        }
        if (zField != null) {
            boolean clicked = zField.method_25402(mouseX, mouseY, button);
            if (clicked || (button == 0 && zField.method_25405(mouseX, mouseY))) {
                this.method_25395(zField);
                zField.method_25365(true);
                if (renameField != null) renameField.method_25365(false);
                if (xField != null) xField.method_25365(false);
                if (yField != null) yField.method_25365(false);
                return true;
            } else {
                zField.method_25365(false);
            }
        }

        // Reached only when the popup is closed and every field has just lost focus.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (dropdownOpen) {
            int x = (this.field_22789 - this.field_2792) / 2;
            int y = (this.field_22790 - this.field_2779) / 2;
            int dropX = x + 126;
            int dropY = y + 90;
            int dropW = 106;
            int itemHeight = 14;
            int maxVisible = 4;
            int addressCount = savedAddresses.isEmpty() ? 1 : savedAddresses.size();
            int totalItems = addressCount + 2;
            int visibleCount = Math.min(totalItems, maxVisible);
            int dropH = visibleCount * itemHeight + 2;

            if (mouseX >= dropX && mouseX < dropX + dropW && mouseY >= dropY && mouseY < dropY + dropH) {
                int maxScroll = Math.max(0, totalItems - maxVisible);
                dropdownScroll = class_3532.method_15340(dropdownScroll - (int)Math.signum(amount), 0, maxScroll);
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (dropdownOpen) {
                this.dropdownOpen = false;
                return true;
            }
            this.method_25419();
            return true;
        }

        // An active text field consumes every key
        if (renameField != null && renameField.method_20315()) {
            // Enter in the rename field saves and leaves the field. Enter in a coordinate field is
            // only passed to that field and does not dispatch.
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                saveMailboxName();
                renameField.method_25365(false);
                return true;
            }
            // Returning true even for keys the field ignores keeps the superclass from acting on
            // them, for example the inventory key, while the player is typing.
            renameField.method_25404(keyCode, scanCode, modifiers);
            return true;
        } else if (xField != null && xField.method_20315()) {
            xField.method_25404(keyCode, scanCode, modifiers);
            return true;
        } else if (yField != null && yField.method_20315()) {
            yField.method_25404(keyCode, scanCode, modifiers);
            return true;
        } else if (zField != null && zField.method_20315()) {
            zField.method_25404(keyCode, scanCode, modifiers);
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (renameField != null && renameField.method_20315()) {
            if (renameField.method_25400(chr, modifiers)) {
                return true;
            }
        }
        if (xField != null && xField.method_20315()) {
            if (xField.method_25400(chr, modifiers)) {
                return true;
            }
        }
        if (yField != null && yField.method_20315()) {
            if (yField.method_25400(chr, modifiers)) {
                return true;
            }
        }
        if (zField != null && zField.method_20315()) {
            if (zField.method_25400(chr, modifiers)) {
                return true;
            }
        }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw order matters: the background first, then the superclass with slots and buttons,
        // then text fields, labels and tooltips, and the popup last so it covers everything else.
        this.method_25420(context);
        super.method_25394(context, mouseX, mouseY, delta);

        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Render Text Fields
        if (renameField != null) renameField.method_25394(context, mouseX, mouseY, delta);
        if (xField != null) xField.method_25394(context, mouseX, mouseY, delta);
        if (yField != null) yField.method_25394(context, mouseX, mouseY, delta);
        if (zField != null) zField.method_25394(context, mouseX, mouseY, delta);

        // Draw specific section labels
        context.method_51439(this.field_22793, class_2561.method_43470("[ INBOX ]").method_27695(class_124.field_1058, class_124.field_1067), x + 16, y + 27, 0x000088, false);
        
        // The status shows "NEW (n)" in a highlight colour while there is unread mail, otherwise
        // the item count, for example "(4/9)". The 9 is fixed text matching the 3x3 inbox grid.
        int unread = this.field_2797.getUnreadCount();
        int inboxCount = this.field_2797.getInboxCount();
        String inboxStatus = unread > 0 ? "NEW (" + unread + ")" : "(" + inboxCount + "/9)";
        context.method_51439(this.field_22793, class_2561.method_43470(inboxStatus).method_27695(unread > 0 ? class_124.field_1061 : class_124.field_1063, class_124.field_1067), x + 72, y + 27, 0x333333, false);
        
        context.method_51439(this.field_22793, class_2561.method_43470("[ DISPATCH ]").method_27695(class_124.field_1077, class_124.field_1067), x + 128, y + 27, 0x006600, false);

        // Item tooltips
        this.method_2380(context, mouseX, mouseY);
        
        // Label tooltips when hovering an empty special slot with nothing on the cursor
        if (this.field_2787 != null && !this.field_2787.method_7681() && this.field_2797.method_34255().method_7960()) {
            // The hovered slot's id is compared with the slot numbers and the send-item range
            // defined in MailboxBlockEntity.
            int slotId = this.field_2787.field_7874;
            if (slotId == MailboxBlockEntity.LETTER_SLOT) {
                context.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("✉ Letter / Parcel Slot").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43470("Place a Written Letter or Sealed Parcel here to dispatch").method_27692(class_124.field_1080)
                ), mouseX, mouseY);
            } else if (slotId == MailboxBlockEntity.STAMP_SLOT) {
                context.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("🏷 Postal Stamp Slot").method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Requires Standard, Express, or Ender Warp Stamp").method_27692(class_124.field_1080)
                ), mouseX, mouseY);
            } else if (slotId == MailboxBlockEntity.PAYMENT_SLOT) {
                context.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("💰 Payment / COD Slot").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43470("Optional item fee requested from recipient").method_27692(class_124.field_1080)
                ), mouseX, mouseY);
            } else if (slotId >= MailboxBlockEntity.SEND_ITEMS_START && slotId < MailboxBlockEntity.SEND_ITEMS_START + MailboxBlockEntity.SEND_ITEMS_SIZE) {
                context.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("📦 Parcel Item Slot").method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43470("Place items here to package and ship").method_27692(class_124.field_1080)
                ), mouseX, mouseY);
            }
        }

        // Label tooltips on controls
        if (!dropdownOpen) {
            // Skipped while the popup is open, because it covers these controls and draws its own
            // row tooltip. The else-if chain shows at most one control tooltip at a time.
            if (dimButton != null && dimButton.method_25405(mouseX, mouseY)) {
                String dimName = switch (selectedDimIndex) {
                    case 1 -> "The Nether";
                    case 2 -> "The End";
                    default -> "Overworld";
                };
                context.method_51434(this.field_22793, List.of(
                    class_2561.method_43470("🌐 Dimension: " + dimName).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43470("Click to cycle target dimension").method_27692(class_124.field_1080)
                ), mouseX, mouseY);
            } else if (xField != null && xField.method_25405(mouseX, mouseY)) {
                context.method_51438(this.field_22793, class_2561.method_43470("Destination X Coordinate"), mouseX, mouseY);
            } else if (yField != null && yField.method_25405(mouseX, mouseY)) {
                context.method_51438(this.field_22793, class_2561.method_43470("Destination Y Coordinate"), mouseX, mouseY);
            } else if (zField != null && zField.method_25405(mouseX, mouseY)) {
                context.method_51438(this.field_22793, class_2561.method_43470("Destination Z Coordinate"), mouseX, mouseY);
            } else if (dropdownButton != null && dropdownButton.method_25405(mouseX, mouseY)) {
                // With a selection, the tooltip shows its full, untruncated name and its formatted
                // location; without one, it shows how many saved addresses are loaded.
                if (selectedAddress != null) {
                    context.method_51434(this.field_22793, List.of(
                        class_2561.method_43470("📍 Destination: " + selectedAddress.getName()).method_27695(class_124.field_1065, class_124.field_1067),
                        class_2561.method_43470(selectedAddress.getFormattedLocation()).method_27692(class_124.field_1080),
                        class_2561.method_43470("Click to choose another saved mailbox").method_27695(class_124.field_1063, class_124.field_1056)
                    ), mouseX, mouseY);
                } else {
                    context.method_51434(this.field_22793, List.of(
                        class_2561.method_43470("📖 Saved Mailboxes").method_27695(class_124.field_1065, class_124.field_1067),
                        class_2561.method_43470("Select a saved destination to auto-fill coordinates").method_27692(class_124.field_1080),
                        class_2561.method_43470(savedAddresses.size() + " saved/known mailbox(es) available").method_27692(class_124.field_1077)
                    ), mouseX, mouseY);
                }
            }
        }

        // Draw interactive dropdown overlay on top
        if (dropdownOpen) {
            renderDropdownPopup(context, mouseX, mouseY);
        }
    }

    /**
     * Uses the same layout numbers as the click and scroll handlers. The scroll is clamped again
     * here because a new, shorter list can arrive while the popup is scrolled: scroll 4 with 2
     * addresses gives 4 items and a maximum of 0, so the scroll drops to 0.
     */
    private void renderDropdownPopup(class_332 context, int mouseX, int mouseY) {
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        int dropX = x + 126;
        int dropY = y + 90;
        int dropW = 106;
        int itemHeight = 14;
        int maxVisible = 4;
        
        int addressCount = savedAddresses.isEmpty() ? 1 : savedAddresses.size();
        int totalItems = addressCount + 2; // Addresses + Bookmark button + Manual entry button
        int visibleCount = Math.min(totalItems, maxVisible);
        int dropH = visibleCount * itemHeight + 2;
        int maxScroll = Math.max(0, totalItems - maxVisible);
        dropdownScroll = class_3532.method_15340(dropdownScroll, 0, maxScroll);

        // Backdrop panel
        context.method_25294(dropX, dropY, dropX + dropW, dropY + dropH, 0xF0141414);
        context.method_49601(dropX, dropY, dropW, dropH, 0xFFDAA520);

        // Holds only the tooltip of the hovered row. It is drawn after the loop so that later rows
        // cannot paint over it.
        List<class_2561> hoveredTooltip = null;

        // Draw addresses
        for (int i = 0; i < visibleCount; i++) {
            int itemIndex = dropdownScroll + i;
            int itemY = dropY + 1 + i * itemHeight;
            // The hover test leaves out the one-pixel border on each side and uses the same row
            // bands as the click handler, starting at dropY+1.
            boolean hovered = mouseX >= dropX + 1 && mouseX < dropX + dropW - 1 && mouseY >= itemY && mouseY < itemY + itemHeight;
            
            if (hovered) {
                context.method_25294(dropX + 1, itemY, dropX + dropW - 1, itemY + itemHeight, 0x44FFFFFF);
            }

            if (itemIndex < addressCount) {
                if (savedAddresses.isEmpty()) {
                    context.method_51439(this.field_22793, class_2561.method_43470("(No other boxes)").method_27695(class_124.field_1063, class_124.field_1056), dropX + 4, itemY + 3, 0x888888, false);
                    if (hovered) {
                        hoveredTooltip = List.of(
                            class_2561.method_43470("No other mailboxes found").method_27692(class_124.field_1061),
                            class_2561.method_43470("Place and name other mailboxes in the world,").method_27692(class_124.field_1080),
                            class_2561.method_43470("or bookmark them using an Address Book.").method_27692(class_124.field_1080)
                        );
                    }
                } else {
                    MailboxAddress addr = savedAddresses.get(itemIndex);
                    // Uses equals here, while updateSavedAddresses matches by position. That
                    // method stores the list's own object, so a selection refreshed from the
                    // current list compares equal.
                    boolean isSelected = selectedAddress != null && selectedAddress.equals(addr);
                    // Names are cut to 10 characters to leave room for the dimension tag drawn 24
                    // pixels from the right edge.
                    String nameText = "✉ " + truncate(addr.getName(), 10);
                    int color = isSelected ? 0xFFFFAA : (hovered ? 0xFFFFFF : 0xDDDDDD);
                    
                    context.method_51439(this.field_22793, class_2561.method_43470(nameText).method_27692(isSelected ? class_124.field_1054 : class_124.field_1068), dropX + 4, itemY + 3, color, false);
                    
                    // Matches exact paths, so any dimension other than the vanilla nether and end
                    // is tagged OW.
                    String dimTag = switch (addr.getDimensionId().method_12832()) {
                        case "the_nether" -> "NET";
                        case "the_end" -> "END";
                        default -> "OW";
                    };
                    class_124 dimColor = switch (dimTag) {
                        case "NET" -> class_124.field_1061;
                        case "END" -> class_124.field_1076;
                        default -> class_124.field_1075;
                    };
                    context.method_51439(this.field_22793, class_2561.method_43470(dimTag).method_27692(dimColor), dropX + dropW - 24, itemY + 3, 0xAAAAAA, false);
                    
                    if (hovered) {
                        hoveredTooltip = List.of(
                            class_2561.method_43470("✉ " + addr.getName()).method_27695(class_124.field_1065, class_124.field_1067),
                            class_2561.method_43470("Dimension: " + addr.getDimensionId().toString()).method_27692(class_124.field_1075),
                            class_2561.method_43470(String.format("Coords: X: %d, Y: %d, Z: %d", addr.getPos().method_10263(), addr.getPos().method_10264(), addr.getPos().method_10260())).method_27692(class_124.field_1068),
                            class_2561.method_43470("Owner: " + addr.getOwnerName()).method_27692(class_124.field_1063),
                            class_2561.method_43470("▶ Click to auto-fill coordinates").method_27695(class_124.field_1060, class_124.field_1056)
                        );
                    }
                }
            } else if (itemIndex == addressCount) {
                // Bookmark action
                context.method_51439(this.field_22793, class_2561.method_43470("⭐ Bookmark Box").method_27692(hovered ? class_124.field_1054 : class_124.field_1065), dropX + 4, itemY + 3, 0xFFAA00, false);
                if (hovered) {
                    hoveredTooltip = List.of(
                        class_2561.method_43470("⭐ Bookmark Current Mailbox").method_27695(class_124.field_1065, class_124.field_1067),
                        class_2561.method_43470("Saves this mailbox into your Address Book").method_27692(class_124.field_1080),
                        class_2561.method_43470("so you can dispatch to it from other mailboxes!").method_27692(class_124.field_1080)
                    );
                }
            } else {
                // Last option: Manual entry
                context.method_51439(this.field_22793, class_2561.method_43470("✖ Manual Coords").method_27692(hovered ? class_124.field_1061 : class_124.field_1080), dropX + 4, itemY + 3, 0xAAAAAA, false);
                if (hovered) {
                    hoveredTooltip = List.of(
                        class_2561.method_43470("✖ Manual Coordinates").method_27695(class_124.field_1061, class_124.field_1067),
                        class_2561.method_43470("Clear selection to type custom coordinates").method_27692(class_124.field_1080)
                    );
                }
            }
        }

        // Draw scroll indicator if necessary
        if (maxScroll > 0) {
            // The bar height is scaled by the visible share of the items, with a minimum of 4.
            // With 8 items: bar = 58*4/8 = 29; at the maximum scroll of 4, barY = dropY + 29*4/4,
            // so the bar ends at dropY+58, the popup's bottom edge.
            int barHeight = Math.max(4, (dropH * visibleCount) / totalItems);
            int barY = dropY + (dropH - barHeight) * dropdownScroll / maxScroll;
            context.method_25294(dropX + dropW - 3, barY, dropX + dropW - 1, barY + barHeight, 0xFFFFAA00);
        }

        if (hoveredTooltip != null) {
            context.method_51434(this.field_22793, hoveredTooltip, mouseX, mouseY);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Sets the shader, colour and texture before the fills and texture cuts, so the slot
        // squares are drawn untinted from the container texture.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, CONTAINER_TEXTURE);
        int x = (this.field_22789 - this.field_2792) / 2;
        int y = (this.field_22790 - this.field_2779) / 2;

        // Main panel backdrop
        context.method_25294(x, y, x + this.field_2792, y + this.field_2779, 0xFFC6C6C6);
        context.method_49601(x, y, this.field_2792, this.field_2779, 0xFF373737);

        // Title header region backdrop
        context.method_25294(x + 2, y + 2, x + this.field_2792 - 2, y + 22, 0xFFD8D8D8);
        context.method_49601(x + 2, y + 2, this.field_2792 - 4, 20, 0xFF9E9E9E);

        // === PANEL 1: INBOX ===
        context.method_25294(x + 8, y + 24, x + 118, y + 126, 0xFFB0B0B0);
        context.method_49601(x + 8, y + 24, 110, 102, 0xFF808080);

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Inbox squares start at (x+35, y+39) with an 18-pixel pitch: column 2, row 1
                // lands at (x+71, y+57), inside the inbox panel spanning x+8 to x+118.
                int sx = x + 7 + col * 18 + 28;
                int sy = y + 15 + row * 18 + 24;
                context.method_25302(CONTAINER_TEXTURE, sx, sy, 7, 17, 18, 18);
            }
        }

        // === PANEL 2: DISPATCH ===
        context.method_25294(x + 122, y + 24, x + 236, y + 126, 0xFFB0B0B0);
        context.method_49601(x + 122, y + 24, 114, 102, 0xFF808080);

        // Parcel item slots background (2 rows x 2 cols)
        for (int row = 0; row < 2; ++row) {
            for (int col = 0; col < 2; ++col) {
                // A 2x2 grid of squares starting at (x+127, y+37), inside the dispatch panel
                // spanning x+122 to x+236.
                int sx = x + 127 + col * 18;
                int sy = y + 37 + row * 18;
                context.method_25302(CONTAINER_TEXTURE, sx, sy, 7, 17, 18, 18);
            }
        }

        // Single slots beside the parcel grid
        context.method_25302(CONTAINER_TEXTURE, x + 167, y + 37, 7, 17, 18, 18);
        context.method_25302(CONTAINER_TEXTURE, x + 167, y + 55, 7, 17, 18, 18);
        context.method_25302(CONTAINER_TEXTURE, x + 187, y + 37, 7, 17, 18, 18);

        // === BOTTOM: Player Inventory Panel ===
        // Player inventory backdrop (3 rows x 9 cols)
        context.method_25302(CONTAINER_TEXTURE, x + 40, y + 143, 7, 139, 162, 54);
        // Hotbar panel (1 row x 9 cols)
        context.method_25302(CONTAINER_TEXTURE, x + 40, y + 201, 7, 197, 162, 18);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Positions are relative to the panel, as set in the constructor. The rename title
        // replaces the handler's title once saveMailboxName has run.
        context.method_51439(this.field_22793, this.customTitle != null ? this.customTitle : this.field_22785, this.field_25267, this.field_25268, 0x222222, false);
        context.method_51439(this.field_22793, this.field_29347, this.field_25269, this.field_25270, 0x404040, false);
    }
}
