// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.inventory.InventoryScreen): an entity is drawn as a plain figure.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
    // Feet at (x, y), scale GUI units a block, the head turned by the mouse offsets.
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        int w = Math.round(entity.m_20205_() * scale), h = Math.round(entity.m_20206_() * scale), head = h / 4;
        int turn = Math.round(Math.max(-1, Math.min(1, mouseX / 40F)) * head / 4);
        g.m_280509_(x - w / 2, y - h + head, x + w / 2, y, 0xFF3B5BA5);
        g.m_280509_(x - head / 2 - turn, y - h, x + head / 2 - turn, y - h + head, 0xFFE0B48C);
    }
}
