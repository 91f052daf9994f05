// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.block;

import java.util.Set;

public final class Blocks {
    public static final Block f_50016_ = new Block(false, false, Set.of());
    public static final Block f_50069_ = new Block(true, false, Set.of());
    public static final Block f_50450_ = new Block(true, false, Set.of());
    public static final Block f_49990_ = new Block(false, true, Set.of());
}
