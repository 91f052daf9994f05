// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.PauseScreen): vanilla's pause buttons, each with a plain action.
package net.minecraft.client.gui.screens;

import static net.minecraft.client.gui.screens.TitleScreen.button;
import static net.minecraft.client.gui.screens.TitleScreen.open;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    /**
     * showMenu is ignored, so the buttons always appear; Minecraft leaves them out when it is
     * false.
     */
    public PauseScreen(boolean showMenu) { super(Component.m_237115_("menu.game")); }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 102, y = f_96544_ / 4 + 8;
        m_142416_(button("menu.returnToGame", () -> f_96541_.m_91152_(null), x, y, 204));
        m_142416_(button("gui.advancements", open(this, "gui.advancements"), x, y + 24, 98));
        m_142416_(button("gui.stats", open(this, "gui.stats"), x + 106, y + 24, 98));
        m_142416_(button("menu.sendFeedback", open(this, "menu.sendFeedback"), x, y + 48, 98));
        m_142416_(button("menu.reportBugs", open(this, "menu.reportBugs"), x + 106, y + 48, 98));
        m_142416_(button("menu.options", open(this, "menu.options"), x, y + 72, 98));
        m_142416_(button("menu.shareToLan", open(this, "menu.shareToLan"), x + 106, y + 72, 98));
        m_142416_(button("menu.returnToMenu", f_96541_::disconnect, x, y + 96, 204));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 40, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
