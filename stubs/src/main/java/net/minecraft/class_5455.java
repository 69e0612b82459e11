// Stand-in for Minecraft's DynamicRegistryManager (net.minecraft.class_5455): a server's registries by key.
package net.minecraft;

import java.util.Map;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries;

    public class_5455(Map<class_5321<?>, class_2378<?>> registries) {
        this.registries = Map.copyOf(registries);
    }

    /** [get] */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.id());
        }
        return (class_2378<E>) registry;
    }
}
