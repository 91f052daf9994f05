// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.GuiGraphics): draws into a java.awt image (ARGB), savable as PNG.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import org.joml.Matrix4f;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new HashMap<>();
    public final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final float[] tint = {1, 1, 1, 1};
    private final List<Runnable> later = new ArrayList<>();

    // width and height in GUI units; every unit is scale x scale pixels
    public GuiGraphics(int width, int height, int scale) {
        this.scale = scale;
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    public void save(Path file) throws IOException { ImageIO.write(image, "png", file.toFile()); }

    public PoseStack m_280168_() { return pose; }

    /**
     * Empty here because every call draws straight into the image, while Minecraft flushes its
     * buffered geometry at this point.
     */
    public void m_280262_() {}

    // Runs draw after the frame with the pose of now, as vanilla draws widget tooltips last.
    public void later(Runnable draw) {
        Matrix4f m = new Matrix4f(pose.m_85850_().m_252922_());
        later.add(() -> {
            pose.m_85836_();
            pose.m_85850_().m_252922_().set(m);
            draw.run();
            pose.m_85849_();
        });
    }

    public void endFrame() {
        later.forEach(Runnable::run);
        later.clear();
    }

    public void m_280246_(float r, float gr, float b, float a) { tint[0] = r; tint[1] = gr; tint[2] = b; tint[3] = a; }

    private Graphics2D at(int argb) {
        Matrix4f m = pose.m_85850_().m_252922_();
        // Only x and y are taken from the pose and its z offset is dropped. Later draws therefore
        // always cover earlier ones whatever their depth, unlike Minecraft's depth-tested GUI.
        g.setTransform(new AffineTransform(scale * m.m00(), scale * m.m01(), scale * m.m10(), scale * m.m11(), scale * m.m30(), scale * m.m31()));
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(color(argb));
        return g;
    }

    private Color color(int argb) {
        return new Color(part(argb >> 16, 0), part(argb >> 8, 1), part(argb, 2), part(argb >>> 24, 3));
    }

    private int part(int value, int channel) {
        return Math.max(0, Math.min(255, Math.round((value & 255) * tint[channel])));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        at(color).fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {
        at(from).setPaint(new GradientPaint(0, y1, color(from), 0, y2, color(to)));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1 * scale, y1 * scale, Math.max(0, x2 - x1) * scale, Math.max(0, y2 - y1) * scale);
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
        clip();
    }

    public void m_280618_() {
        scissors.pop();
        clip();
    }

    private void clip() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return m_280649_(font, FormattedCharSequence.m_13714_(text, Style.f_131099_), x, y, color, shadow);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280649_(font, text.m_7532_(), x, y, color, shadow);
    }

    // A style's colour replaces the colour's RGB; glyphs are Font.ADVANCE apart.
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        int[] n = {0};
        text.m_13731_((index, style, codePoint) -> {
            int c = style == null || style.color() == null ? base : base & 0xFF000000 | style.color();
            glyph(codePoint, x + Font.ADVANCE * n[0]++, y, c, shadow);
            return true;
        });
        return x + Font.ADVANCE * n[0] + (shadow ? 1 : 0);
    }

    private void glyph(int codePoint, int x, int y, int color, boolean shadow) {
        if (shadow) glyph(codePoint, x + 1, y + 1, color & 0xFF000000 | (color & 0xFCFCFC) >> 2, false);
        // Glyphs come from the AWT monospaced 9-point font rather than Minecraft's bitmap font,
        // placed on a 6-unit grid with the baseline 7 units down.
        at(color).drawString(Character.toString(codePoint), x, y + 7);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280614_(font, text, x - font.m_92852_(text) / 2, y, color, true);
    }

    public void m_280364_(Font font, FormattedCharSequence text, int x, int y, int color) {
        m_280649_(font, text, x - font.m_92724_(text) / 2, y, color, true);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        int w = font.m_92852_(text), left = x + 12, top = y - 12;
        if (left + w + 4 > image.getWidth() / scale) left = Math.max(4, x - 16 - w);
        pose.m_85836_();
        pose.m_252880_(0, 0, 400);
        m_280509_(left - 3, top - 4, left + w + 3, top + 12, 0xF0100010);
        m_280024_(left - 3, top - 3, left + w + 3, top + 11, 0x505000FF, 0x5028007F);
        m_280509_(left - 2, top - 2, left + w + 2, top + 10, 0xF0100010);
        m_280614_(font, text, left, top, 0xFFFFFFFF, true);
        pose.m_85849_();
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        // Items are drawn as a coloured square whose hue comes from the low byte of the registry
        // key's string hash, not from the item's model.
        int hue = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).hashCode();
        m_280509_(x + 1, y + 1, x + 15, y + 15, 0xFF202020);
        m_280509_(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | Color.HSBtoRGB((hue & 255) / 255F, 0.55F, 0.85F));
    }

    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() == 1) return;
        String count = String.valueOf(stack.m_41613_());
        pose.m_85836_();
        pose.m_252880_(0, 0, 200);
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFFFF, true);
        pose.m_85849_();
    }

    public void m_280411_(ResourceLocation id, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage texture = TEXTURES.computeIfAbsent(id, GuiGraphics::load).orElse(null);
        if (texture == null) {
            // A texture that cannot be found or read is filled with a flat colour instead of
            // Minecraft's missing-texture pattern.
            m_280509_(x, y, x + width, y + height, 0xFF5C4F6B);
            return;
        }
        float sx = texture.getWidth() / (float) textureWidth, sy = texture.getHeight() / (float) textureHeight;
        // Only the alpha of the shader colour tints the blit here; its red, green and blue are
        // ignored.
        at(-1).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, part(255, 3) / 255F));
        g.drawImage(texture, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + uWidth) * sx), Math.round((v + vHeight) * sy), null);
    }

    private static Optional<BufferedImage> load(ResourceLocation id) {
        return Minecraft.m_91087_().m_91098_().m_213713_(id).map(resource -> {
            try (InputStream in = resource.m_215507_()) {
                return NativeImage.m_85058_(in).image;
            } catch (IOException e) {
                return null;
            }
        });
    }
}
