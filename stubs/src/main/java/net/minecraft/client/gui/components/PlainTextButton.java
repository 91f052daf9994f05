// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.PlainTextButton): a button drawn as bare text.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class PlainTextButton extends Button {
    private final Font font;

    public PlainTextButton(int x, int y, int width, int height, Component message, OnPress onPress, Font font) {
        super(x, y, width, height, message, onPress, f_252438_);
        this.font = font;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Hover turns the text yellow here, whereas Minecraft's PlainTextButton underlines it.
        g.m_280614_(font, m_6035_(), x, y, m_198029_() ? 0xFFFFFF55 : 0xFFFFFFFF, true);
    }
}
