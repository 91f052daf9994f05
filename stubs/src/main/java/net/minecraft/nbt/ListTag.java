// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element types are accepted here; Minecraft's ListTag refuses them.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() { return 9; }

    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() { return toString(); }
}
