// Stand-in for Minecraft 1.20.1 (net.minecraft.server.packs.resources.ResourceManagerReloadListener): only what dmzutils calls.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    void m_6213_(ResourceManager manager);
}
