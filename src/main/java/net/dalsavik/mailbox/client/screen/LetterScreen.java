/*
 * Edits a letter item's title, recipient and message, and sends the result to the server instead
 * of changing the stack locally. init fills three text fields from the stack's Title, Recipient
 * and Content tags; for an unsealed letter it makes them editable and adds a seal button. Done,
 * Escape and the seal button all go through saveLetter, which writes the three strings and a seal
 * flag into a C2S_SEAL_LETTER packet; for a sealed letter the fields are read-only and saveLetter
 * sends nothing. The input handlers pass clicks, keys and typed characters to the fields before
 * the screen's default handling.
 */
package net.dalsavik.mailbox.client.screen;

import net.dalsavik.mailbox.network.MailboxNetwork;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LetterScreen extends class_437 {
    /**
     * Only read, for its starting tags and its item type. Saving goes through the server packet,
     * not this stack.
     */
    private final class_1799 letterStack;
    private final class_1268 hand;
    private final boolean isSealed;

    /**
     * Created in init and used by saveLetter, render and the input handlers, so none of those may
     * run before init.
     */
    private class_342 titleField;
    private class_342 recipientField;
    private class_342 contentField;
    private class_4185 sealButton;
    private class_4185 doneButton;

    public LetterScreen(class_1799 letterStack, class_1268 hand) {
        super(class_2561.method_43470("Parchment Letter"));
        this.letterStack = letterStack;
        this.hand = hand;
        // A letter counts as sealed by its item id containing "sealed"; a plain letter stays
        // editable after Done, which writes the Author and Recipient tags.
        this.isSealed = letterStack.method_7909().toString().contains("sealed");
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Centres a 200x180 panel, and render uses the same formula so fields and painted labels
        // line up. A width of 480 gives x=140, which puts the title field at x=190.
        int x = (this.field_22789 - 200) / 2;
        int y = (this.field_22790 - 180) / 2;

        // Load contents from NBT
        class_2487 tag = letterStack.method_7969();
        // A missing tag or key falls back to an empty string, so a fresh letter opens with blank
        // fields.
        String initialTitle = tag != null && tag.method_10545("Title") ? tag.method_10558("Title") : "";
        String initialRecipient = tag != null && tag.method_10545("Recipient") ? tag.method_10558("Recipient") : "";
        String initialContent = tag != null && tag.method_10545("Content") ? tag.method_10558("Content") : "";

        // Initialize Text Title Field
        this.titleField = new class_342(this.field_22793, x + 50, y + 26, 136, 14, class_2561.method_43470("Title"));
        // The length limit is set before the text, so a longer stored title is cut to 32
        // characters. The recipient field shares this limit and the message field allows 256.
        this.titleField.method_1880(32);
        this.titleField.method_1852(initialTitle);
        // Read-only for sealed letters, though the text is still shown.
        this.titleField.method_1888(!isSealed);
        // Registered as a selectable child only, not a drawable one, so render has to draw it
        // itself.
        this.method_25429(this.titleField);

        // Initialize Recipient Text Field
        this.recipientField = new class_342(this.field_22793, x + 50, y + 46, 136, 14, class_2561.method_43470("To"));
        this.recipientField.method_1880(32);
        this.recipientField.method_1852(initialRecipient);
        this.recipientField.method_1888(!isSealed);
        this.method_25429(this.recipientField);

        // Initialize Content Text Field
        this.contentField = new class_342(this.field_22793, x + 14, y + 70, 172, 60, class_2561.method_43470("Message"));
        // This is a single-line field despite its 60-pixel height.
        this.contentField.method_1880(256);
        this.contentField.method_1852(initialContent);
        this.contentField.method_1888(!isSealed);
        this.method_25429(this.contentField);

        // "Done" button (Save and close)
        this.doneButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> {
            // For a sealed letter saveLetter returns at once, so Done only closes the screen.
            saveLetter(false);
            this.method_25419();
        }).method_46434(x + 14, y + 146, 80, 20).method_46431());

        // "Seal with Wax" button (Save, seal, and close)
        if (!isSealed) {
            // Not created for sealed letters, so sealButton stays null there.
            this.sealButton = this.method_37063(class_4185.method_46430(class_2561.method_43470("Seal with Wax"), button -> {
                saveLetter(true);
                this.method_25419();
            }).method_46434(x + 102, y + 146, 84, 20).method_46431());
        }
    }

    private void saveLetter(boolean seal) {
        // A sealed letter is never sent again, whether through Done, Escape or the seal button.
        if (isSealed) return;

        // The buffer holds title, recipient and content, then the seal flag. The server's
        // C2S_SEAL_LETTER handler has to read them in this same order.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10814(titleField.method_1882());
        buf.method_10814(recipientField.method_1882());
        buf.method_10814(contentField.method_1882());
        // The flag is false from Done and Escape and true only from the Seal with Wax button.
        buf.writeBoolean(seal);

        ClientPlayNetworking.send(MailboxNetwork.C2S_SEAL_LETTER, buf);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The first field that reports the click as handled ends the search. Otherwise the default
        // screen handling runs.
        if (titleField.method_25402(mouseX, mouseY, button)) return true;
        if (recipientField.method_25402(mouseX, mouseY, button)) return true;
        if (contentField.method_25402(mouseX, mouseY, button)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape is caught before any field sees it, so closing with Escape saves the same way
        // Done does.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            saveLetter(false); // Auto-save on close
            this.method_25419();
            return true;
        }
        // A field gets the key only while it is focused, and the first field that consumes it ends
        // the chain. Keys no field consumes fall through to the default screen handling.
        if (titleField.method_25370() && titleField.method_25404(keyCode, scanCode, modifiers)) return true;
        if (recipientField.method_25370() && recipientField.method_25404(keyCode, scanCode, modifiers)) return true;
        if (contentField.method_25370() && contentField.method_25404(keyCode, scanCode, modifiers)) return true;
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters follow the same focus-first rule as keys.
        if (titleField.method_25370() && titleField.method_25400(chr, modifiers)) return true;
        if (recipientField.method_25370() && recipientField.method_25400(chr, modifiers)) return true;
        if (contentField.method_25370() && contentField.method_25400(chr, modifiers)) return true;
        return super.method_25400(chr, modifiers);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Layer order is background, then parchment and labels, then fields, then buttons through
        // super, so each later layer draws over the earlier ones.
        this.method_25420(context);

        int x = (this.field_22789 - 200) / 2;
        int y = (this.field_22790 - 180) / 2;

        // Parchment background panel
        context.method_25294(x, y, x + 200, y + 180, 0xFFEAD8B7); // Parchment paper
        context.method_49601(x, y, 200, 180, 0xFF8D6E63); // Dark Leather Binding Border

        // Title Header
        context.method_27535(this.field_22793, class_2561.method_43470("Parchment Letter").method_27695(class_124.field_1065, class_124.field_1067), x + 14, y + 10, 0xFFFFFF);

        // Labels for inputs
        context.method_51439(this.field_22793, class_2561.method_43470("Title:").method_27692(class_124.field_1063), x + 14, y + 29, 0x444444, false);
        // Each label sits 3 pixels below the top of its field (y+29 against y+26, y+49 against
        // y+46) to line up with the field text. The message field has no label.
        context.method_51439(this.field_22793, class_2561.method_43470("To:").method_27692(class_124.field_1063), x + 14, y + 49, 0x444444, false);

        // Render Text inputs
        titleField.method_25394(context, mouseX, mouseY, delta);
        // The three fields were added only as selectable children, so super would not draw them;
        // each is drawn here explicitly.
        recipientField.method_25394(context, mouseX, mouseY, delta);
        contentField.method_25394(context, mouseX, mouseY, delta);

        // Draws the Done button and, when present, the seal button, both added as drawable
        // children.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
