// Stand-in for Forge's EventBus: calls each registered static handler whose parameter type accepts the posted event.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    final List<Method> handlers = new ArrayList<>();
    public void register(Class<?> type) { for (Method m : type.getMethods()) if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())) handlers.add(m); }
    public void clear() { handlers.clear(); }

    /** Returns whether the event ended cancelled. */
    public boolean post(Event e) {
        for (Method m : List.copyOf(handlers)) if (m.getParameterTypes()[0].isInstance(e)) {
            try { m.invoke(null, e); }
            catch (InvocationTargetException x) { throw x.getCause() instanceof RuntimeException r ? r : new IllegalStateException(x.getCause()); }
            catch (IllegalAccessException x) { throw new IllegalStateException(x); }
        }
        return e.isCanceled();
    }
}
