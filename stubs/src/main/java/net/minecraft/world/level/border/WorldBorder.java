// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

// A square around x = z = 0; the default covers the whole world.
public class WorldBorder {
    private double size = 5.9999968E7;

    public void m_61917_(double size) { this.size = size; }

    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > -size / 2 && pos.m_123341_() < size / 2
                && pos.m_123343_() + 1 > -size / 2 && pos.m_123343_() < size / 2;
    }
}
