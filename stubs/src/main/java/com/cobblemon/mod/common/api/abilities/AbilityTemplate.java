// Stand-in for Cobblemon's AbilityTemplate (com.cobblemon.mod.common.api.abilities.AbilityTemplate): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.abilities;

public class AbilityTemplate {
    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** A translation key, not translated text. */
    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    /** A translation key, not translated text. */
    public String getDescription() {
        return "cobblemon.ability." + name + ".desc";
    }
}
