// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
