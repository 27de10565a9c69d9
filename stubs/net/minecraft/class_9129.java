// Stand-in for Minecraft's RegistryByteBuf: the packet buffer, handing its bytes to a Netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class class_9129 {
    private final ByteBuf buf = Unpooled.buffer();

    public void writeInt(int value) { buf.writeInt(value); }
    public int readInt() { return buf.readInt(); }
    public void writeBoolean(boolean value) { buf.writeBoolean(value); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public void writeBytes(byte[] bytes) { buf.writeBytes(bytes); }
    public void readBytes(byte[] bytes) { buf.readBytes(bytes); }
}
