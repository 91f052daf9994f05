// Stand-in for Minecraft Forge 47: listeners by priority, cancelling stops the rest.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new ArrayList<>();

    // a Class registers its static @SubscribeEvent methods, an object its instance ones
    public void register(Object target) {
        boolean statics = target instanceof Class;
        for (Method m : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // Unlike Forge, a method is taken without checking it has one Event parameter.
            if (s == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            m.setAccessible(true);
            add(s.priority(), m.getParameterTypes()[0], e -> {
                try {
                    m.invoke(statics ? null : target, e);
                } catch (InvocationTargetException x) { // rethrow what the listener threw
                    if (x.getCause() instanceof Error error) throw error;
                    throw (RuntimeException) x.getCause();
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(EventPriority.NORMAL, TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), (Consumer<Event>) listener);
    }

    private synchronized void add(EventPriority priority, Class<?> type, Consumer<Event> call) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.compareTo(priority) <= 0) i++;
        listeners.add(i, new Listener(priority, type, call));
    }

    // removes a listener given to addListener
    public synchronized void unregister(Object listener) { listeners.removeIf(l -> l.call == listener); }

    public boolean post(Event event) {
        // Cancelling skips the rest, with no receiveCanceled option as Forge has.
        for (Listener l : List.copyOf(listeners))
            if (!event.isCanceled() && l.type.isInstance(event)) l.call.accept(event);
        return event.isCanceled();
    }
}
