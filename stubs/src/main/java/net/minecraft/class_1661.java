// Stand-in for Minecraft 1.20.1's PlayerInventory, not the game itself.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263, class_1275 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    private final List<class_2371<class_1799>> combined = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { this.field_7546 = player; }

    public class_1799 method_7391() { return field_7547.get(field_7545); }

    /**
     * There is no separate path for damaged stacks, and there is no creative-mode case in which
     * Minecraft counts the whole stack as inserted; only the repeated merge-or-place loop remains.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before;
        do {
            before = stack.method_7947();
            stack.method_7939(method_7366(stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        return stack.method_7947() < before;
    }

    public int method_7366(class_1799 stack) {
        int slot = method_7390(stack);
        if (slot == -1) slot = method_7376();
        if (slot == -1) return stack.method_7947();
        class_1799 existing = method_5438(slot);
        if (existing.method_7960()) {
            existing = stack.method_7972();
            existing.method_7939(0);
            method_5447(slot, existing);
        }
        int moved = Math.min(stack.method_7947(), Math.min(existing.method_7914(), method_5444()) - existing.method_7947());
        existing.method_7933(moved);
        return stack.method_7947() - moved;
    }

    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) return i;
        }
        return -1;
    }

    public int method_7390(class_1799 stack) {
        if (method_7393(method_5438(field_7545), stack)) return field_7545;
        if (method_7393(method_5438(40), stack)) return 40;
        for (int i = 0; i < field_7547.size(); i++) {
            if (method_7393(field_7547.get(i), stack)) return i;
        }
        return -1;
    }

    private boolean method_7393(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack)
                && existing.method_7947() < Math.min(existing.method_7914(), method_5444());
    }

    @Override public int method_5439() { return 41; }

    @Override public boolean method_5442() {
        for (class_2371<class_1799> list : combined) {
            for (class_1799 stack : list) if (!stack.method_7960()) return false;
        }
        return true;
    }

    @Override public class_1799 method_5438(int slot) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override public void method_5447(int slot, class_1799 stack) {
        for (class_2371<class_1799> list : combined) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount);
    }

    @Override public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    /**
     * This does nothing, whereas Minecraft's PlayerInventory counts each change.
     */
    @Override public void method_5431() { }
    /**
     * This is always true, where Minecraft refuses a removed player or one farther than 8 blocks
     * from the inventory's owner.
     */
    @Override public boolean method_5443(class_1657 player) { return true; }
    @Override public void method_5448() { combined.forEach(class_2371::clear); }
    @Override public class_2561 method_5477() { return class_2561.method_43471("container.inventory"); }
}
