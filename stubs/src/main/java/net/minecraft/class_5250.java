// Stand-in for Minecraft 1.20.1's MutableText, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5250 implements class_2561 {
    private final String content;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String content) { this.content = content; }

    public class_5250 method_10852(class_2561 text) { siblings.add(text); return this; }
    /**
     * Both formatting calls ignore their arguments and return this, while the game's versions
     * apply the formatting to the text's style.
     */
    public class_5250 method_27692(class_124 formatting) { return this; }
    public class_5250 method_27695(class_124... formattings) { return this; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override public class_5250 method_27661() {
        class_5250 copy = new class_5250(content);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override public String toString() { return getString(); }
}
