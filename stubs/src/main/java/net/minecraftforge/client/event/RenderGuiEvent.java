// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiEvent extends Event {
    private final Window window;
    private final GuiGraphics graphics;

    protected RenderGuiEvent(Window window, GuiGraphics graphics) {
        this.window = window;
        this.graphics = graphics;
    }

    public Window getWindow() { return window; }
    public GuiGraphics getGuiGraphics() { return graphics; }

    public static class Pre extends RenderGuiEvent {
        /**
         * partialTick is dropped here and in Post, unlike Forge's getPartialTick.
         */
        public Pre(Window window, GuiGraphics graphics, float partialTick) { super(window, graphics); }
    }

    public static class Post extends RenderGuiEvent {
        public Post(Window window, GuiGraphics graphics, float partialTick) { super(window, graphics); }
    }
}
