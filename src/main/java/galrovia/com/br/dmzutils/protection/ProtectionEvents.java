/*
 * Cancels block breaking, block placing and attacks by server players who stand in a locked
 * dimension. The player is told why in the action bar at most once every 40 ticks. An attack is
 * allowed when the config marks the target's entity type as attackable.
 */
package galrovia.com.br.dmzutils.protection;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ProtectionEvents {
    private static final long NOTICE_TICKS = 40;
    private static final Map<UUID, Long> NOTICES = new ConcurrentHashMap<>();

    @SubscribeEvent
    public void breaking(BlockEvent.BreakEvent event) {
        deny(event, event.getPlayer());
    }

    @SubscribeEvent
    public void placing(BlockEvent.EntityPlaceEvent event) {
        deny(event, event.getEntity());
    }

    @SubscribeEvent
    public void attacking(AttackEntityEvent event) {
        // Attackable types never reach deny(), so they can be hit even in a locked dimension.
        if (!DimensionProtection.CONFIG.state().attackable(ForgeRegistries.ENTITY_TYPES.getKey(event.getTarget().m_6095_()))) {
            deny(event, event.getEntity());
        }
    }

    static void clear() {
        NOTICES.clear();
    }

    private static void deny(Event event, Entity entity) {
        // Entities that are not server players, and players outside the locked dimensions, are
        // left alone.
        if (!(entity instanceof ServerPlayer player) || !DimensionProtection.CONFIG.state().lockedDimensions()
                .contains(player.m_284548_().m_46472_().m_135782_().toString())) {
            return;
        }
        event.setCanceled(true);
        long tick = player.f_8924_.m_129921_();
        Long last = NOTICES.get(player.m_20148_());
        // The rate limit counts server ticks. A notice at tick 100 blocks the next one until tick
        // 140.
        if (last == null || tick - last >= NOTICE_TICKS) {
            NOTICES.put(player.m_20148_(), tick);
            // true sends the message to the action bar instead of chat.
            player.m_5661_(Messages.text("protected"), true);
        }
    }
}
