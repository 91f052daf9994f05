// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final Path path;

    /**
     * Relative to the working directory, not Forge's game directory.
     */
    FMLPaths(String relative) { path = Path.of(relative).toAbsolutePath(); }
    public Path get() { return path; }
}
