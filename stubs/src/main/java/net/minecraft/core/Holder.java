// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    record Reference<T>(T m_203334_) implements Holder<T> {}
}
