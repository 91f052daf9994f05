// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile profile;
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu();

    public Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        // Takes the profile id as is; for a profile without one, the game derives an offline id
        // from the name.
        uuid = profile.getId();
    }

    public GameProfile m_36316_() { return profile; }

    public Inventory m_150109_() { return inventory; }

    public PlayerEnderChestContainer m_36327_() { return enderChest; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(inventory.f_35977_) : inventory.f_35976_.get(0);
    }

    public void m_5661_(Component message, boolean actionBar) {}

    // Forge posts AttackEntityEvent first; not cancelled, a living target loses 1 health (an unarmed hit)
    public void m_5706_(Entity target) {
        // Sets health directly, skipping the game's damage path: armor, critical hits, knock-back,
        // invulnerability time and hurt events.
        if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target)) && target instanceof LivingEntity living) {
            living.m_21153_(living.m_21223_() - 1);
        }
    }
}
