// Stand-in for Cobblemon's EVs (com.cobblemon.mod.common.pokemon.EVs): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.Map;

public class EVs {
    private final Map<Stat, Integer> values;

    public EVs(Map<Stat, Integer> values) {
        this.values = values;
    }

    /** Null when absent. */
    public Integer get(Stat stat) {
        return values.get(stat);
    }
}
