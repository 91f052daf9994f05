// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): only what dmzutils calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    protected int x, y, width, height;
    public boolean f_93623_ = true, f_93624_ = true;
    protected boolean isHovered;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        isHovered = m_5953_(mouseX, mouseY);
        m_87963_(g, mouseX, mouseY, partialTick);
        Tooltip shown = tooltip;
        if (isHovered && shown != null) g.later(() -> g.m_280557_(Minecraft.m_91087_().f_91062_, shown.message, mouseX, mouseY));
    }

    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected abstract void m_168797_(NarrationElementOutput output);

    public void m_5716_(double x, double y) {}

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || !m_5953_(x, y)) return false;
        m_7435_(Minecraft.m_91087_().m_91106_());
        m_5716_(x, y);
        return true;
    }

    @Override
    public boolean m_5953_(double x, double y) {
        // Unlike Minecraft, which also requires the widget to be active, a disabled but visible
        // widget counts as under the mouse here.
        return f_93624_ && x >= this.x && y >= this.y && x < this.x + width && y < this.y + height;
    }

    public void m_7435_(SoundManager sounds) { sounds.m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F)); }

    public boolean m_198029_() { return isHovered || focused; }

    @Override
    public boolean m_93696_() { return focused; }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }

    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }

    public Tooltip m_278622_() { return tooltip; }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public void m_252865_(int x) { this.x = x; }

    public void m_253211_(int y) { this.y = y; }

    public void m_264152_(int x, int y) { this.x = x; this.y = y; }

    public int m_5711_() { return width; }

    public int m_93694_() { return height; }

    public void m_93674_(int width) { this.width = width; }

    public void setHeight(int height) { this.height = height; }
}
