// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /**
     * Unlike Forge, no enqueueWork or getDirection.
     */
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;
        public Context(ServerPlayer sender) { this.sender = sender; }

        public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) { this.handled = handled; }
    }
}
