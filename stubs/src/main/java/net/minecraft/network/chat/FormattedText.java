// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText m_130775_(String text) { return () -> text; }
}
