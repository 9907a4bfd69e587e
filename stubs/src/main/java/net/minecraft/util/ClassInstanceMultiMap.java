// Stand-in for Minecraft's collection that also keeps its members grouped by class.
package net.minecraft.util;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClassInstanceMultiMap<T> extends AbstractCollection<T> {
    private final Map<Class<?>, List<T>> byClass = new HashMap<>();
    private final Class<T> baseClass;
    private final List<T> allInstances = new ArrayList<>();

    public ClassInstanceMultiMap(Class<T> baseClass) {
        this.baseClass = baseClass;
        byClass.put(baseClass, allInstances);
    }

    @Override
    public boolean add(T value) {
        boolean added = false;
        for (Map.Entry<Class<?>, List<T>> e : byClass.entrySet()) if (e.getKey().isInstance(value)) added |= e.getValue().add(value);
        return added;
    }

    @Override
    public boolean remove(Object value) {
        boolean removed = false;
        for (Map.Entry<Class<?>, List<T>> e : byClass.entrySet()) if (e.getKey().isInstance(value)) removed |= e.getValue().remove(value);
        return removed;
    }

    /**
     * This iterates a copy, so adding or removing during a loop does not throw, whereas the game
     * iterates its live list unmodifiably.
     */
    @Override
    public Iterator<T> iterator() { return allInstances.isEmpty() ? java.util.Collections.emptyIterator() : List.copyOf(allInstances).iterator(); }

    @Override
    public int size() { return allInstances.size(); }
}
