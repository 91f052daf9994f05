// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] data) implements Tag {
    @Override
    public byte m_7060_() { return 11; }

    @Override
    public Tag m_6426_() { return new IntArrayTag(data.clone()); }

    /**
     * Prints [1, 2], not Minecraft's [I;1,2].
     */
    @Override
    public String m_7916_() { return Arrays.toString(data); }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }
}
