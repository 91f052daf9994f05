// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) { this.registry = registry; this.modId = modId; }
    public static <B> DeferredRegister<B> create(ForgeRegistry<B> registry, String modId) { return new DeferredRegister<>(registry, modId); }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // Same names are not rejected and late calls are accepted; Forge throws for both.
        RegistryObject<I> object = new RegistryObject<>(ResourceLocation.fromNamespaceAndPath(modId, name));
        entries.put((RegistryObject<T>) object, supplier);
        return object;
    }

    public void register(IEventBus modEventBus) { modEventBus.addListener(this::addEntries); }

    private void addEntries(RegisterEvent event) {
        if (event.registry != registry) return;
        entries.forEach((object, supplier) -> {
            object.value = supplier.get();
            registry.register(object.getId(), object.value);
        });
    }
}
