// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // host: the tag tree as bytes (Java serialization), for saved data files and packets, and back
    public byte[] bytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(this); }
        return bytes.toByteArray();
    }

    public static CompoundTag of(byte[] bytes) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException error) {
            throw new IOException(error);
        }
    }

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    /**
     * The text comes from the map's and tags' toString, not from Minecraft's SNBT form.
     */
    @Override
    public String m_7916_() { return tags.toString(); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public Tag m_128423_(String key) { return tags.get(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void m_128379_(String key, boolean value) { tags.put(key, new NumericTag((byte) 1, (byte) (value ? 1 : 0))); }

    public void m_128405_(String key, int value) { tags.put(key, new NumericTag((byte) 3, value)); }

    public void m_128350_(String key, float value) { tags.put(key, new NumericTag((byte) 5, value)); }

    public void m_128347_(String key, double value) { tags.put(key, new NumericTag((byte) 6, value)); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag t && t.data().length == 4; }

    public UUID m_128342_(String key) {
        int[] d = ((IntArrayTag) tags.get(key)).data();
        return new UUID((long) d[0] << 32 | d[1] & 0xFFFFFFFFL, (long) d[2] << 32 | d[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) { return tags.get(key) instanceof NumericTag t ? t.value() : 0; }

    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }

    public int m_128451_(String key) { return number(key).intValue(); }

    public float m_128457_(String key) { return number(key).floatValue(); }

    public double m_128459_(String key) { return number(key).doubleValue(); }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag t ? t.m_7916_() : ""; }

    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type) ? list : new ListTag();
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }
}
