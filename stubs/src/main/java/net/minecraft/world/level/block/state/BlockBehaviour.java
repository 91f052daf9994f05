// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) { this.block = block; }

        public Block m_60734_() { return block; }

        public boolean m_60713_(Block other) { return block == other; }

        public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }

        /**
         * Ignores position and face: a solid block counts as sturdy on every side.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return block.solid; }
    }
}
