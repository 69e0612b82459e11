// Stand-in for Cobblemon's Abilities registry (com.cobblemon.mod.common.api.abilities.Abilities): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.abilities;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Abilities {
    private static final Map<String, AbilityTemplate> ABILITIES = new LinkedHashMap<>();

    private Abilities() {
    }

    public static Collection<AbilityTemplate> all() {
        return Collections.unmodifiableCollection(ABILITIES.values());
    }

    /** Case-insensitive; null when absent. */
    public static AbilityTemplate get(String name) {
        return name == null ? null : ABILITIES.get(name.toLowerCase(Locale.ROOT));
    }

    public static void register(AbilityTemplate ability) {
        ABILITIES.put(ability.getName().toLowerCase(Locale.ROOT), ability);
    }

    public static void clear() {
        ABILITIES.clear();
    }
}
