// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink { boolean m_6411_(int index, Style style, int codePoint); }
