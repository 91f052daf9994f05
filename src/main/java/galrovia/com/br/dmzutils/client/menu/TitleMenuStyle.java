/*
 * Replaces the title screen's visible buttons with a restyled, scrollable column that slides in
 * from the left. When the screen is initialised, the original buttons are removed and re-added in
 * a fixed rank order as MenuButtons that wrap them, behind a Backdrop. One static State is shared
 * by every handler and widget. It holds the layout, the open and close timestamps, and the scroll
 * position. A press records the original's action, and the client tick runs it once the 140 ms
 * slide-out has ended. The State is dropped as soon as another screen is shown.
 */
package galrovia.com.br.dmzutils.client.menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import galrovia.com.br.dmzutils.client.worlds.WorldMenuIcons;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.PlainTextButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dmzutils", value = Dist.CLIENT)
public final class TitleMenuStyle {
    private static final ResourceLocation FONT = ResourceLocation.fromNamespaceAndPath("dragonminez", "smooth");
    /**
     * Null whenever no restyled title screen is current, and every handler returns early in that
     * case.
     */
    private static State state;

    private TitleMenuStyle() {}

    /**
     * The lowest priority makes this run after handlers at higher priorities, so buttons they add
     * are included here.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void init(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof TitleScreen title)) return;
        List<Button> originals = event.getListenersList().stream().filter(w -> w instanceof Button)
                .map(w -> (Button) w).filter(w -> w.f_93624_ && !(w instanceof PlainTextButton)).toList();
        // With no matching button, the screen is left untouched and the earlier state is kept.
        if (originals.isEmpty()) return;

        state = new State(title);
        for (Button button : originals) event.removeListener(button);
        event.addListener(new Backdrop(state));
        int y = state.top;
        int previousGroup = -1;
        // Stream sorting is stable, so buttons of equal rank, such as several rank-8 entries, keep
        // their original order.
        for (Button original : originals.stream().sorted(Comparator.comparingInt(TitleMenuStyle::rank)).toList()) {
            int group = group(original);
            // A 3px gap goes between groups. Singleplayer and multiplayer share group 0, so the
            // first mods-like button is the one pushed down.
            if (previousGroup >= 0 && group != previousGroup) y += 3;
            Component label = original.m_6035_().m_6881_().m_130938_(s -> s.m_131150_(FONT));
            // The height comes from wrapping the label at width - 28 and capping it at two lines.
            // One line gives max(16, 13) = 16, and two lines give 22.
            int lines = Math.max(1, Math.min(2, Minecraft.m_91087_().f_91062_
                    .m_92923_(label, state.width - 28).size()));
            // The first button also gets the separator flag, but drawing skips the separator when
            // baseY equals top.
            MenuButton button = new MenuButton(state, original, y, Math.max(16, lines * 9 + 4), label,
                    group != previousGroup);
            state.buttons.add(button);
            event.addListener(button);
            y += button.m_93694_() + 1;
            previousGroup = group;
        }
        // Subtracting 1 removes the gap added after the last button.
        state.contentHeight = y - state.top - 1;
        title.m_7522_(null);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || state == null) return;
        // Once any other screen is showing, the state is discarded so the handlers stop acting on
        // it.
        if (Minecraft.m_91087_().f_91080_ != state.screen) {
            state = null;
            return;
        }
        // The fields are cleared before the action runs, so the action fires only once, even if it
        // opens another screen.
        if (state.closing != 0L && System.nanoTime() - state.closing >= 140_000_000L) {
            Runnable action = state.afterClose;
            state.closing = 0L;
            state.afterClose = null;
            if (action != null) action.run();
        }
    }

    @SubscribeEvent
    public static void wheel(ScreenEvent.MouseScrolled.Pre event) {
        if (state == null || event.getScreen() != state.screen || !state.interactive()) return;
        // The wheel is taken only over the column and between top and bottom. Cancelling the event
        // keeps the screen from also handling it.
        if (event.getMouseX() >= state.x && event.getMouseX() < state.x + state.width
                && event.getMouseY() >= state.top && event.getMouseY() < state.bottom) {
            // Each wheel unit moves the target by 24px against the delta's sign. For example,
            // target 30 and delta 1 give 6, clamped to 0..maxScroll.
            state.target = Mth.m_14036_(state.target - (float) event.getScrollDelta() * 24.0F,
                    0.0F, state.maxScroll());
            event.setCanceled(true);
        }
    }

    /**
     * Matches only when the shown text equals the key's translation in the current language
     * exactly.
     */
    private static boolean label(Button button, String key) {
        return button.m_6035_().getString().equals(Component.m_237115_(key).getString());
    }

    /**
     * Checks run in order, and anything unmatched ranks 8, between patreon and quit.
     */
    private static int rank(Button button) {
        if (label(button, "menu.singleplayer") || label(button, "menu.playdemo")) return 0;
        if (label(button, "menu.multiplayer")) return 1;
        if (button.m_6035_().getString().toLowerCase(Locale.ROOT).contains("mods")) return 2;
        if (label(button, "menu.options")) return 3;
        if (label(button, "options.language") || label(button, "narrator.button.language")) return 4;
        if (label(button, "options.accessibility") || label(button, "narrator.button.accessibility")) return 5;
        String text = button.m_6035_().getString().toLowerCase(Locale.ROOT);
        if (text.contains("discord")) return 6;
        if (text.contains("patreon")) return 7;
        return label(button, "menu.quit") ? 9 : 8;
    }

    private static int group(Button button) {
        int rank = rank(button);
        // Ranks 0–1, 2–5, 6–8 and 9 form groups 0 to 3.
        return rank < 2 ? 0 : rank < 6 ? 1 : rank < 9 ? 2 : 3;
    }

    private static int icon(Button button) {
        return switch (rank(button)) {
            case 0, 4 -> 1;
            case 1 -> 4;
            case 2 -> 5;
            case 3, 5 -> 9;
            case 6 -> 7;
            case 7 -> 8;
            case 9 -> 6;
            default -> 2;
        };
    }

    private static final class State {
        final TitleScreen screen;
        final int x = 22;
        final int width;
        final int top;
        final int bottom;
        final long opened = System.nanoTime();
        final List<MenuButton> buttons = new ArrayList<>();
        long closing;
        long lastFrame = opened;
        Runnable afterClose;
        float scroll;
        float target;
        int contentHeight;

        State(TitleScreen screen) {
            this.screen = screen;
            // For an 854x480 screen, width = min(180, 214) = 180, top = max(98, 134) = 134 and
            // bottom = 408. The viewport is always at least 30px tall.
            width = Math.max(140, Math.min(180, Math.round(screen.f_96543_ * 0.25F)));
            top = Math.max(98, Math.round(screen.f_96544_ * 0.28F));
            bottom = Math.max(top + 30, screen.f_96544_ - 72);
        }

        int maxScroll() {
            // For example, content 300 in a 274px viewport allows 26px of scroll.
            return Math.max(0, contentHeight - (bottom - top));
        }

        boolean interactive() {
            // Input is refused during the 520 ms slide-in and for the whole close.
            return closing == 0L && System.nanoTime() - opened >= 520_000_000L;
        }

        // Horizontal slide with back easing: in from the left on open, out to the left on close.
        float offset() {
            if (closing != 0L) {
                // Over 140 ms the offset first moves right, reaching +15.8 at t = 0.5, and then
                // ends at -180.
                float t = Mth.m_14036_((System.nanoTime() - closing) / 140_000_000F, 0.0F, 1.0F);
                return -180.0F * (2.70158F * t * t * t - 1.70158F * t * t);
            }
            // t runs from -1 to 0, so the offset goes from -180, overshoots to about +8 near t =
            // -0.2, and settles at 0.
            float t = Mth.m_14036_((System.nanoTime() - opened) / 520_000_000F, 0.0F, 1.0F) - 1.0F;
            return 180.0F * (2.70158F * t * t * t + 1.70158F * t * t);
        }
    }

    /**
     * An invisible zero-size widget that draws the art, eases the scroll, shades the column, and
     * draws the heading and scrollbar.
     */
    private static final class Backdrop extends AbstractWidget {
        private final State layout;

        Backdrop(State layout) {
            super(0, 0, 0, 0, Component.m_237119_());
            this.layout = layout;
            // The flag is off so this widget never takes input.
            f_93623_ = false;
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float partialTick) {
            OriginsTitleArt.draw(g, layout.screen.f_96543_, layout.screen.f_96544_,
                    layout.x + layout.width, layout.opened);
            long now = System.nanoTime();
            // Capping dt at 0.1 s bounds each frame's step at 1 - e^-1.5, about 78%. At 60 fps the
            // scroll covers about 22% of the remaining distance per frame.
            float dt = Math.min(0.1F, (now - layout.lastFrame) / 1_000_000_000F);
            layout.lastFrame = now;
            // Re-clamped every frame so the target stays valid if maxScroll shrinks.
            layout.target = Mth.m_14036_(layout.target, 0.0F, layout.maxScroll());
            layout.scroll += (layout.target - layout.scroll) * (1.0F - (float) Math.exp(-15.0F * dt));

            int edge = layout.x + layout.width + 45;
            // 96 vertical strips fade horizontally from alpha 210 down to 2 across `edge`. A 20px
            // band above top uses a vertical gradient, and below it the strips are solid to the
            // bottom of the screen.
            for (int i = 0; i < 96; i++) {
                int alpha = Math.round(210.0F * (1.0F - i / 96.0F));
                int color = (alpha << 24) | 0x040C14;
                g.m_280024_(i * edge / 96, layout.top - 25, (i + 1) * edge / 96, layout.top - 5, 0x040C14, color);
                g.m_280509_(i * edge / 96, layout.top - 5, (i + 1) * edge / 96, layout.screen.f_96544_, color);
            }

            int x = layout.x + Math.round(layout.offset());
            g.m_280614_(Minecraft.m_91087_().f_91062_, Component.m_237115_("dmzutils.title.heading")
                    .m_130938_(s -> s.m_131150_(FONT)), x + 3, layout.top - 17, 0xFFBAC5C9, true);
            g.m_280509_(x + 3, layout.top - 5, x + 28, layout.top - 4, 0xFFD6B65F);

            if (layout.maxScroll() > 0) {
                int height = layout.bottom - layout.top;
                // The thumb is sized by viewport/content with a minimum of 12px. For example,
                // 274*274/300 = 250, moving over 24px as scroll goes from 0 to 26.
                int thumb = Math.max(12, height * height / layout.contentHeight);
                int y = layout.top + Math.round((height - thumb) * layout.scroll / layout.maxScroll());
                g.m_280509_(layout.x + layout.width + 2, y, layout.x + layout.width + 3, y + thumb, 0xFFD6B65F);
            }
        }
    }

    /**
     * Stands in for an original button, copying its flag and mirroring its bounds each frame. A
     * press only starts the slide-out, and the original's press runs later from the tick handler.
     */
    private static final class MenuButton extends Button {
        private final State layout;
        private final Button original;
        private final int baseY;
        private final boolean separator;

        MenuButton(State layout, Button original, int y, int height, Component label, boolean separator) {
            super(layout.x, y, layout.width, height, label, b -> {}, f_252438_);
            this.layout = layout;
            this.original = original;
            this.baseY = y;
            this.separator = separator;
            f_93623_ = original.f_93623_;
            m_257544_(original.m_278622_());
        }

        @Override
        public void m_5691_() {
            // Ignored while animating or while the original's flag is off. Otherwise the slide-out
            // starts and the original's press is stored.
            if (!layout.interactive() || !original.f_93623_) return;
            layout.closing = System.nanoTime();
            layout.afterClose = original::m_5691_;
        }

        @Override
        public boolean m_6375_(double x, double y, int button) {
            // Buttons scrolled outside the viewport keep their bounds, so clicks outside
            // top..bottom are refused.
            return layout.interactive() && y >= layout.top && y < layout.bottom && super.m_6375_(x, y, button);
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mx, int my, float tick) {
            // The position is recomputed from the slide offset and the eased scroll every frame,
            // then copied to the original.
            m_252865_(layout.x + Math.round(layout.offset()));
            m_253211_(baseY - Math.round(layout.scroll));
            f_93623_ = original.f_93623_;
            original.m_264152_(m_252754_(), m_252907_());
            original.m_93674_(m_5711_());
            original.setHeight(m_93694_());
            // While this returns true and input is open, the target scrolls just far enough to
            // bring the whole button into the viewport.
            if (m_93696_() && layout.interactive()) {
                if (m_252907_() < layout.top) layout.target = Math.max(0, baseY - layout.top);
                else if (m_252907_() + m_93694_() > layout.bottom) {
                    layout.target = Math.min(layout.maxScroll(), baseY + m_93694_() - layout.bottom);
                }
            }

            // Clips drawing to the viewport. It must stay paired with the release call after the
            // label loop.
            g.m_280588_(0, layout.top, layout.screen.f_96543_, layout.bottom);
            // The mouse test is limited to the visible part, so a half-hidden button does not
            // highlight under its hidden part.
            boolean hover = layout.interactive() && (m_93696_()
                    || mx >= m_252754_() && mx < m_252754_() + m_5711_()
                    && my >= Math.max(layout.top, m_252907_())
                    && my < Math.min(layout.bottom, m_252907_() + m_93694_()));
            if (separator && baseY > layout.top) {
                g.m_280509_(m_252754_() + 4, m_252907_() - 3,
                        m_252754_() + m_5711_() - 4, m_252907_() - 2, 0x405E7580);
            }
            if (hover) {
                g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(),
                        0x22F3CD5B);
                g.m_280509_(m_252754_(), m_252907_() + 3, m_252754_() + 1,
                        m_252907_() + m_93694_() - 3, 0xFFFFD359);
            }
            // An 11px icon, 4px from the left and centred vertically.
            WorldMenuIcons.draw(g, icon(original), m_252754_() + 4, m_252907_() + (m_93694_() - 11) / 2, 11);

            Font font = Minecraft.m_91087_().f_91062_;
            // Up to two wrapped 9px lines are centred vertically. The colour is grey while the
            // flag is off, gold on hover and light otherwise.
            List<FormattedCharSequence> lines = font.m_92923_(m_6035_(), m_5711_() - 28);
            int count = Math.min(2, lines.size());
            for (int i = 0; i < count; i++) {
                g.m_280649_(font, lines.get(i), m_252754_() + 22,
                        m_252907_() + (m_93694_() - count * 9) / 2 + i * 9,
                        !f_93623_ ? 0xFF8E999E : hover ? 0xFFFFD878 : 0xFFECEFEF, true);
            }
            g.m_280618_();
        }
    }
}
