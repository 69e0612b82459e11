// Stand-in for Cobblemon's IVs (com.cobblemon.mod.common.pokemon.IVs): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.Map;

public class IVs {
    private final Map<Stat, Integer> values;

    public IVs(Map<Stat, Integer> values) {
        this.values = values;
    }

    /** Null when absent. */
    public Integer get(Stat stat) {
        return values.get(stat);
    }
}
