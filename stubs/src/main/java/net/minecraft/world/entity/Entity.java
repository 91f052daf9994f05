// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity implements CommandSource {
    private final EntityType<?> type;
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot;
    private Entity vehicle;
    public float f_19789_;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public UUID m_20148_() { return uuid; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_20205_() { return type.width; }

    public float m_20206_() { return type.height; }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    /**
     * Always succeeds and records nothing on the vehicle, unlike Minecraft, which can refuse a
     * ride and also adds the rider to the vehicle's passengers.
     */
    public boolean m_20329_(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public void m_8127_() { vehicle = null; }

    public boolean m_20159_() { return vehicle != null; }

    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.m_7654_() : null; }

    public int m_8088_() { return 0; }

    public boolean m_20310_(int level) { return m_8088_() >= level; }

    /**
     * Always true here; in Minecraft an entity stops being alive once it is removed.
     */
    public boolean m_6084_() { return true; }

    public boolean m_5833_() { return false; }

    @Override
    public void m_213846_(Component message) {}
}
