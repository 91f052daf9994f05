// Stand-in for Minecraft 1.20.1: only what dmzutils calls.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, PLAYERS
}
