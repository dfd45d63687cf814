/*
 * Holds one mailbox's display name, dimension id, block position and owner UUID and name, and
 * converts them both ways: to and from a compound tag keyed by field name, and to and from a
 * packet buffer in a fixed field order. Each field is final and set only in the constructor.
 * fromNbt and readFromBuf rebuild an address from exactly what toNbt and writeToBuf produce, so a
 * round trip through either form gives the same toNbt output.
 */
package net.dalsavik.mailbox.postal;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * A named mailbox location in a dimension with its owner. Compared by identity: callers match
 * addresses by dimension and position themselves.
 */
public class MailboxAddress {
    private final String name;
    private final class_2960 dimensionId;
    private final class_2338 pos;
    private final UUID ownerUuid;
    private final String ownerName;

    public MailboxAddress(String name, class_2960 dimensionId, class_2338 pos, UUID ownerUuid, String ownerName) {
        this.name = name;
        this.dimensionId = dimensionId;
        this.pos = pos;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
    }

    public String getName() { return name; }

    public class_2960 getDimensionId() { return dimensionId; }

    public class_2338 getPos() { return pos; }

    public UUID getOwnerUuid() { return ownerUuid; }

    public String getOwnerName() { return ownerName; }

    /**
     * Gives the block coordinates and then the dimension id's string form in parentheses; for
     * example, position (-5, 40, 12) gives "X: -5, Y: 40, Z: 12 (" followed by the id and ")".
     */
    public String getFormattedLocation() {
        return String.format("X: %d, Y: %d, Z: %d (%s)", pos.method_10263(), pos.method_10264(), pos.method_10260(), dimensionId);
    }

    public class_2487 toNbt() {
        class_2487 tag = new class_2487();
        tag.method_10582("Name", name);
        // The dimension is stored as the id's string form, and fromNbt parses it back with the
        // class_2960 string constructor, so the two methods have to agree on this key and this
        // form.
        tag.method_10582("Dimension", dimensionId.toString());
        tag.method_10569("X", pos.method_10263());
        tag.method_10569("Y", pos.method_10264());
        tag.method_10569("Z", pos.method_10260());
        // The owner UUID goes under a single key through the tag's UUID writer, and fromNbt reads
        // it back with the matching reader; if one of the two changes, the other has to change
        // with it.
        tag.method_25927("OwnerUuid", ownerUuid);
        tag.method_10582("OwnerName", ownerName);
        return tag;
    }

    public static MailboxAddress fromNbt(class_2487 tag) {
        return new MailboxAddress(
                tag.method_10558("Name"),
                new class_2960(tag.method_10558("Dimension")),
                new class_2338(tag.method_10550("X"), tag.method_10550("Y"), tag.method_10550("Z")),
                tag.method_25926("OwnerUuid"),
                tag.method_10558("OwnerName"));
    }

    /**
     * Write order is the wire format; readFromBuf reads the same fields in the same order.
     */
    public void writeToBuf(class_2540 buf) {
        buf.method_10814(name);
        buf.method_10812(dimensionId);
        buf.method_10807(pos);
        buf.method_10797(ownerUuid);
        buf.method_10814(ownerName);
    }

    public static MailboxAddress readFromBuf(class_2540 buf) {
        // Java evaluates constructor arguments left to right, so the buffer is read as name,
        // dimension, position, owner UUID, owner name, in the same order writeToBuf used; swapping
        // either side shifts every later field.
        return new MailboxAddress(buf.method_19772(), buf.method_10810(), buf.method_10811(), buf.method_10790(), buf.method_19772());
    }
}
