// Stand-in for DragonMineZ (com.dragonminez.client.gui.character.util.ScaledScreen): only what dmzutils calls.
package com.dragonminez.client.gui.character.util;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public abstract class ScaledScreen extends Screen {
    protected static final ResourceLocation DMZ_FONT = ResourceLocation.fromNamespaceAndPath("dragonminez", "dmz_font");
    private float uiScale = 1.0F;

    protected ScaledScreen(Component title) { super(title); }

    // the UI is laid out for at least 320x240 and shrunk on smaller windows
    protected void updateUiScale() { uiScale = Math.max(0.5F, Math.min(1.0F, Math.min(f_96543_ / 320.0F, f_96544_ / 240.0F))); }
    protected float getUiScale() { return uiScale; }
    protected int getUiWidth() { return Math.round(f_96543_ / uiScale); }
    protected int getUiHeight() { return Math.round(f_96544_ / uiScale); }
    protected double toUiX(double x) { return x / uiScale; }
    protected double toUiY(double y) { return y / uiScale; }

    protected void beginUiScale(GuiGraphics g) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_85841_(uiScale, uiScale, 1.0F);
    }

    protected void endUiScale(GuiGraphics g) { g.m_280168_().m_85849_(); }
}
