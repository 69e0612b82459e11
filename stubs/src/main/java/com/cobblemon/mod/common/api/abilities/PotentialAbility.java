// Stand-in for Cobblemon's PotentialAbility (com.cobblemon.mod.common.api.abilities.PotentialAbility): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.abilities;

public class PotentialAbility {
    private final AbilityTemplate template;

    public PotentialAbility(AbilityTemplate template) {
        this.template = template;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }
}
