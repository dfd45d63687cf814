// Stand-in for Minecraft 1.20.1's ModelPartData, not the game itself.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5610 {
    private final class_5606 builder;
    private final class_5603 rotationData;
    private final Map<String, class_5610> children = new LinkedHashMap<>();

    class_5610(class_5606 builder, class_5603 rotationData) {
        this.builder = builder;
        this.rotationData = rotationData;
    }

    /**
     * Reusing a name replaces the old child and drops its children, while the game's version moves
     * them onto the new child.
     */
    public class_5610 method_32117(String name, class_5606 builder, class_5603 rotationData) {
        class_5610 child = new class_5610(builder, rotationData);
        children.put(name, child);
        return child;
    }

    public class_630 method_32112(int textureWidth, int textureHeight) {
        Map<String, class_630> parts = new LinkedHashMap<>();
        children.forEach((name, child) -> parts.put(name, child.method_32112(textureWidth, textureHeight)));
        class_630 part = new class_630(builder.cuboids, parts);
        part.field_3657 = rotationData.field_27702;
        part.field_3656 = rotationData.field_27703;
        part.field_3655 = rotationData.field_27704;
        return part;
    }
}
