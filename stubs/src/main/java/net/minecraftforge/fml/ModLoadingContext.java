// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    public String activeModId; // set by host.Loader while it builds a mod

    public static ModLoadingContext get() { return CONTEXT; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        try {
            spec.load(FMLPaths.CONFIGDIR.get().resolve(activeModId + "-" + type.name().toLowerCase() + ".toml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
