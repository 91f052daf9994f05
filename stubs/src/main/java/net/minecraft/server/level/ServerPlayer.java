// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private final int permissionLevel;
    private GameType gameMode = GameType.SURVIVAL;
    // host: what the player was told in chat or on the action bar, oldest first
    public final List<Component> messages = new ArrayList<>();

    // host.Game: a player at the level's spawn, with a new Connection; permissionLevel 0..4 (4 = operator)
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        f_8924_ = server;
        this.permissionLevel = permissionLevel;
        f_8906_ = new ServerGamePacketListenerImpl(server, new Connection(), this);
        BlockPos spawn = level.m_220360_();
        m_6034_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override
    public int m_8088_() { return permissionLevel; }

    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, f_8924_, permissionLevel); }

    public boolean m_143403_(GameType mode) {
        boolean changed = gameMode != mode;
        gameMode = mode;
        return changed;
    }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    // A dimension change completes within m_8999_ in the stand-in.
    public boolean m_8958_() { return false; }

    // to another level through changeDimension, as Forge: EntityTravelToDimensionEvent cancelled, the player stays
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        if (target != level && MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, target.m_46472_()))) return;
        level = target;
        m_6034_(x, y, z);
        m_146922_(yRot);
    }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
}
