// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final RandomSource random = RandomSource.m_216327_();
    private float health = 20;
    private BlockPos sleepingPos;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }

    /**
     * Fixed at 20 here, while Minecraft reads it from the max health attribute.
     */
    public float m_21233_() { return 20; }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }

    @Override
    public boolean m_6084_() { return health > 0; }

    public RandomSource m_217043_() { return random; }

    // hasLineOfSight: same level, within 128 blocks, no solid block on the line at eye height
    public boolean m_142582_(Entity other) {
        // Checks only sampled points against the solid flag and ends at the target's feet plus
        // this entity's eye height, unlike Minecraft, which clips a ray against block collision
        // shapes from eye to eye.
        Vec3 d = other.m_20182_().m_82546_(m_20182_());
        double length = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82480_ * d.f_82480_ + d.f_82481_ * d.f_82481_), eyes = m_20206_() * 0.85;
        if (other.m_9236_() != level || length > 128) return false;
        for (double f = 0; f < 1; f += 0.25 / length) {
            if (level.m_8055_(BlockPos.m_274561_(m_20185_() + d.f_82479_ * f, m_20186_() + eyes + d.f_82480_ * f, m_20189_() + d.f_82481_ * f)).m_60734_().solid) return false;
        }
        return true;
    }

    public void m_5802_(BlockPos bed) { sleepingPos = bed; }

    public void m_5796_() { sleepingPos = null; }

    public boolean m_5803_() { return sleepingPos != null; }

    // Mobs of the stand-in hold nothing; players override this.
    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }
}
