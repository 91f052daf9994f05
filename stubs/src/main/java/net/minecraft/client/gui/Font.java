// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): a plain fixed-width font, 6 wide, 9 high a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int ADVANCE = 6;

    public static String text(FormattedCharSequence sequence) {
        StringBuilder out = new StringBuilder();
        sequence.m_13731_((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }

    public int m_92895_(String text) { return ADVANCE * text.codePointCount(0, text.length()); }

    public int m_92852_(FormattedText text) { return m_92895_(text.getString()); }

    public int m_92724_(FormattedCharSequence text) { return m_92895_(text(text)); }

    public FormattedText m_92854_(FormattedText text, int maxWidth) {
        String s = text.getString();
        int n = Math.min(s.codePointCount(0, s.length()), Math.max(0, maxWidth / ADVANCE));
        String cut = s.substring(0, s.offsetByCodePoints(0, n));
        // Only the text's top-level style survives the cut, so differently styled parts come back
        // in one style, whereas Minecraft keeps each part's own style.
        return text instanceof Component c ? Component.m_237113_(cut).m_130938_(style -> c.m_7383_()) : FormattedText.m_130775_(cut);
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        int max = Math.max(1, maxWidth / ADVANCE);
        List<Integer> chars = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        Language.m_128107_().m_5536_(text).m_13731_((index, style, codePoint) -> {
            chars.add(codePoint);
            styles.add(style);
            return true;
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (true) {
            int end = start, space = -1;
            while (end < chars.size() && end - start < max && chars.get(end) != '\n') if (chars.get(end++) == ' ') space = end - 1;
            if (end < chars.size() && chars.get(end) != '\n' && space > start && chars.get(end) != ' ') end = space;
            int from = start, to = end;
            lines.add(sink -> {
                for (int i = from; i < to; i++) if (!sink.m_6411_(i - from, styles.get(i), chars.get(i))) return false;
                return true;
            });
            if (end >= chars.size()) return lines;
            start = chars.get(end) == '\n' || chars.get(end) == ' ' ? end + 1 : end;
        }
    }
}
