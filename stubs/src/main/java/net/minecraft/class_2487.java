// Stand-in for Minecraft 1.20.1's NbtCompound, not the game itself.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Holds only byte, int, long, string and int-array values; the game also has short, float,
     * double, byte-array and long-array tags.
     */
    record Value(byte type, Object value) implements class_2520 {
        @Override public byte method_10711() { return type; }
        @Override public class_2520 method_10707() { return type == 11 ? new Value(type, ((int[]) value).clone()) : this; }
    }

    final Map<String, class_2520> entries = new LinkedHashMap<>();

    @Override public byte method_10711() { return 10; }

    @Override public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v.method_10707()));
        return copy;
    }

    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }
    public boolean method_10573(String key, int type) {
        class_2520 e = entries.get(key);
        return e != null && (e.method_10711() == type || (type == 99 && e.method_10711() >= 1 && e.method_10711() <= 6));
    }
    public class_2520 method_10566(String key, class_2520 element) { return entries.put(key, element); }

    private Object value(String key, int type) {
        class_2520 e = entries.get(key);
        return e instanceof Value v && v.type == type ? v.value : null;
    }

    public void method_10567(String key, byte value) { entries.put(key, new Value((byte) 1, value)); }
    public void method_10569(String key, int value) { entries.put(key, new Value((byte) 3, value)); }
    public void method_10544(String key, long value) { entries.put(key, new Value((byte) 4, value)); }
    public void method_10582(String key, String value) { entries.put(key, new Value((byte) 8, value)); }
    public void method_10556(String key, boolean value) { method_10567(key, (byte) (value ? 1 : 0)); }
    public void method_10539(String key, int[] value) { entries.put(key, new Value((byte) 11, value)); }

    /**
     * These getters read only their exact tag type and give 0 otherwise, where the game converts
     * any stored number, such as a byte read as an int.
     */
    public byte method_10571(String key) { Object v = value(key, 1); return v == null ? 0 : (Byte) v; }
    public int method_10550(String key) { Object v = value(key, 3); return v == null ? 0 : (Integer) v; }
    public long method_10537(String key) { Object v = value(key, 4); return v == null ? 0L : (Long) v; }
    public String method_10558(String key) { Object v = value(key, 8); return v == null ? "" : (String) v; }
    public boolean method_10577(String key) { return method_10571(key) != 0; }
    public int[] method_10561(String key) { Object v = value(key, 11); return v == null ? new int[0] : (int[]) v; }

    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.method_10601() == type)) return list;
        return new class_2499();
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        method_10539(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean method_25928(String key) {
        return method_10573(key, 11) && method_10561(key).length == 4;
    }

    public UUID method_25926(String key) {
        int[] a = method_10561(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2487 c && c.toString().equals(toString());
    }
    @Override public int hashCode() { return toString().hashCode(); }
    /**
     * Prints raw values without the game's type suffixes or string quotes, so a byte 1 and an int
     * 1 print alike and, through equals and hashCode, compare alike.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':')
                .append(v instanceof Value val && val.value() instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof Value val ? val.value() : v));
        return sb.append('}').toString();
    }
}
