// Stand-in for Cobblemon's Stats (com.cobblemon.mod.common.api.pokemon.stats.Stats): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats implements Stat {
    HP,
    ATTACK,
    DEFENCE,
    SPECIAL_ATTACK,
    SPECIAL_DEFENCE,
    SPEED
}
