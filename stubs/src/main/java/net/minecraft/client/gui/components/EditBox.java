// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Component hint;
    private BiFunction<String, Integer, FormattedCharSequence> formatter;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Text over the maximum length is cut here, but unlike Minecraft's EditBox no filter is
     * checked, no responder is told and the cursor is not moved.
     */
    public void m_94144_(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }

    public String m_94155_() { return value; }

    public void m_94199_(int maxLength) { this.maxLength = maxLength; m_94144_(value); }

    public void m_257771_(Component hint) { this.hint = hint; }

    public void m_94149_(BiFunction<String, Integer, FormattedCharSequence> formatter) { this.formatter = formatter; }

    @Override
    public void m_5716_(double x, double y) { m_93692_(true); }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(x, y, x + width, y + height, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int ty = y + (height - 8) / 2;
        g.m_280588_(x + 1, y + 1, x + width - 1, y + height - 1);
        if (value.isEmpty() && hint != null && !m_93696_()) g.m_280614_(font, hint, x + 4, ty, 0xFF707070, false);
        else if (formatter != null) g.m_280649_(font, formatter.apply(value, 0), x + 4, ty, 0xFFE0E0E0, true);
        else g.m_280614_(font, Component.m_237113_(value + (m_93696_() ? "_" : "")), x + 4, ty, 0xFFE0E0E0, true);
        g.m_280618_();
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {}
}
