// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.core;

public interface Registry<T> {}
