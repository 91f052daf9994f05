// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    boolean m_13731_(FormattedCharSink sink);

    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
                if (!sink.m_6411_(i, style, text.codePointAt(i))) { return false; }
            }
            return true;
        };
    }
}
