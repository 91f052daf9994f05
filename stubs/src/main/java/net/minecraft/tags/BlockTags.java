// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags { public static final TagKey<Block> f_13076_ = new TagKey<>(new ResourceLocation("fire")); }
