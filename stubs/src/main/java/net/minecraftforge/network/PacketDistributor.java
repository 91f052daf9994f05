// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;
    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    /**
     * Calls the supplier at once, while Forge's PLAYER target calls it only when the packet is
     * sent.
     */
    public PacketTarget with(Supplier<T> argument) { return new PacketTarget(players.apply(argument.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
