// Stand-in for Minecraft's Registry (net.minecraft.class_2378): entries in registration order with their ids.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> implements Iterable<T> {
    private final Map<T, class_2960> ids = new LinkedHashMap<>();

    /** [register] */
    public static <T> T method_10230(class_2378<T> registry, class_2960 id, T entry) {
        // Unchecked here; Minecraft throws on duplicate ids or entries.
        registry.ids.put(entry, id);
        return entry;
    }

    /** [getId] null for an entry that is not registered. */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** Empties the registry, for the host example and tests that load other content. */
    public void clear() {
        ids.clear();
    }

    @Override
    public Iterator<T> iterator() {
        return ids.keySet().iterator();
    }
}
