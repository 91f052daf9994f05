// Stand-in for DragonMineZ (com.dragonminez.common.stats.StatsProvider): only what dmzutils calls.
package com.dragonminez.common.stats;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class StatsProvider {
    private static final Map<UUID, StatsData> STATS = new HashMap<>();

    public static void clear() { STATS.clear(); }

    // by UUID: the integrated client's player shares its server player's stats
    public static Optional<StatsData> get(StatsCapability capability, Entity entity) {
        return entity instanceof Player ? Optional.of(STATS.computeIfAbsent(entity.m_20148_(), id -> new StatsData())) : Optional.empty();
    }
}
