// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_;

    /**
     * Keeps only the connection and drops the server and player, which Minecraft's listener
     * stores.
     */
    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) { f_9742_ = connection; }
}
