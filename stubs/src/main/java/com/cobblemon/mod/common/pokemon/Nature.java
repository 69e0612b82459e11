// Stand-in for Cobblemon's Nature (com.cobblemon.mod.common.pokemon.Nature): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

public class Nature {
    private final String name;
    private final Stat increasedStat;
    private final Stat decreasedStat;

    public Nature(String name, Stat increasedStat, Stat decreasedStat) {
        this.name = name;
        this.increasedStat = increasedStat;
        this.decreasedStat = decreasedStat;
    }

    public String getName() {
        return name;
    }

    /**
     * A neutral nature here raises and lowers the same stat, where Cobblemon gives null for both.
     */
    public Stat getIncreasedStat() {
        return increasedStat;
    }

    public Stat getDecreasedStat() {
        return decreasedStat;
    }
}
