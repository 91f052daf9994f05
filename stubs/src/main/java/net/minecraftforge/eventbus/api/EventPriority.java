// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
