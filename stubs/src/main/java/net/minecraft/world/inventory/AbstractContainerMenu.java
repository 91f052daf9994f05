// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.inventory;

// The player's open menu; slots live in the player's containers, which the stand-in client reads directly.
public class AbstractContainerMenu {
    public void m_38946_() {}
}
