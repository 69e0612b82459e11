// Stand-in for Cobblemon's PokemonProperties (com.cobblemon.mod.common.api.pokemon.PokemonProperties): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;

public class PokemonProperties {
    private final IVs ivs;
    private final EVs evs;
    private final String nature;

    /** Each value may be null, as for what an opponent shows. */
    public PokemonProperties(IVs ivs, EVs evs, String nature) {
        this.ivs = ivs;
        this.evs = evs;
        this.nature = nature;
    }

    public IVs getIvs() {
        return ivs;
    }

    public EVs getEvs() {
        return evs;
    }

    public String getNature() {
        return nature;
    }
}
