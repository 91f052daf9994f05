// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.TitleScreen): vanilla's (and Forge's) title buttons, each with a plain action.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237115_("narrator.screen.title")); }

    static Button button(String key, Runnable action, int x, int y, int width) {
        return Button.m_253074_(Component.m_237115_(key), b -> action.run()).m_252987_(x, y, width, 20).m_253136_();
    }

    static Runnable open(Screen parent, String key) {
        return () -> parent.f_96541_.m_91152_(new Screen(Component.m_237115_(key)) {
            @Override
            public void m_7379_() { f_96541_.m_91152_(parent); }
        });
    }

    @Override
    protected void m_7856_() {
        int x = f_96543_ / 2 - 100, y = f_96544_ / 4 + 48;
        m_142416_(button("menu.singleplayer", () -> f_96541_.m_91152_(null), x, y, 200));
        m_142416_(button("menu.multiplayer", open(this, "menu.multiplayer"), x, y + 24, 200));
        m_142416_(button("fml.menu.mods", open(this, "fml.menu.mods"), x, y + 48, 98));
        m_142416_(button("menu.online", open(this, "menu.online"), x + 102, y + 48, 98));
        m_142416_(button("narrator.button.language", open(this, "options.language"), x - 24, y + 84, 20));
        m_142416_(button("menu.options", open(this, "menu.options"), x, y + 84, 98));
        m_142416_(button("menu.quit", () -> f_96541_.running = false, x + 102, y + 84, 98));
        m_142416_(button("narrator.button.accessibility", open(this, "options.accessibility.title"), x + 204, y + 84, 20));
        Component copyright = Component.m_237113_("Copyright Mojang AB. Do not distribute!");
        int w = f_96547_.m_92852_(copyright);
        m_142416_(new PlainTextButton(f_96543_ - w - 2, f_96544_ - 10, w, 10, copyright, b -> {}, f_96547_));
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {}

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // A flat gradient is drawn where Minecraft's title screen shows the rotating panorama and
        // logo.
        g.m_280024_(0, 0, f_96543_, f_96544_, 0xFF3A6EA5, 0xFF1B2A3A);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
