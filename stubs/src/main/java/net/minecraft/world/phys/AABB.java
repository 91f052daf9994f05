// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.phys;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    /**
     * Stores the corners as given; Minecraft's constructor sorts each pair into min and max.
     */
    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        f_82288_ = minX; f_82289_ = minY; f_82290_ = minZ;
        f_82291_ = maxX; f_82292_ = maxY; f_82293_ = maxZ;
    }

    public AABB m_82383_(Vec3 by) {
        return new AABB(f_82288_ + by.f_82479_, f_82289_ + by.f_82480_, f_82290_ + by.f_82481_,
                f_82291_ + by.f_82479_, f_82292_ + by.f_82480_, f_82293_ + by.f_82481_);
    }
}
