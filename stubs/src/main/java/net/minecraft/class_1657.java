// Stand-in for Minecraft 1.20.1's PlayerEntity, not the game itself.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    protected class_1661 inventory = new class_1661(this);
    public class_1703 field_7512;
    public final List<class_2561> receivedMessages = new ArrayList<>();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(null, world);
        this.profile = profile;
        this.field_6021 = profile.getId();
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    @Override public class_2561 method_5477() { return class_2561.method_43470(profile.getName()); }

    @Override public class_1799 method_6047() { return inventory.method_7391(); }
    @Override public class_1799 method_6079() { return inventory.field_7544.get(0); }

    @Override public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    public boolean method_21823() { return method_5715(); }

    /**
     * Each message is kept in the list and printed to standard output, whereas Minecraft's
     * PlayerEntity base method does nothing.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add(message);
        System.out.println("[" + profile.getName() + (overlay ? " overlay" : " chat") + "] " + message.getString());
    }

    public void method_17356(class_3414 event, class_3419 category, float volume, float pitch) { }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23318() + 1.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }

    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /**
     * The open handler becomes null after closing, where Minecraft falls back to the player's own
     * inventory handler.
     */
    public void method_7346() {
        if (field_7512 != null) field_7512.method_7595(this);
        field_7512 = null;
    }
}
