// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SoundInstance): only what dmzutils calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}
