// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList LIST = new ModList();
    public final Set<String> ids = new LinkedHashSet<>();
    public static ModList get() { return LIST; }

    /**
     * True only for ids added here, unlike Forge.
     */
    public boolean isLoaded(String modId) { return ids.contains(modId); }
}
