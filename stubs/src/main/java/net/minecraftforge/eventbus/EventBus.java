// Stand-in for Forge's event bus: static/instance @SubscribeEvent methods and lambda listeners,
// ordered by priority, with cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) { this.name = name; }

    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type; // null: found out from the lambda on first delivery
        final Consumer<Event> body;
        final Map<Class<?>, Boolean> accepts = new HashMap<>();

        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> body) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.body = body;
        }
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> cls = isClass ? (Class<?>) target : target.getClass();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != isClass) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(target, sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0], e -> {
                    try {
                        m.invoke(receiver, e);
                    } catch (InvocationTargetException ex) {
                        Throwable cause = ex.getCause();
                        if (cause instanceof RuntimeException r) throw r;
                        if (cause instanceof Error err) throw err;
                        throw new RuntimeException(cause);
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                }));
            }
            if (isClass) break;
        }
    }

    @Override
    public synchronized void unregister(Object target) {
        listeners.removeIf(l -> l.owner == target);
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, null, listener);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        addListener(priority, false, null, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(new Listener(listener, priority, receiveCanceled, type, (Consumer<Event>) listener));
    }

    private synchronized void add(Listener l) {
        listeners.add(l);
        listeners.sort(Comparator.comparingInt(x -> x.priority.ordinal()));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.body.accept(event);
                continue;
            }
            // Unlike Forge, which works out a lambda listener's event type from its signature when
            // the listener is added, a listener added here without a type is simply called with
            // each new event class, and that class is skipped for it from then on only if the
            // first call fails with a cast at the lambda's entry.
            Boolean ok = l.accepts.get(event.getClass());
            if (Boolean.FALSE.equals(ok)) continue;
            try {
                l.body.accept(event);
                l.accepts.put(event.getClass(), true);
            } catch (ClassCastException ex) {
                // A lambda's parameter type is erased; a cast failing at the lambda's own entry
                // (the first visible frame is this method, or no frame at all once the JIT throws
                // its preallocated exception) means the event is not its type.
                StackTraceElement[] at = ex.getStackTrace();
                if (ok == null && (at.length == 0 || at[0].getClassName().equals(EventBus.class.getName()))) {
                    l.accepts.put(event.getClass(), false);
                } else {
                    throw ex;
                }
            }
        }
        return event.isCanceled();
    }

    @Override
    public String toString() { return "EventBus[" + name + "]"; }
}
