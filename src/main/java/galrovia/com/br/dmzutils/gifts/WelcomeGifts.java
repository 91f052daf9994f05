/*
 * Saved per-server record of which players got the gift item, how many of four food stacks each
 * has received, and which armor set ids each has opened. A server tick handler hands out the gift
 * and the food every 40 ticks, skipping players for which m_5833_ is true or m_6084_ is false. It
 * retries on later passes whenever an inventory has no free slot. ArmorGiftItem and
 * DragonArmorSets read and update opened sets through hasOpened, recordOpened and
 * rememberOwnedSets. Every change calls m_77762_, and m_7176_ writes the format that load reads
 * back.
 */
package galrovia.com.br.dmzutils.gifts;

import com.dragonminez.common.init.MainItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import galrovia.com.br.dmzutils.Dmzutils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzutils")
public final class WelcomeGifts extends SavedData {
    /**
     * Holds the players who already received the gift item; foodStacks counts their delivered food
     * stacks from 0 to 4, and openedSets maps each player to set ids given or already owned.
     */
    private final Set<UUID> delivered = new HashSet<>();
    private final Map<UUID, Integer> foodStacks = new HashMap<>();
    private final Map<UUID, Set<String>> openedSets = new HashMap<>();

    public static WelcomeGifts load(CompoundTag tag) {
        WelcomeGifts data = new WelcomeGifts();
        // Entries without a Player UUID are skipped instead of failing the load.
        for (Tag item : tag.m_128437_("Delivered", 10)) {
            CompoundTag player = (CompoundTag) item;
            if (player.m_128403_("Player")) {
                data.delivered.add(player.m_128342_("Player"));
            }
        }
        for (Tag item : tag.m_128437_("Progress", 10)) {
            CompoundTag player = (CompoundTag) item;
            if (!player.m_128403_("Player")) {
                continue;
            }
            UUID id = player.m_128342_("Player");
            // Clamped to 0..4, so a stored 7 reads as 4 and a negative count reads as 0, which
            // keeps the tick loop's bound of four intact.
            data.foodStacks.put(id, Math.max(0, Math.min(4, player.m_128451_("FoodStacks"))));
            Set<String> sets = new HashSet<>();
            for (Tag set : player.m_128437_("ArmorSets", 8)) {
                sets.add(set.m_7916_());
            }
            data.openedSets.put(id, sets);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag players = new ListTag();
        // Players and set ids are written in sorted order, so the saved output stays the same
        // between saves.
        delivered.stream().sorted().forEach(id -> {
            CompoundTag player = new CompoundTag();
            player.m_128362_("Player", id);
            players.add(player);
        });
        tag.m_128365_("Delivered", players);
        ListTag progress = new ListTag();
        // A player with only food progress or only opened sets still gets one entry, with 0 or an
        // empty list filling the missing part.
        Set<UUID> tracked = new TreeSet<>(foodStacks.keySet());
        tracked.addAll(openedSets.keySet());
        for (UUID id : tracked) {
            CompoundTag player = new CompoundTag();
            player.m_128362_("Player", id);
            player.m_128405_("FoodStacks", foodStacks.getOrDefault(id, 0));
            ListTag sets = new ListTag();
            openedSets.getOrDefault(id, Set.of()).stream().sorted().forEach(set -> sets.add(StringTag.m_129297_(set)));
            player.m_128365_("ArmorSets", sets);
            progress.add(player);
        }
        tag.m_128365_("Progress", progress);
        return tag;
    }

    public static WelcomeGifts get(MinecraftServer server) {
        // Uses load when data named dmzutils_welcome_gifts already exists; otherwise it starts
        // empty through the constructor.
        return server.m_129783_().m_8895_().m_164861_(WelcomeGifts::load, WelcomeGifts::new, "dmzutils_welcome_gifts");
    }

    public boolean hasOpened(UUID player, String set) {
        return openedSets.getOrDefault(player, Set.of()).contains(set);
    }

    public void recordOpened(UUID player, String set) {
        // m_77762_ runs only when the id is new, so repeated records do not force a save.
        if (openedSets.computeIfAbsent(player, ignored -> new HashSet<>()).add(set)) {
            m_77762_();
        }
    }

    /**
     * A set counts as owned when every one of its piece items appears in some slot of either
     * container, at any count and in any slot, not only when worn.
     */
    public void rememberOwnedSets(ServerPlayer player, List<DragonArmorSets.ArmorSet> sets) {
        Set<Item> owned = new HashSet<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            owned.add(player.m_150109_().m_8020_(i).m_41720_());
        }
        for (int i = 0; i < player.m_36327_().m_6643_(); i++) {
            owned.add(player.m_36327_().m_8020_(i).m_41720_());
        }
        for (DragonArmorSets.ArmorSet set : sets) {
            if (owned.containsAll(set.pieces())) {
                recordOpened(player.m_20148_(), set.id());
            }
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Work runs only in the END phase of every 40th tick and only while ENABLED is true.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 40 != 0 || !GiftSettings.ENABLED.get()) {
            return;
        }
        WelcomeGifts data = WelcomeGifts.get(event.getServer());
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (player.m_5833_() || !player.m_6084_()) {
                continue;
            }
            UUID id = player.m_20148_();
            boolean changed = false;
            if (!data.delivered.contains(id)) {
                int slot = player.m_150109_().m_36062_();
                // With no free slot, delivered stays unset and the gift is tried again on the next
                // pass.
                if (slot >= 0) {
                    player.m_150109_().m_6836_(slot, new ItemStack(Dmzutils.ARMOR_GIFT.get()));
                    data.delivered.add(id);
                    data.m_77762_();
                    changed = true;
                    player.m_213846_(Component.m_237115_("dmzutils.gift.received"));
                }
            }
            int stacks = data.foodStacks.getOrDefault(id, 0);
            // Gives one 64-item stack per free slot until four have been given, saving the count
            // after each. With 1 already given and two free slots, the player gets two and reaches
            // 3, and the fourth waits for space. The message is sent only when the count reaches
            // 4.
            while (stacks < 4) {
                int slot = player.m_150109_().m_36062_();
                if (slot < 0) {
                    break;
                }
                player.m_150109_().m_6836_(slot, new ItemStack(MainItems.DINO_MEAT_COOKED.get(), 64));
                data.foodStacks.put(id, ++stacks);
                data.m_77762_();
                changed = true;
                if (stacks == 4) {
                    player.m_213846_(Component.m_237115_("dmzutils.gift.food_received"));
                }
            }
            // Inventory sync runs once per player, and only when something was inserted.
            if (changed) {
                player.m_150109_().m_6596_();
                player.f_36096_.m_38946_();
            }
        }
    }
}
