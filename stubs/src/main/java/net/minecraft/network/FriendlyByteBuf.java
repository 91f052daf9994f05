// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

// A growable byte array: everything written, then read back in order (reading starts after the writes).
public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Write { void run() throws IOException; }

    private interface Read<T> { T run() throws IOException; }

    private FriendlyByteBuf write(Write action) {
        try { action.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    private <T> T read(Read<T> action) {
        // The read side is a copy taken at the first read, so anything written after that can
        // never be read, unlike Minecraft's Netty-backed buffer.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try { return action.run(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static String checked(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        return text;
    }

    public FriendlyByteBuf writeBoolean(boolean value) { return write(() -> out.writeBoolean(value)); }

    public boolean readBoolean() { return read(() -> in.readBoolean()); }

    public FriendlyByteBuf writeDouble(double value) { return write(() -> out.writeDouble(value)); }

    public double readDouble() { return read(() -> in.readDouble()); }

    public FriendlyByteBuf writeFloat(float value) { return write(() -> out.writeFloat(value)); }

    public float readFloat() { return read(() -> in.readFloat()); }

    public FriendlyByteBuf m_130130_(int value) { return write(() -> out.writeInt(value)); }

    public int m_130242_() { return read(() -> in.readInt()); }

    /**
     * Strings are written as Java's modified UTF-8 with a two-byte length, not as Minecraft's
     * UTF-8 with a variable-length prefix, so encodings over 65535 bytes fail.
     */
    public FriendlyByteBuf m_130072_(String text, int maxLength) { return write(() -> out.writeUTF(checked(text, maxLength))); }

    public String m_130136_(int maxLength) { return checked(read(() -> in.readUTF()), maxLength); }

    public FriendlyByteBuf m_130077_(UUID id) { return write(() -> { out.writeLong(id.getMostSignificantBits()); out.writeLong(id.getLeastSignificantBits()); }); }

    public UUID m_130259_() { return read(() -> new UUID(in.readLong(), in.readLong())); }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return write(() -> out.writeUTF(id.toString())); }

    public ResourceLocation m_130281_() { return new ResourceLocation(read(() -> in.readUTF())); }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return write(() -> {
            byte[] data = tag == null ? new byte[0] : tag.bytes();
            out.writeInt(data.length);
            out.write(data);
        });
    }

    public CompoundTag m_130260_() {
        byte[] data = read(() -> in.readNBytes(in.readInt()));
        return data.length == 0 ? null : read(() -> CompoundTag.of(data));
    }
}
