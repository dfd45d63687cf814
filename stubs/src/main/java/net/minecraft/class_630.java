// Stand-in for Minecraft 1.20.1's ModelPart, not the game itself: holds the tree and angles, draws nothing.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class class_630 {
    public float field_3657, field_3656, field_3655;
    public float field_3654, field_3675, field_3674;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    public boolean method_41919(String child) { return children.containsKey(child); }

    public class_630 method_32086(String name) {
        class_630 part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /**
     * The body is empty here, while the game's version draws the cuboids and then each child with
     * the given light, overlay and colour.
     */
    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) { }
}
