// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.PreparableReloadListener): only what dmzutils calls.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
