// Stand-in for Minecraft 1.20.1's PacketByteBuf, not the game itself.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) { this.parent = parent; }

    public ByteBuf unwrap() { return parent; }

    public class_2540 writeBoolean(boolean value) { parent.writeBoolean(value); return this; }
    public boolean readBoolean() { return parent.readBoolean(); }
    public class_2540 writeLong(long value) { parent.writeLong(value); return this; }
    public long readLong() { return parent.readLong(); }

    public class_2540 method_10804(int value) {
        while ((value & -128) != 0) {
            parent.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        parent.writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = parent.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    /**
     * There is no length limit here; the game rejects strings over 32767 characters on both write
     * and read.
     */
    public class_2540 method_10814(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        byte[] bytes = new byte[method_10816()];
        parent.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10797(UUID uuid) {
        parent.writeLong(uuid.getMostSignificantBits());
        parent.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() { return new UUID(parent.readLong(), parent.readLong()); }

    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }
    public class_2960 method_10810() { return new class_2960(method_19772()); }

    /**
     * Writes three ints (12 bytes) where the game packs the position into a single long, so the
     * byte layouts differ.
     */
    public class_2540 method_10807(class_2338 pos) {
        parent.writeInt(pos.method_10263()).writeInt(pos.method_10264()).writeInt(pos.method_10260());
        return this;
    }

    public class_2338 method_10811() { return new class_2338(parent.readInt(), parent.readInt(), parent.readInt()); }

    public class_2540 method_10817(Enum<?> value) { return method_10804(value.ordinal()); }
    public <T extends Enum<T>> T method_10818(Class<T> enumClass) { return enumClass.getEnumConstants()[method_10816()]; }

    /**
     * Sends the whole saved stack as compound data; the game sends an item id, a count byte and
     * only the stack's tag.
     */
    public class_2540 method_10793(class_1799 stack) {
        writeBoolean(!stack.method_7960());
        if (!stack.method_7960()) method_10794(stack.method_7953(new class_2487()));
        return this;
    }

    public class_1799 method_10819() { return readBoolean() ? class_1799.method_7915(method_10798()) : class_1799.field_8037; }

    /**
     * Uses its own encoding with varint counts and lengths instead of the game's NBT binary
     * format, which has end tags, entry names and short-prefixed strings, so the bytes do not
     * match.
     */
    public class_2540 method_10794(class_2487 nbt) { writeElement(nbt); return this; }
    public class_2487 method_10798() { return (class_2487) readElement(parent.readByte()); }

    private void writeElement(class_2520 e) {
        parent.writeByte(e.method_10711());
        writeBody(e);
    }

    private void writeBody(class_2520 e) {
        if (e instanceof class_2487 c) {
            method_10804(c.entries.size());
            for (Map.Entry<String, class_2520> entry : c.entries.entrySet()) {
                method_10814(entry.getKey());
                writeElement(entry.getValue());
            }
        } else if (e instanceof class_2499 list) {
            parent.writeByte(list.method_10601());
            method_10804(list.size());
            for (class_2520 item : list) writeBody(item);
        } else {
            Object v = ((class_2487.Value) e).value();
            switch (e.method_10711()) {
                case 1 -> parent.writeByte((Byte) v);
                case 3 -> parent.writeInt((Integer) v);
                case 4 -> parent.writeLong((Long) v);
                case 8 -> method_10814((String) v);
                case 11 -> {
                    method_10804(((int[]) v).length);
                    for (int i : (int[]) v) parent.writeInt(i);
                }
                default -> throw new IllegalArgumentException("Unknown NBT type " + e.method_10711());
            }
        }
    }

    private class_2520 readElement(byte type) {
        switch (type) {
            case 10 -> {
                class_2487 c = new class_2487();
                for (int n = method_10816(); n > 0; n--) {
                    String key = method_19772();
                    c.entries.put(key, readElement(parent.readByte()));
                }
                return c;
            }
            case 9 -> {
                byte elementType = parent.readByte();
                class_2499 list = new class_2499();
                for (int n = method_10816(); n > 0; n--) list.add(readElement(elementType));
                return list;
            }
            case 1 -> { return new class_2487.Value(type, parent.readByte()); }
            case 3 -> { return new class_2487.Value(type, parent.readInt()); }
            case 4 -> { return new class_2487.Value(type, parent.readLong()); }
            case 8 -> { return new class_2487.Value(type, method_19772()); }
            case 11 -> {
                int[] a = new int[method_10816()];
                for (int i = 0; i < a.length; i++) a[i] = parent.readInt();
                return new class_2487.Value(type, a);
            }
            default -> throw new IllegalArgumentException("Unknown NBT type " + type);
        }
    }
}
