// Stand-in for Minecraft 1.20.1 (net.minecraft.client.resources.sounds.SimpleSoundInstance): a sound to play, kept as data.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    public final Holder<SoundEvent> sound;
    public final float pitch;

    private SimpleSoundInstance(Holder<SoundEvent> sound, float pitch) { this.sound = sound; this.pitch = pitch; }

    /**
     * Keeps just sound and pitch; no volume or position.
     */
    public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) { return new SimpleSoundInstance(sound, pitch); }
}
