// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    // host: the vanilla items the project names, by id, for the item registry
    public static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();
    public static final Item f_41852_ = item("air");
    public static final Item f_42584_ = item("ender_pearl");
    public static final Item f_42518_ = item("slime_ball");
    public static final Item f_42473_ = new ArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties());

    static {
        item("grass_block");
        item("magma_cream");
        VANILLA.put(new ResourceLocation("diamond_chestplate"), f_42473_);
    }

    private static Item item(String id) {
        Item item = new Item(new Item.Properties());
        VANILLA.put(new ResourceLocation(id), item);
        return item;
    }
}
