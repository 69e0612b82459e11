// Stand-in for Cobblemon's Pokemon (com.cobblemon.mod.common.pokemon.Pokemon): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.UUID;

public class Pokemon {
    private final UUID uuid;
    private final Species species;
    private final int level;
    private final IVs ivs;
    private final EVs evs;
    private final Nature nature;

    public Pokemon(UUID uuid, Species species, int level, IVs ivs, EVs evs, Nature nature) {
        this.uuid = uuid;
        this.species = species;
        this.level = level;
        this.ivs = ivs;
        this.evs = evs;
        this.nature = nature;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getLevel() {
        return level;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    /**
     * Returns the single nature given at construction; Cobblemon returns a minted nature ahead of
     * the original when one is set.
     */
    public Nature getEffectiveNature() {
        return nature;
    }

    public int getAttack() {
        return stat(Stats.ATTACK);
    }

    public int getDefence() {
        return stat(Stats.DEFENCE);
    }

    public int getSpecialAttack() {
        return stat(Stats.SPECIAL_ATTACK);
    }

    public int getSpecialDefence() {
        return stat(Stats.SPECIAL_DEFENCE);
    }

    // floor(((2*base + iv + ev/4) * level / 100 + 5) * nature); a missing base stat, IV or EV counts as 0.
    private int stat(Stat stat) {
        Integer base = species.getBaseStats() == null ? null : species.getBaseStats().get(stat);
        Integer iv = ivs == null ? null : ivs.get(stat);
        Integer ev = evs == null ? null : evs.get(stat);
        int raw = (2 * (base == null ? 0 : base) + (iv == null ? 0 : iv) + (ev == null ? 0 : ev) / 4) * level / 100 + 5;
        double multiplier = 1.0;
        if (nature != null && nature.getIncreasedStat() != nature.getDecreasedStat()) {
            if (stat == nature.getIncreasedStat()) {
                multiplier = 1.1;
            } else if (stat == nature.getDecreasedStat()) {
                multiplier = 0.9;
            }
        }
        return (int) Math.floor(raw * multiplier);
    }
}
