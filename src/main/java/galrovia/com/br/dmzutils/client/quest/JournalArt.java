/*
 * Draws the quest journal's textured widgets onto a GuiGraphics. It provides text labels in the
 * smooth font, a nine-slice panel with a tiled centre, three-slice horizontal bars for headings
 * and buttons, category tabs, menu and reward icons, and coloured status squares for quests. All
 * textures come from the dragonminez namespace under textures/gui. They are sampled as 256x256
 * sheets, except the reward and exclamation images, which are 16x16. Panel borders come from
 * JournalLayout.border, so the scale passed to panel sets both the border thickness and the centre
 * tile size.
 */
package galrovia.com.br.dmzutils.client.quest;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class JournalArt {

    private static final ResourceLocation PANEL = texture("menu/menubig.png");
    private static final ResourceLocation MENUS = texture("buttons/menubuttons.png");
    private static final ResourceLocation BUTTONS = texture("buttons/characterbuttons.png");
    private static final ResourceLocation GENERIC_REWARD = texture("quest/reward_generic.png");
    private static final ResourceLocation EXCLAMATION = texture("quest/exclamation_mark_quest.png");
    private static final ResourceLocation FONT = ResourceLocation.fromNamespaceAndPath("dragonminez", "smooth");
    /**
     * Horizontal texture offsets in the menu button sheet, indexed by menuIcon's index. The array
     * length sets the range of valid indices.
     */
    private static final int[] MENU_U = {120, 0, 20, 60, 140, 100};

    private JournalArt() {
    }

    private static ResourceLocation texture(final String path) {
        return ResourceLocation.fromNamespaceAndPath("dragonminez", "textures/gui/" + path);
    }

    /**
     * Wraps the text in a literal component whose style uses the FONT resource.
     */
    public static MutableComponent label(final String text) {
        return Component.m_237113_(text).m_130938_(style -> style.m_131150_(FONT));
    }

    public static void panel(
            final GuiGraphics graphics,
            final JournalLayout.Rect rect,
            final float nativePixelScale
    ) {
        // The edge comes from JournalLayout.border. For example, scale 2 gives 14, which draws the
        // 7-pixel source borders at double size.
        final int edge = JournalLayout.border(nativePixelScale);
        final int sourceEdge = 7;
        final int sourceWidth = 141;
        final int sourceHeight = 213;
        // Destination and source positions and sizes for a 3x3 nine-slice. Corners keep the edge
        // size, and the side pieces stretch along one axis only.
        final int[] dx = {rect.x(), rect.x() + edge, rect.right() - edge};
        final int[] dy = {rect.y(), rect.y() + edge, rect.bottom() - edge};
        final int[] dw = {edge, rect.width() - edge * 2, edge};
        final int[] dh = {edge, rect.height() - edge * 2, edge};
        final int[] sx = {0, sourceEdge, sourceWidth - sourceEdge};
        final int[] sy = {0, sourceEdge, sourceHeight - sourceEdge};
        final int[] sw = {sourceEdge, sourceWidth - sourceEdge * 2, sourceEdge};
        final int[] sh = {sourceEdge, sourceHeight - sourceEdge * 2, sourceEdge};

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // The centre cell is skipped here and filled by the tiling loop below.
                if (row != 1 || col != 1) {
                    graphics.m_280411_(
                            PANEL,
                            dx[col], dy[row], dw[col], dh[row],
                            sx[col], sy[row],
                            sw[col], sh[row],
                            256, 256
                    );
                }
            }
        }

        // Each tile covers 16 source pixels scaled by nativePixelScale, so 1.5 gives 24-pixel
        // tiles. The tile is at least 1, so both loops always advance.
        final int tile = Math.max(1, Math.round(16.0F * nativePixelScale));
        for (int y = rect.y() + edge; y < rect.bottom() - edge; y += tile) {
            for (int x = rect.x() + edge; x < rect.right() - edge; x += tile) {
                // The last tile in a row or column is clipped to the inner edge, and its source
                // size shrinks in proportion. For example, width 10 at scale 2 samples 5 source
                // pixels.
                final int width = Math.min(tile, rect.right() - edge - x);
                final int height = Math.min(tile, rect.bottom() - edge - y);
                graphics.m_280411_(
                        PANEL,
                        x, y, width, height,
                        16.0F, 16.0F,
                        Math.max(1, Math.round(width / nativePixelScale)),
                        Math.max(1, Math.round(height / nativePixelScale)),
                        256, 256
                );
            }
        }
    }

    public static void heading(final GuiGraphics graphics, final JournalLayout.Rect rect) {
        // Three-slice bar from the 107x21 region at (142, 22), with 20-pixel end caps.
        horizontal(graphics, PANEL, rect, 142, 22, 107, 21, 20);
    }

    public static void categoryTab(
            final GuiGraphics graphics,
            final JournalLayout.Rect rect,
            final int index,
            final boolean active,
            final boolean hovered
    ) {
        // Stretches the 26x32 tab background over rect. It then pushes a transform so the icon and
        // underline below are placed in the tab's 26x32 source coordinates at any real size.
        graphics.m_280411_(PANEL, rect.x(), rect.y(), rect.width(), rect.height(), 142.0F, 44.0F, 26, 32, 256, 256);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(rect.x(), rect.y(), 0.0F);
        graphics.m_280168_().m_85841_(rect.width() / 26.0F, rect.height() / 32.0F, 1.0F);
        graphics.m_280411_(PANEL, 0, 7, 19, 18, 16.0F, 16.0F, 19, 18, 256, 256);
        JournalCategoryIcons.draw(graphics, index, 2, 8);
        // The underline shows when the tab is active or hovered; the active colour wins when both
        // are true.
        if (active || hovered) graphics.m_280509_(2, 24, 18, 25, active ? 0xFFFFD700 : 0xFFD2D7F1);
        // This pop must pair with the push above, or later drawing inherits the tab transform.
        graphics.m_280168_().m_85849_();
    }

    public static void menuIcon(
            final GuiGraphics graphics,
            final int index,
            final int x,
            final int y,
            final int size,
            final boolean hovered
    ) {
        // Out-of-range indices draw nothing instead of throwing.
        if (index < 0 || index >= MENU_U.length) return;
        // The hovered variant is the row 20 pixels lower in the sheet. Each 20x20 icon is scaled
        // to size.
        graphics.m_280411_(MENUS, x, y, size, size, MENU_U[index], hovered ? 20.0F : 0.0F, 20, 20, 256, 256);
    }

    public static void rewardIcon(final GuiGraphics graphics, final int x, final int y) {
        graphics.m_280411_(GENERIC_REWARD, x, y, 16, 16, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    public static void button(
            final GuiGraphics graphics,
            final JournalLayout.Rect rect,
            final boolean enabled,
            final boolean hovered
    ) {
        // Disabled buttons use the v 28 row even when hovered, then get a translucent dark
        // overlay.
        horizontal(graphics, BUTTONS, rect, 0, enabled && hovered ? 48 : 28, 74, 20, 4);
        if (!enabled) graphics.m_280509_(rect.x(), rect.y(), rect.right(), rect.bottom(), 0x77000000);
    }

    public static void chapterButton(
            final GuiGraphics graphics,
            final JournalLayout.Rect rect,
            final boolean enabled,
            final boolean hovered,
            final boolean selected
    ) {
        button(graphics, rect, enabled, hovered);
        // Selection adds a 2-pixel bar, inset 5 pixels from each side and ending 2 pixels above
        // the bottom.
        if (selected) graphics.m_280509_(rect.x() + 5, rect.bottom() - 4, rect.right() - 5, rect.bottom() - 2, 0xFFFFD700);
    }

    private static void horizontal(
            final GuiGraphics graphics,
            final ResourceLocation texture,
            final JournalLayout.Rect rect,
            final int u,
            final int v,
            final int sourceWidth,
            final int sourceHeight,
            final int sourceCap
    ) {
        // The cap width is sourceCap scaled by the height ratio, limited to half the width.
        // Example: a button 40 high with a 4-pixel cap over a 20-pixel source gets 8-pixel caps.
        final int cap = Math.min(rect.width() / 2, Math.round(sourceCap * rect.height() / (float) sourceHeight));
        graphics.m_280411_(texture, rect.x(), rect.y(), cap, rect.height(), u, v, sourceCap, sourceHeight, 256, 256);
        // The middle is stretched only when room remains; on narrow rects the two caps meet.
        if (rect.width() > cap * 2) {
            graphics.m_280411_(
                    texture, rect.x() + cap, rect.y(), rect.width() - cap * 2, rect.height(),
                    u + sourceCap, v, sourceWidth - sourceCap * 2, sourceHeight, 256, 256
            );
        }
        // The right cap samples the last sourceCap pixels of the source region.
        graphics.m_280411_(
                texture, rect.right() - cap, rect.y(), cap, rect.height(),
                u + sourceWidth - sourceCap, v, sourceCap, sourceHeight, 256, 256
        );
    }

    public static void questIcon(
            final GuiGraphics graphics,
            final Font font,
            final int x,
            final int y,
            final String status,
            final int category,
            final boolean side
    ) {
        // Categories 1 and 3 set their own colours for any status. Otherwise the colours depend on
        // COMPLETED, LOCKED, or a default pair.
        final int border;
        final int fill;
        if (category == 1) {
            border = 0xFFFF7777;
            fill = 0xFF902A2A;
        } else if (category == 3) {
            border = 0xFF62BFFF;
            fill = 0xFF164A82;
        } else if ("COMPLETED".equals(status)) {
            border = 0xFF31F000;
            fill = 0xFF05BD00;
        } else if ("LOCKED".equals(status)) {
            border = 0xFF727872;
            fill = 0xFF333B33;
        } else {
            border = 0xFFFFDF3B;
            fill = 0xFFE6B800;
        }
        // A 20x20 square with a 2-pixel border.
        graphics.m_280509_(x, y, x + 20, y + 20, border);
        graphics.m_280509_(x + 2, y + 2, x + 18, y + 18, fill);
        // ACTIVE shows the exclamation image, and COMPLETED a check mark. Any other status,
        // including LOCKED, shows a question mark centred at x + 10.
        if ("ACTIVE".equals(status)) {
            graphics.m_280411_(EXCLAMATION, x + 5, y + 4, 10, 12, 0.0F, 0.0F, 16, 16, 16, 16);
        } else {
            final String symbol = "COMPLETED".equals(status) ? "\u2713" : "?";
            graphics.m_280653_(font, label(symbol), x + 10, y + 6, 0xFFFFFFFF);
        }
        // When side is set, a small badge goes on the top-left corner, with an S drawn at 65% size
        // inside its own push/pop.
        if (side) {
            graphics.m_280509_(x - 3, y - 3, x + 4, y + 4, 0xFF6844A8);
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(x - 2, y - 3, 0.0F);
            graphics.m_280168_().m_85841_(0.65F, 0.65F, 1.0F);
            graphics.m_280614_(font, label("S"), 0, 0, 0xFFFFFFFF, false);
            graphics.m_280168_().m_85849_();
        }
    }
}
