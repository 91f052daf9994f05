// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }
}
