// Stand-in for Cobblemon's PokemonSpecies registry (com.cobblemon.mod.common.api.pokemon.PokemonSpecies): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class PokemonSpecies {
    private static final Map<String, Species> SPECIES = new LinkedHashMap<>();

    private PokemonSpecies() {
    }

    /**
     * Returns every registered species; Cobblemon's own list holds only species flagged as
     * implemented.
     */
    public static Collection<Species> getImplemented() {
        return Collections.unmodifiableCollection(SPECIES.values());
    }

    /** Case-insensitive; null when absent. */
    public static Species getByName(String name) {
        return name == null ? null : SPECIES.get(name.toLowerCase(Locale.ROOT));
    }

    public static void register(Species species) {
        SPECIES.put(species.getName().toLowerCase(Locale.ROOT), species);
    }

    public static void clear() {
        SPECIES.clear();
    }
}
