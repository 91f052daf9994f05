// Stand-in for DragonMineZ (com.dragonminez.DragonMineZ, the mod class): registers what dmzutils uses.
package com.dragonminez;

import com.dragonminez.common.init.MainItems;
import com.dragonminez.common.network.NetworkHandler;
import com.dragonminez.common.stats.StatsProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("dragonminez")
public class DragonMineZ {
    public DragonMineZ() {
        MainItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        NetworkHandler.register();
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent event) -> StatsProvider.clear());
    }
}
