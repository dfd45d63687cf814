// Stand-in for Fabric API's PacketByteBufs, not Fabric itself.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;

public final class PacketByteBufs {
    public static class_2540 create() { return new class_2540(Unpooled.buffer()); }
    public static class_2540 empty() { return new class_2540(Unpooled.EMPTY_BUFFER); }
    public static class_2540 copy(class_2540 buf) { return new class_2540(Unpooled.copiedBuffer(buf.unwrap())); }
}
