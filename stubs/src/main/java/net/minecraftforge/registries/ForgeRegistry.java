// Stand-in for Minecraft Forge 47: ids to values and back, in registration order.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps ids to values in registration order and back; a repeated id throws.
 */
public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public void register(ResourceLocation key, V value) {
        if (values.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key);
        keys.put(value, key);
    }

    public ResourceLocation getKey(V value) { return keys.get(value); }
    public V getValue(ResourceLocation key) { return values.get(key); }
    public boolean containsKey(ResourceLocation key) { return values.containsKey(key); }
    public Set<ResourceLocation> getKeys() { return values.keySet(); }
}
