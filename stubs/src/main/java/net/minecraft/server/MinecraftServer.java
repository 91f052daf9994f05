// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    // host: host.Game counts the server ticks here
    public int tickCount;

    // host.Game: a server on a world folder, with the overworld, the Nether, the End and DragonMineZ's otherworld
    public MinecraftServer(Path worldDir) {
        for (String id : new String[]{"overworld", "the_nether", "the_end", "dragonminez:otherworld"}) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id));
            ResourceLocation name = key.m_135782_();
            Path data = key.equals(Level.f_46428_) ? worldDir.resolve("data")
                    : worldDir.resolve("dimensions").resolve(name.m_135827_()).resolve(name.m_135815_()).resolve("data");
            levels.put(key, new ServerLevel(this, key, data));
        }
    }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    public int m_129921_() { return tickCount; }

    public PlayerList m_6846_() { return playerList; }

    // saveAllChunks: in the stand-in, writes the levels' changed saved data
    public boolean m_129885_(boolean silent, boolean flush, boolean forced) {
        levels.values().forEach(level -> level.m_8895_().m_78151_());
        return true;
    }
}
