// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.NativeImage): a decoded image held by java.awt.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    public final BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    public static NativeImage m_85058_(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("not an image");
        return new NativeImage(image);
    }

    public int m_84982_() { return image.getWidth(); }

    public int m_85084_() { return image.getHeight(); }

    /**
     * Frees nothing here, unlike Minecraft's NativeImage, which releases its native memory.
     */
    @Override
    public void close() {}
}
