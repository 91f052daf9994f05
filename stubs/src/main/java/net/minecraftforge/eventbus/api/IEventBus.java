// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    void unregister(Object listener);

    boolean post(Event event);
}
