// Stand-in for Cobblemon's Stat (com.cobblemon.mod.common.api.pokemon.stats.Stat): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
