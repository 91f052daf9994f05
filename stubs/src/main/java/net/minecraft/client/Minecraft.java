// Stand-in for Minecraft 1.20.1 (net.minecraft.client.Minecraft): the client of the integrated game, plus host hooks to draw a frame and send input.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font f_91062_ = new Font();
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public ClientPacketListener connection;
    public final Window window = new Window(427, 240); // GUI-scaled size
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public boolean running = true;
    private final ResourceManager resources = new ResourceManager();
    private final SoundManager sounds = new SoundManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public ResourceManager m_91098_() { return resources; }

    public SoundManager m_91106_() { return sounds; }

    public ClientPacketListener m_91403_() { return connection; }

    /**
     * Always 0, where Minecraft returns the fraction of a tick elapsed for the current frame.
     */
    public float getPartialTick() { return 0; }

    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        // Unlike Minecraft, the screen being replaced is not told it is removed before the new one
        // is set.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
        m_91152_(new TitleScreen());
    }

    /**
     * Only the screen ticks between the two events. No level, player or connection is ticked as
     * Minecraft does.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Draws one frame (HUD when in a world, then the screen) at the given pixels per GUI unit.
    public GuiGraphics render(int mouseX, int mouseY, int scale) {
        GuiGraphics g = new GuiGraphics(window.m_85445_(), window.m_85446_(), scale);
        g.m_280509_(0, 0, window.m_85445_(), window.m_85446_(), f_91073_ != null ? 0xFF78A7FF : 0xFF000000); // the sky stands in for the world
        // Only the Forge HUD events are posted, and no vanilla HUD is drawn between them.
        if (f_91073_ != null && !MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, g, 0)))
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, g, 0));
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, 0);
        g.endFrame();
        return g;
    }

    public boolean mouseClicked(double x, double y, int button) { return f_91080_ != null && f_91080_.m_6375_(x, y, button); }

    public boolean mouseReleased(double x, double y, int button) { return f_91080_ != null && f_91080_.m_6348_(x, y, button); }

    public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        return f_91080_ != null && f_91080_.m_7979_(x, y, button, dx, dy);
    }

    public boolean mouseScrolled(double x, double y, double delta) {
        Screen s = f_91080_;
        return s != null && (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseScrolled.Pre(s, x, y, delta)) || s.m_6050_(x, y, delta));
    }

    public boolean keyPressed(int key) {
        if (f_91080_ == null && key == 256) m_91152_(new PauseScreen(true));
        else return f_91080_ != null && f_91080_.m_7933_(key, 0, 0);
        return true;
    }

}
