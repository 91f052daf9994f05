// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
