/*
 * Mod entry point that the loader constructs. The constructor attaches the deferred item register
 * to the mod event bus, registers the common gift config and the client party HUD config, calls
 * the register() methods of both networks, and creates the dimension protection.
 */
package galrovia.com.br.dmzutils;

import galrovia.com.br.dmzutils.gifts.ArmorGiftItem;
import galrovia.com.br.dmzutils.gifts.GiftSettings;
import galrovia.com.br.dmzutils.party.PartyHudSettings;
import galrovia.com.br.dmzutils.party.PartyPositionNetwork;
import galrovia.com.br.dmzutils.protection.DimensionProtection;
import galrovia.com.br.dmzutils.worlds.WorldTravelNetwork;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("dmzutils")
public final class Dmzutils {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dmzutils");
    /**
     * This field only holds a reference. The item exists once the register below is attached to
     * the mod bus and registration runs.
     */
    public static final RegistryObject<Item> ARMOR_GIFT = ITEMS.register("armor_gift", ArmorGiftItem::new);

    public Dmzutils() {
        ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GiftSettings.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, PartyHudSettings.SPEC);
        PartyPositionNetwork.register();
        WorldTravelNetwork.register();
        // The instance is not stored, so only the work done by its constructor matters.
        new DimensionProtection();
    }
}
