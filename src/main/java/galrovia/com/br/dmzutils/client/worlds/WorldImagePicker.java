/*
 * Screen that shows every custom world image as a grid of clickable tiles that scrolls inside a
 * clipped area. Picking a tile, or the default button, hands the image id to the consumer (an
 * empty string for default) and returns to the parent screen, while cancel returns without calling
 * it. The init method lays out tiles in UI coordinates. Rendering eases the scroll offset toward
 * the wheel target and draws the tiles shifted by that offset. Clicks are mapped back into the
 * same shifted space.
 */
package galrovia.com.br.dmzutils.client.worlds;

import com.dragonminez.client.gui.character.util.ScaledScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import galrovia.com.br.dmzutils.client.quest.JournalArt;
import galrovia.com.br.dmzutils.client.quest.JournalLayout;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

final class WorldImagePicker extends ScaledScreen {
    private final WorldPauseScreen parent;
    private final Consumer<String> selected;
    /**
     * Reloaded from the resource manager each time the screen initialises.
     */
    private List<ResourceLocation> images;
    private final List<Button> tiles = new ArrayList<>();
    private JournalLayout.Rect area;
    /**
     * Current drawn offset, which eases toward target each frame.
     */
    private float scroll;
    private float target;
    /**
     * Pixel height of all tile rows; bounds the scroll target.
     */
    private int contentHeight;
    /**
     * Time of the previous frame, used so the easing speed does not depend on frame rate; the
     * first frame measures from construction.
     */
    private long lastFrame = System.nanoTime();

    WorldImagePicker(WorldPauseScreen parent, Consumer<String> selected) {
        super(Component.m_237115_("dmzutils.worlds.choose_image"));
        this.parent = parent;
        this.selected = selected;
    }

    private Component label(String key) {
        return Component.m_237115_("dmzutils.worlds." + key).m_130938_(style -> style.m_131150_(DMZ_FONT));
    }

    protected void m_7856_() {
        updateUiScale();
        tiles.clear();
        images = WorldImages.choices();
        // Grid area inset 18 on both sides, starting below the header and leaving room for the
        // bottom buttons, never shorter than 30.
        area = new JournalLayout.Rect(18, 51, getUiWidth() - 36, Math.max(30, getUiHeight() - 99));
        // At least one column, about 115 wide each; for example, width 364 gives 3 columns with
        // stride 121 and tiles 115 wide.
        int columns = Math.max(1, area.width() / 115), stride = area.width() / columns;
        for (int i = 0; i < images.size(); i++) {
            ResourceLocation image = images.get(i);
            // Tiles fill row by row; rows are 66 apart, and tiles are 60 tall, leaving a 6-pixel
            // gap.
            int x = area.x() + i % columns * stride, y = area.y() + i / columns * 66;
            Button tile = new Button(x, y, stride - 6, 60, JournalArt.label(image.toString()),
                    button -> choose(image.toString()), s -> s.get()) {
                // Draws a one-pixel frame that turns gold on hover, the image inset inside it, and
                // a dark 22-pixel band along the bottom holding the file name wrapped to at most
                // two lines.
                protected void m_87963_(GuiGraphics g, int mx, int my, float pt) {
                    g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(),
                            m_198029_() ? 0xFFFFD359 : 0xFF526772);
                    WorldImages.draw(g, new JournalLayout.Rect(m_252754_() + 1, m_252907_() + 1, m_5711_() - 2,
                            m_93694_() - 2), image.toString());
                    g.m_280509_(m_252754_() + 1, m_252907_() + m_93694_() - 22, m_252754_() + m_5711_() - 1,
                            m_252907_() + m_93694_() - 1, 0xDD09131C);
                    String path = image.m_135815_();
                    // Keeps only the last path segment, so the label drops the folder part.
                    String name = path.substring(path.lastIndexOf('/') + 1);
                    List<FormattedCharSequence> lines = WorldImagePicker.this.f_96547_
                            .m_92923_(JournalArt.label(name), m_5711_() - 8);
                    for (int line = 0; line < Math.min(2, lines.size()); line++)
                        g.m_280649_(WorldImagePicker.this.f_96547_, lines.get(line), m_252754_() + 4,
                                m_252907_() + m_93694_() - 20 + line * 9, 0xFFF1F4F3, true);
                }
            };
            tiles.add(tile);
            m_142416_(tile);
        }
        // Ceiling division of tiles by columns; 7 images in 3 columns gives 3 rows, or 198 pixels.
        contentHeight = (images.size() + columns - 1) / columns * 66;
        // The default button passes an empty string.
        m_142416_(Button.m_253074_(label("default_image"), button -> choose(""))
                .m_252987_(18, getUiHeight() - 35, 120, 22).m_253136_());
        m_142416_(Button.m_253074_(label("cancel"), button -> m_7379_())
                .m_252987_(getUiWidth() - 108, getUiHeight() - 35, 90, 22).m_253136_());
    }

    private void choose(String image) {
        selected.accept(image);
        f_96541_.m_91152_(parent);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        long now = System.nanoTime();
        // Moves a fraction 1 - exp(-15·dt) of the remaining distance, with dt capped at 0.1 s; at
        // 60 fps that is about 22% per frame.
        scroll += (target - scroll)
                * (1.0F - (float) Math.exp(-15.0 * Math.min(0.1, (now - lastFrame) / 1_000_000_000.0)));
        lastFrame = now;
        beginUiScale(g);
        int mx = (int) toUiX(mouseX), my = (int) toUiY(mouseY);
        g.m_280509_(10, 10, getUiWidth() - 10, getUiHeight() - 10, 0xF009131C);
        g.m_280614_(f_96547_, label("choose_image"), 18, 18, 0xFFFFD878, true);
        g.m_280614_(f_96547_, label(images.isEmpty() ? "images_empty" : "images_hint"), 18, 33, 0xFFCED7DA, true);
        // Scissor takes unscaled coordinates, so the UI-space area is multiplied by the UI scale.
        g.m_280588_(Math.round(area.x() * getUiScale()), Math.round(area.y() * getUiScale()),
                Math.round(area.right() * getUiScale()), Math.round(area.bottom() * getUiScale()));
        g.m_280168_().m_85836_();
        // Shifts the tiles up by the scroll offset.
        g.m_280168_().m_252880_(0.0F, -scroll, 0.0F);
        for (Button tile : tiles)
            tile.m_88315_(g, area.contains(mx, my) ? mx : -1000, my + Math.round(scroll), partialTick);
        g.m_280168_().m_85849_();
        g.m_280618_();
        // The default and cancel buttons are drawn after clipping ends and without the scroll
        // shift.
        for (GuiEventListener child : m_6702_())
            if (child instanceof Button button && !tiles.contains(button))
                button.m_88315_(g, mx, my, partialTick);
        endUiScale(g);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        double ux = toUiX(mouseX), uy = toUiY(mouseY);
        // Tiles only take clicks inside the grid area, with y shifted by the scroll offset; other
        // buttons get plain UI coordinates.
        for (GuiEventListener child : m_6702_())
            if (child instanceof Button control && (!tiles.contains(control) || area.contains(ux, uy)))
                if (control.m_6375_(ux, uy + (tiles.contains(control) ? scroll : 0.0F), button))
                    return true;
        // Consumes every click, even one that hits nothing.
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (area.contains(toUiX(mouseX), toUiY(mouseY)))
            target = Mth.m_14036_(target - (float) delta * 40.0F, 0.0F,
                    Math.max(0, contentHeight - area.height()));
        return true;
    }
}
