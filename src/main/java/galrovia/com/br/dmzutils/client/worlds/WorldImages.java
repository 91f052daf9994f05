/*
 * Supplies world images. It maps known dimension ids to built-in image paths, lists the custom
 * image choices found in loaded resources, and draws an image so that it fills a rectangle with a
 * centred crop. The pixel size of each image is read once per id and cached, and a failed read is
 * cached as empty. The cache lasts until clear is called, which the resource reload listener in
 * WorldMenuClient does.
 */
package galrovia.com.br.dmzutils.client.worlds;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import galrovia.com.br.dmzutils.client.quest.JournalLayout;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public final class WorldImages {
    private record Size(int width, int height) {
    }

    /**
     * An empty Optional records a missing or unreadable image, so it is not read again until the
     * cache is cleared.
     */
    private static final Map<ResourceLocation, Optional<Size>> SIZES = new HashMap<>();
    private static final Map<String, String> BUILTIN_IMAGES = Map.of(
            "minecraft:overworld", "earth_city",
            "dragonminez:otherworld", "otherworld",
            "dragonminez:sacredkaiplanet", "sacredkaiplanet",
            "dragonminez:time_chamber", "time_chamber",
            "dmzsparking:beerus_planet", "beerus_planet",
            "dmzsparking:future_earth", "future_earth",
            "dmzsparking:null_realm", "null_realm",
            "dmzsparking:universal_arena", "universal_arena",
            "dmzsparking:zeno_expo", "zeno_expo",
            "dmzsparking:zeno_palace", "zeno_palace");

    public static String defaultImage(String dimension) {
        String name = BUILTIN_IMAGES.get(dimension);
        // Unknown dimensions get an empty string, which draw treats as no image.
        return name == null ? "" : "dmzutils:textures/gui/worlds/custom/" + name + ".png";
    }

    public static void clear() {
        SIZES.clear();
    }

    public static List<ResourceLocation> choices() {
        // Lists PNG files under textures/gui/worlds/custom in every namespace, sorted by full id
        // so the order stays stable.
        return Minecraft.m_91087_().m_91098_()
                .m_214159_("textures/gui/worlds/custom", id -> id.m_135815_().endsWith(".png")).keySet().stream()
                .sorted(Comparator.comparing(ResourceLocation::toString)).toList();
    }

    public static boolean draw(GuiGraphics graphics, JournalLayout.Rect area, String image) {
        if (image.isEmpty()) return false;
        ResourceLocation id = ResourceLocation.m_135820_(image);
        // An id that cannot be parsed yields null, and nothing is drawn.
        if (id == null) return false;
        Optional<Size> size = SIZES.computeIfAbsent(id, key -> {
            Optional<Resource> resource = Minecraft.m_91087_().m_91098_().m_213713_(key);
            if (resource.isEmpty()) return Optional.empty();
            // Decodes the image only to learn its width and height; any exception caches an empty
            // size.
            try (InputStream input = resource.get().m_215507_(); NativeImage pixels = NativeImage.m_85058_(input)) {
                return Optional.of(new Size(pixels.m_84982_(), pixels.m_85084_()));
            } catch (Exception exception) {
                return Optional.empty();
            }
        });
        if (size.isEmpty()) return false;
        Size s = size.get();
        // Crop the source, centered, to the slot's aspect ratio.
        float targetRatio = area.width() / (float) Math.max(1, area.height());
        int sourceWidth = s.width(), sourceHeight = s.height();
        // Trims whichever side is too long for the slot's ratio. For example, a 200x100 source in
        // a 100x100 slot keeps width 100 and starts 50 pixels in.
        if (targetRatio > sourceWidth / (float) sourceHeight)
            sourceHeight = Math.max(1, Math.round(sourceWidth / targetRatio));
        else
            sourceWidth = Math.max(1, Math.round(sourceHeight * targetRatio));
        // Passing the full texture size lets the u/v offsets and region sizes be given in source
        // pixels.
        graphics.m_280411_(id, area.x(), area.y(), area.width(), area.height(),
                (s.width() - sourceWidth) / 2.0F, (s.height() - sourceHeight) / 2.0F,
                sourceWidth, sourceHeight, s.width(), s.height());
        return true;
    }
}
