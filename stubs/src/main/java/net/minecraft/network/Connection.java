// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.network;

// A player's network link; the host adds what it tracks about the other side.
public class Connection {
    public final java.util.Set<net.minecraft.resources.ResourceLocation> channels = new java.util.HashSet<>(); // mod channels the other side has
    public final java.util.List<Object> received = new java.util.ArrayList<>(); // decoded messages a remote client got
}
