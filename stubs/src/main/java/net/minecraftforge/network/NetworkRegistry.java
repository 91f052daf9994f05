// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.network;

import java.util.*;
import java.util.function.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static final Set<ResourceLocation> CHANNELS = new LinkedHashSet<>(); // what a client with the mod has

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        CHANNELS.add(name);
        return new SimpleChannel(name);
    }
}
