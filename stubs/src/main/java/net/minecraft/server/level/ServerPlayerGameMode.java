// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayerGameMode) with Forge 47's block event hooks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    // a cancelled BreakEvent keeps the block
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))
                && level.m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    // host: placing a block as using a block item does; a cancelled EntityPlaceEvent refuses it
    public boolean place(BlockPos pos, BlockState state) {
        ServerLevel level = player.m_284548_();
        return !MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player)) && level.m_46597_(pos, state);
    }
}
