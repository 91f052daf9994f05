// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.fml.event.lifecycle;

import java.util.List;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work;
    public FMLClientSetupEvent(List<Runnable> work) { this.work = work; }

    /**
     * Returns nothing, unlike Forge, which returns a future.
     */
    public void enqueueWork(Runnable task) { work.add(task); }
}
