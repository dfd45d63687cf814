// Stand-in for Minecraft 1.20.1's DrawContext, not the game itself: draws nothing, keeps each text it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawnTexts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) { }
    public void method_49601(int x, int y, int width, int height, int color) { }
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) { }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51439(textRenderer, text, x, y, color, true);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawnTexts.add(text.getString());
        // Assumes 6 pixels per character; Minecraft measures the width with the text renderer's
        // font.
        return x + text.getString().length() * 6;
    }

    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
        for (class_2561 line : text) drawnTexts.add(line.getString());
    }

    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) { drawnTexts.add(text.getString()); }

    public void method_51446(class_327 textRenderer, class_1799 stack, int x, int y) {
        method_51434(textRenderer, class_437.method_25408(class_310.method_1551(), stack), x, y);
    }
}
