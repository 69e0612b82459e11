// Stand-in for Cobblemon's AbilityPool (com.cobblemon.mod.common.api.abilities.AbilityPool): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.abilities;

import java.util.Iterator;
import java.util.List;

public class AbilityPool implements Iterable<PotentialAbility> {
    private final List<PotentialAbility> abilities;

    public AbilityPool(List<PotentialAbility> abilities) {
        this.abilities = abilities;
    }

    @Override
    public Iterator<PotentialAbility> iterator() {
        return abilities.iterator();
    }
}
