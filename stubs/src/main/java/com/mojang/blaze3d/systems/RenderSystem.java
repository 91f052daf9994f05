// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): GuiGraphics always blends, so these do nothing.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}
}
