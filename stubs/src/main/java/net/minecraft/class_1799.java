// Stand-in for Minecraft 1.20.1's ItemStack, not the game itself.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    private final class_1792 item;
    private int count;
    private class_2487 nbt;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || count <= 0; }
    /**
     * For an empty stack this gives null, where Minecraft gives the air item.
     */
    public class_1792 method_7909() { return method_7960() ? null : item; }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public int method_7947() { return method_7960() ? 0 : count; }
    public void method_7939(int count) { this.count = count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
    public int method_7914() { return item == null ? 64 : item.method_7882(); }

    public class_2487 method_7969() { return nbt; }
    public void method_7980(class_2487 nbt) { this.nbt = nbt; }
    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        if (nbt != null) copy.nbt = nbt.method_10707();
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        class_1799 split = method_7972();
        split.method_7939(taken);
        method_7934(taken);
        return split;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.nbt, b.nbt);
    }

    public class_2487 method_7953(class_2487 out) {
        class_2960 id = item == null ? null : class_7923.field_41178.method_10221(item);
        out.method_10582("id", id == null ? "minecraft:air" : id.toString());
        out.method_10567("Count", (byte) count);
        if (nbt != null) out.method_10566("tag", nbt.method_10707());
        return out;
    }

    public static class_1799 method_7915(class_2487 in) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(in.method_10558("id")));
        if (item == null) return field_8037;
        class_1799 stack = new class_1799(item, in.method_10571("Count"));
        if (in.method_10573("tag", 10)) stack.nbt = in.method_10562("tag").method_10707();
        return stack;
    }

    public class_2561 method_7964() {
        // Any custom name in the stack's tag is ignored, whereas Minecraft's ItemStack shows that
        // name instead.
        return method_7960() ? class_2561.method_43471("block.minecraft.air") : item.method_7864(this);
    }

    /**
     * Only the plain name and the item's own lines are included, with none of the enchantment,
     * attribute or other lines Minecraft adds.
     */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        if (!method_7960()) item.method_7851(this, player == null ? null : player.method_37908(), lines, context);
        return lines;
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) {
        return item.method_7836(world, user, hand);
    }

    /**
     * This only delegates, whereas Minecraft's ItemStack first applies adventure-mode placement
     * rules and then records the use statistic.
     */
    public class_1269 method_7981(class_1838 context) { return item.method_7884(context); }

    @Override public String toString() { return method_7947() + " " + item; }
}
