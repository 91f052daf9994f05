/*
 * Draws the title-screen backdrop and a logo that fades in. The map texture is cropped to the
 * screen's aspect ratio and stretched over the whole screen. The logo is then placed right of the
 * menu column and faded in from the `opened` timestamp. Colour and blend state are restored
 * afterwards.
 */
package galrovia.com.br.dmzutils.client.menu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

final class OriginsTitleArt {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("dmzutils",
            "textures/gui/title/origins_background_map.png");
    private static final ResourceLocation LOGO = ResourceLocation.fromNamespaceAndPath("dmzutils",
            "textures/gui/title/origins_logo_v2.png");

    private OriginsTitleArt() {}

    static void draw(GuiGraphics graphics, int width, int height, int menuRight, long opened) {
        drawMapCapture(graphics, width, height);

        // The logo starts 22px past the menu's right edge, but no further right than 45% of the
        // width. For example, width 854 and menuRight 202 give left 224, available 612, logo
        // 300x150 and x = 224 + 156 = 380.
        int left = Math.min(menuRight + 22, Math.round(width * 0.45F));
        int available = Math.max(1, width - left - 18);
        int logoWidth = Math.min(300, available);
        int logoHeight = Math.max(1, Math.round(logoWidth / 2.0F));
        int x = left + (available - logoWidth) / 2;
        int y = Math.max(6, Math.round(height * 0.03F));
        // Alpha rises linearly from 0 to 1 over the 600 ms after `opened` and is clamped at both
        // ends.
        float alpha = Mth.m_14036_((System.nanoTime() - opened) / 600_000_000F, 0.0F, 1.0F);
        RenderSystem.enableBlend();
        // The finally block puts back opaque white and turns blending off even if the draw throws,
        // so later drawing is not left tinted or blended.
        try {
            graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
            graphics.m_280411_(LOGO, x, y, logoWidth, logoHeight, 0.0F, 0.0F, 1774, 887, 1774, 887);
        } finally {
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.disableBlend();
        }
    }

    private static void drawMapCapture(GuiGraphics graphics, int width, int height) {
        int textureWidth = 1920;
        int textureHeight = 1032;
        // The top 23 texture rows are skipped, and the crop is centred in the remaining 1920x1009
        // region.
        int top = 23;
        int contentHeight = textureHeight - top;
        int sourceWidth = textureWidth;
        int sourceHeight = contentHeight;
        float aspect = (float) width / Math.max(1, height);
        // The crop keeps the screen's aspect ratio. For an 854x480 screen (about 1.78, narrower
        // than the region's 1.90), sourceWidth becomes round(1009 * 1.779) = 1795 and the crop
        // starts at u = 62.5.
        if (aspect > (float) sourceWidth / sourceHeight) sourceHeight = Math.max(1, Math.round(sourceWidth / aspect));
        else sourceWidth = Math.max(1, Math.round(sourceHeight * aspect));
        graphics.m_280411_(BACKGROUND, 0, 0, width, height, (textureWidth - sourceWidth) / 2.0F,
                top + (contentHeight - sourceHeight) / 2.0F, sourceWidth, sourceHeight, textureWidth, textureHeight);
    }
}
