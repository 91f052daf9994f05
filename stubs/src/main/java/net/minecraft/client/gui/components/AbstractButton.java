// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractButton): only what dmzutils calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public abstract void m_5691_();

    @Override
    public void m_5716_(double x, double y) { m_5691_(); }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (!f_93623_ || !f_93624_ || key != 257 && key != 32 && key != 335) return false;
        m_7435_(Minecraft.m_91087_().m_91106_());
        m_5691_();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A flat frame and fill stand in for Minecraft's button sprite, and the frame turns white
        // while the button is hovered or focused.
        g.m_280509_(x, y, x + width, y + height, !f_93623_ ? 0xFF2C2C2C : m_198029_() ? 0xFFFFFFFF : 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, f_93623_ ? 0xFF6F6F6F : 0xFF3C3C3C);
        Font font = Minecraft.m_91087_().f_91062_;
        g.m_280364_(font, Language.m_128107_().m_5536_(font.m_92854_(m_6035_(), width - 4)), x + width / 2, y + (height - 8) / 2,
                f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}
}
