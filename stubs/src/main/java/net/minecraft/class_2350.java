// Stand-in for Minecraft 1.20.1's Direction, not the game itself.
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1),
    field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    private final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }

    public int method_10148() { return dx; }
    public int method_10164() { return dy; }
    public int method_10165() { return dz; }

    public enum class_2353 implements Iterable<class_2350> {
        field_11062;

        @Override public Iterator<class_2350> iterator() {
            return List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039).iterator();
        }
    }
}
