// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag.Default f_256752_ = new Default(false);

    boolean m_7050_();

    record Default(boolean m_7050_) implements TooltipFlag {}
}
