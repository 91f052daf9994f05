// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count, damage;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41774_(int amount) { count -= amount; }

    public int m_41773_() { return damage; }

    public boolean m_41763_() { return !m_41619_() && item.maxDamage > 0; }

    // hurt: adds damage if the item can take it; true when that breaks it
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        if (!m_41763_()) { return false; }
        // Unlike the game: no Unbreaking roll and no floor at zero.
        damage += amount;
        return damage >= item.maxDamage;
    }

    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        // Name and item lines only; the game adds enchantments, attributes and more.
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237115_(item.m_5524_()).m_130940_(item.rarity.f_43022_));
        item.m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }
}
