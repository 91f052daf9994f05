// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

// color: 0xRRGGBB or null; font: null for the default font.
public record Style(Integer color, ResourceLocation font) {
    public static final Style f_131099_ = new Style(null, null);

    public Style m_131140_(ChatFormatting format) { return new Style(format.m_126665_(), font); }

    public Style m_131150_(ResourceLocation font) { return new Style(color, font); }
}
