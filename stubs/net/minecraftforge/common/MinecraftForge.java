// Stand-in for Forge's MinecraftForge, written for this project: its event bus.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {
        private record Listener(Object target, Method method) {}

        private final List<Listener> listeners = new ArrayList<>();

        public void register(Object target) {
            for (Method m : target.getClass().getMethods())
                if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterCount() == 1) listeners.add(new Listener(target, m));
        }

        // Calls each listener whose parameter type accepts the event; returns whether it ended cancelled.
        public boolean post(Event event) {
            for (Listener l : listeners) {
                // Keeps calling listeners after cancellation and ignores priority; Forge skips
                // cancelled events unless a listener asks for them.
                if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    l.method.invoke(l.target, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
