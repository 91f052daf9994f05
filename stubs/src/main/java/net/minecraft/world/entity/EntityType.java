// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    // host: the vanilla entity types the stand-in knows, by id, for the entity type registry
    public static final Map<ResourceLocation, EntityType<?>> VANILLA = new LinkedHashMap<>();
    public static final EntityType<Entity> f_20532_ = vanilla("player", 0.6F, 1.8F);
    public static final EntityType<Entity> f_20501_ = vanilla("zombie", 0.6F, 1.95F);
    public static final EntityType<Entity> f_20510_ = vanilla("pig", 0.9F, 0.9F);
    final float width, height;

    public EntityType(float width, float height) { this.width = width; this.height = height; }

    private static EntityType<Entity> vanilla(String id, float width, float height) {
        EntityType<Entity> type = new EntityType<>(width, height);
        VANILLA.put(new ResourceLocation(id), type);
        return type;
    }
}
