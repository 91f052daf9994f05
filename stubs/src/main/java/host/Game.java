// Host glue standing in for the integrated singleplayer game: one server, its players and the client.
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.*;
import net.minecraftforge.event.server.*;
import net.minecraftforge.network.NetworkRegistry;

public final class Game {
    public static Game current;
    public final MinecraftServer server;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final ServerPlayer player;

    private Game(Path worldDir) {
        server = new MinecraftServer(worldDir);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        player = addPlayer("Dev", true, 4);
        Minecraft client = Minecraft.m_91087_();
        client.connection = new ClientPacketListener(player.f_8906_.f_9742_);
        client.f_91073_ = null;
        showServer(client);
        client.m_91152_(null);
    }

    // loads the mod (once per JVM), starts a server on worldDir and logs in the local operator "Dev"
    public static Game start(Path worldDir) throws Exception {
        Loader.load();
        return current = new Game(worldDir);
    }

    // a player logged in from elsewhere; withMod = its client has the mod's channels
    public ServerPlayer addPlayer(String name, boolean withMod, int permissionLevel) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name), permissionLevel);
        if (withMod) p.f_8906_.f_9742_.channels.addAll(NetworkRegistry.CHANNELS);
        server.m_6846_().m_11314_().add(p);
        return p;
    }

    // what a remote player's client received on the mod's channels
    public static List<Object> received(ServerPlayer p) { return p.f_8906_.f_9742_.received; }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.tickCount++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            if (Minecraft.m_91087_().connection != null) showServer(Minecraft.m_91087_());
            Minecraft.m_91087_().tick();
        }
    }

    // as in singleplayer, the client sees Dev's level and the players in it where the server has them
    private void showServer(Minecraft client) {
        var level = player.m_284548_();
        if (client.f_91073_ == null || !client.f_91073_.m_46472_().equals(level.m_46472_())) {
            client.f_91073_ = new ClientLevel(level);
            client.f_91073_.players.add(client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_36316_(), player.m_8088_()));
        }
        ClientLevel seen = client.f_91073_;
        List<ServerPlayer> there = server.m_6846_().m_11314_().stream().filter(p -> p.m_9236_() == level).toList();
        seen.players.removeIf(c -> there.stream().noneMatch(p -> p.m_20148_().equals(c.m_20148_())));
        for (ServerPlayer p : there) {
            AbstractClientPlayer c = (AbstractClientPlayer) seen.m_46003_(p.m_20148_());
            if (c == null) seen.players.add(c = new RemotePlayer(seen, p.m_36316_()));
            c.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
            c.m_146922_(p.m_146908_());
        }
    }

    // runs a command line as who; returns what who was told (answers and errors), one line each
    public String command(ServerPlayer who, String line) {
        int before = who.messages.size();
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, who.m_20203_());
        } catch (CommandSyntaxException e) {
            who.m_213846_(Component.m_237113_(e.getMessage()));
        }
        return who.messages.subList(before, who.messages.size()).stream().map(Component::getString).collect(Collectors.joining("\n"));
    }

    // the local client leaves, then the server saves its data and stops
    public void stop() {
        Minecraft.m_91087_().disconnect();
        server.m_129885_(true, true, false);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        current = null;
    }
}
