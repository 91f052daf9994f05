// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.world.level.chunk;

// Blocks live in the level itself; there is nothing to load.
public class LevelChunk {
}
