// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.nbt;

import java.io.Serializable;

// The stand-in stores and sends tags with Java serialization of the tag tree.
public interface Tag extends Serializable {
    byte m_7060_();

    Tag m_6426_();

    String m_7916_();
}
