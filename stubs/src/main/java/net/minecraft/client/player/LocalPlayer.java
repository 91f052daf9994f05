// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): only what dmzutils calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    private final int permissionLevel;

    /**
     * The permission level is fixed here; Minecraft's can be set later.
     */
    public LocalPlayer(ClientLevel level, GameProfile profile, int permissionLevel) {
        super(level, profile);
        this.permissionLevel = permissionLevel;
    }

    @Override
    public int m_8088_() { return permissionLevel; }
}
