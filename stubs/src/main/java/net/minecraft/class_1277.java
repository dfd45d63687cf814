// Stand-in for Minecraft 1.20.1's SimpleInventory, not the game itself.
package net.minecraft;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) { stacks = class_2371.method_10213(size, class_1799.field_8037); }

    @Override public int method_5439() { return stacks.size(); }
    @Override public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }
    @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }
    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(stacks, slot, amount); }
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(stacks, slot); }
    /**
     * The stack is stored as given, whereas Minecraft's SimpleInventory also cuts a count above
     * the per-stack limit down to that limit and notifies its listeners.
     */
    @Override public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }
    @Override public void method_5431() { }
    @Override public boolean method_5443(class_1657 player) { return true; }
    @Override public void method_5448() { stacks.clear(); }
}
