// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.nbt;

// One class for byte (1), int (3), float (5) and double (6) tags.
public record NumericTag(byte m_7060_, Number value) implements Tag {
    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String m_7916_() { return value.toString(); }
}
