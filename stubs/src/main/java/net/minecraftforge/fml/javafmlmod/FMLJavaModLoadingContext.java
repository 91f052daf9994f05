// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext active; // the mod being built by host.Loader
    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) { this.modEventBus = modEventBus; }
    public static void activate(IEventBus modEventBus) { active = new FMLJavaModLoadingContext(modEventBus); }
    /**
     * Null until activate runs, unlike Forge.
     */
    public static FMLJavaModLoadingContext get() { return active; }
    public IEventBus getModEventBus() { return modEventBus; }
}
