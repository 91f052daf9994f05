// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

// Blocks are kept in a map (air elsewhere); the overworld spans y -64..319, other dimensions 0..255.
public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final WorldBorder border = new WorldBorder();
    // host: sounds played here, oldest first
    public final List<SoundEvent> sounds = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; f_46443_ = clientSide; }

    // host: the integrated client's level shows the blocks of the server's level
    protected Level(Level server) { this(server.dimension, true); blocks = server.blocks; }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public int m_141937_() { return dimension.equals(f_46428_) ? -64 : 0; }

    public int m_151558_() { return dimension.equals(f_46428_) ? 320 : 256; }

    @Override
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /**
     * Returns true for any write inside the height range, even when the state is unchanged, and
     * updates no neighbors; Minecraft returns false when the block did not change.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) { return false; }
        blocks.put(pos, state);
        return true;
    }

    /**
     * Each call makes a new chunk unconnected to the stored blocks, unlike Minecraft, which
     * returns the loaded chunk holding pos.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(); }

    public WorldBorder m_6857_() { return border; }

    private boolean any(AABB box, Predicate<BlockState> test) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (test.test(m_8055_(new BlockPos(x, y, z)))) { return true; }
                }
            }
        }
        return false;
    }

    // Only blocks collide here: no entity in the stand-in has a collision shape.
    public boolean m_45756_(Entity entity, AABB box) { return !any(box, state -> state.m_60734_().solid); }

    public boolean m_46855_(AABB box) { return any(box, state -> state.m_60734_().liquid); }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}
