// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

// Either a literal text or a translation key with arguments, plus a style.
public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    @Override
    public String getString() {
        if (key == null) { return text; }
        String pattern = Language.m_128107_().m_6834_(key);
        // Component arguments are flattened to plain text, which drops the styles that Minecraft
        // keeps.
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        try {
            // Any String.format specifier works here; Minecraft's translations read only %s, %n$s
            // and %%.
            return String.format(pattern, values);
        } catch (IllegalFormatException error) {
            return pattern;
        }
    }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public MutableComponent m_6881_() { return new MutableComponent(text, key, args).m_130938_(ignored -> style); }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) { return m_130938_(s -> s.m_131140_(format)); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, style); }
}
