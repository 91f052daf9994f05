// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

// solid: a full cube that entities collide with; liquid: water or lava.
public class Block {
    public final boolean solid, liquid;
    public final Set<TagKey<Block>> tags;
    private final BlockState state = new BlockState(this);

    public Block(boolean solid, boolean liquid, Set<TagKey<Block>> tags) {
        this.solid = solid;
        this.liquid = liquid;
        this.tags = tags;
    }

    public BlockState m_49966_() { return state; }
}
