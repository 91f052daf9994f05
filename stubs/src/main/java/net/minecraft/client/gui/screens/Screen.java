// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): widgets, drawing and input dispatch.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component f_96539_;
    public Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    protected final List<GuiEventListener> children = new ArrayList<>();
    protected final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { f_96539_ = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
        // Only the Post event is sent; Forge also sends a cancellable Init.Pre before the widgets
        // are built.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget, this::m_169411_));
    }

    protected void m_7856_() {}

    private void addEventWidget(GuiEventListener widget) {
        if (widget instanceof Renderable r) renderables.add(r);
        children.add(widget);
    }

    public <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        addEventWidget(widget);
        return widget;
    }

    public void m_169411_(GuiEventListener widget) {
        children.remove(widget);
        renderables.remove(widget);
        if (focused == widget) focused = null;
    }

    public void m_169413_() {
        children.clear();
        renderables.clear();
    }

    public List<? extends GuiEventListener> m_6702_() { return children; }

    public GuiEventListener m_7222_() { return focused; }

    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    public void m_7897_(boolean dragging) { this.dragging = dragging; }

    @Override
    public void m_93692_(boolean focused) {}

    @Override
    public boolean m_93696_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * The dark gradient is always drawn here; Minecraft's Screen draws it only while a level is
     * loaded and otherwise draws a dirt texture.
     */
    public void m_280273_(GuiGraphics g) { g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    public boolean m_7043_() { return true; }

    public void m_7379_() { f_96541_.m_91152_(null); }

    public void m_86600_() {}

    private Optional<GuiEventListener> childAt(double x, double y) {
        return children.stream().filter(c -> c.m_5953_(x, y)).findFirst();
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.m_6375_(x, y, button)) {
                m_7522_(child);
                if (button == 0) m_7897_(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        m_7897_(false);
        return childAt(x, y).filter(c -> c.m_6348_(x, y, button)).isPresent();
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        return childAt(x, y).filter(c -> c.m_6050_(x, y, delta)).isPresent();
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // Key 256 always closes the screen here, without checking m_7043_ as Minecraft's Screen
        // does, and there is no Tab or arrow-key focus movement.
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scan, modifiers);
    }

}
