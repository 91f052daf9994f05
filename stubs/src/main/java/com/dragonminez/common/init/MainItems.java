// Stand-in for DragonMineZ (com.dragonminez.common.init.MainItems): only what dmzutils calls.
package com.dragonminez.common.init;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorItem.Type;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class MainItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "dragonminez");
    public static final Map<Type, RegistryObject<Item>> GOKU_GI = armor("goku_gi", Type.values());
    public static final Map<Type, RegistryObject<Item>> VEGETA_ARMOR = armor("vegeta_armor", Type.values());
    public static final Map<Type, RegistryObject<Item>> TURTLE_GI = armor("turtle_gi", Type.values());
    public static final Map<Type, RegistryObject<Item>> PICCOLO_GI = armor("piccolo_gi", Type.CHESTPLATE, Type.LEGGINGS, Type.BOOTS);
    public static final Map<Type, RegistryObject<Item>> GOHAN_GI = armor("gohan_gi", Type.HELMET, Type.CHESTPLATE, Type.BOOTS);
    public static final Map<Type, RegistryObject<Item>> KAKAROT_GI = new EnumMap<>(GOKU_GI);
    public static final Map<Type, RegistryObject<Item>> TRAINING_WEIGHTS = new EnumMap<>(Map.of(
            Type.CHESTPLATE, ITEMS.register("weighted_shirt", () -> new Item(new Item.Properties())),
            Type.BOOTS, ITEMS.register("weighted_boots", () -> new Item(new Item.Properties()))));
    public static final RegistryObject<Item> DINO_MEAT_COOKED = ITEMS.register("dino_meat_cooked", () -> new Item(new Item.Properties()));

    private static Map<Type, RegistryObject<Item>> armor(String name, Type... types) {
        Map<Type, RegistryObject<Item>> set = new EnumMap<>(Type.class);
        for (Type type : types) set.put(type, ITEMS.register(name + "_" + type.name().toLowerCase(), () -> new ArmorItem(type, new Item.Properties())));
        return set;
    }
}
