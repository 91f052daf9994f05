// Stand-in for DragonMineZ (com.dragonminez.client.util.TextUtil): only what its screens call.
package com.dragonminez.client.util;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class TextUtil {
    public static void drawStringWithBorder(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        for (int i = 0; i < 4; i++) g.m_280614_(font, text, x + (i == 0 ? -1 : i == 1 ? 1 : 0), y + (i == 2 ? -1 : i == 3 ? 1 : 0), 0xFF000000, false);
        g.m_280614_(font, text, x, y, color, false);
    }

    public static void drawCenteredStringWithBorder(GuiGraphics g, Font font, Component text, int x, int y, int color) {
        drawStringWithBorder(g, font, text, x - font.m_92852_(text) / 2, y, color);
    }
}
