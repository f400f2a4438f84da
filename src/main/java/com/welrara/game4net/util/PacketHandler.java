/*
 * Converts between Packet objects and a byte frame. The frame is a 4-byte total length that counts
 * itself, then a 4-byte sequence number, a 4-byte operation code, and the packet body.
 * decode(ByteBuffer) reads one length-prefixed frame from a stream buffer. decode(byte[]) takes a
 * frame whose length prefix has already been removed. encode builds a full frame, prefix included.
 */
package com.welrara.game4net.util;

import com.lorrodor.codec.Packet;
import com.lorrodor.codec.PacketBuffer;
import com.lorrodor.codec.PacketFactory;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class PacketHandler {
    public static Packet decode(ByteBuffer bb) {
        // The prefix counts its own 4 bytes. For example, a prefix of 20 leaves 16 bytes: seq, op
        // and an 8-byte body.
        int length = bb.getInt() - 4;
        // A negative length or an incomplete frame throws at this point, and by then the buffer
        // position has already moved past the prefix.
        if (length < 0 || length > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] bytes = new byte[length];
        bb.get(bytes);
        PacketBuffer packetBuffer = PacketBuffer.wrap(bytes);
        packetBuffer.put(bytes);
        int seq = packetBuffer.getInt();
        int op = packetBuffer.getInt();
        Packet p = PacketFactory.get().create(op, seq);
        // The body starts at offset 8, after the seq and op ints read above.
        p.input(bytes, 8);
        p.decode();
        return p;
    }

    public static Packet decode(byte[] bytes) {
        PacketBuffer packetBuffer = PacketBuffer.wrap(bytes);
        packetBuffer.put(bytes);
        int seq = packetBuffer.getInt();
        int op = packetBuffer.getInt();
        Packet p = PacketFactory.get().create(op, seq);
        p.input(bytes, 8);
        p.decode();
        return p;
    }

    public static ByteBuffer encode(Packet packet) {
        PacketBuffer packetBuffer = PacketBuffer.allocate(1024);
        packetBuffer.putInt(0); // length
        packetBuffer.putInt(packet.getSeq());
        packetBuffer.putInt(packet.getOperateCode());
        packet.encode(packetBuffer);
        ByteBuffer buffer = packetBuffer.getBuffer();
        // Overwrites the zero placeholder at index 0 with the buffer limit, giving the total frame
        // length, which decode later reduces by 4.
        buffer.putInt(0, buffer.limit());
        return buffer;
    }
}
