// Stand-in for Minecraft 1.20.1 (net.minecraft.client.multiplayer.ClientLevel): the client's view of the level the player is in (integrated: the server's level).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public final List<AbstractClientPlayer> players = new ArrayList<>();

    public ClientLevel(Level server) { super(server); }

    public Player m_46003_(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
