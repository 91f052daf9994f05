// Stand-in for DragonMineZ (com.dragonminez.client.gui.character.util.BaseMenuScreen): only what dmzutils calls.
package com.dragonminez.client.gui.character.util;

import com.dragonminez.client.gui.buttons.CustomTextureButton;
import com.dragonminez.client.gui.character.QuestTreeScreen;
import com.dragonminez.client.gui.character.SkillsMenuScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class BaseMenuScreen extends ScaledScreen {
    private static final String[] MENUS = {"party", "character", "skills", "quests", "minigames", "settings"};
    protected boolean isSwitchingMenu;
    private int openTicks;

    protected BaseMenuScreen(Component title) { super(title); }

    @Override
    protected void m_7856_() {
        updateUiScale();
        for (int i = 0; i < MENUS.length; i++) {
            int index = i;
            CustomTextureButton button = m_142416_(new CustomTextureButton(getUiWidth() / 2 - 72 + i * 24, getUiHeight() - 24, 20, Component.m_237115_("gui.dragonminez.menu." + MENUS[i]), b -> {
                isSwitchingMenu = true;
                f_96541_.m_91152_(index == 2 ? new SkillsMenuScreen() : new QuestTreeScreen());
            }));
            button.f_93623_ = index == 0 || index == 2 || index == 3;
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        openTicks++;
    }

    private float slide(float partialTick) {
        float left = 1.0F - Math.min(1.0F, (openTicks + partialTick) / 6);
        return left * left;
    }

    protected boolean isNotAnimating() { return openTicks >= 6; }
    protected float getLeftPanelSwitchOffset(float partialTick) { return -80.0F * slide(partialTick); }
    protected float getRightPanelSwitchOffset(float partialTick) { return 80.0F * slide(partialTick); }
    protected float getTopPanelSwitchOffset(float partialTick) { return -40.0F * slide(partialTick); }

    protected void applyZoom(GuiGraphics g, float partialTick) {
        float zoom = 1.0F - 0.05F * slide(partialTick);
        g.m_280168_().m_252880_(getUiWidth() / 2.0F, getUiHeight() / 2.0F, 0.0F);
        g.m_280168_().m_85841_(zoom, zoom, 1.0F);
        g.m_280168_().m_252880_(-getUiWidth() / 2.0F, -getUiHeight() / 2.0F, 0.0F);
    }
}
