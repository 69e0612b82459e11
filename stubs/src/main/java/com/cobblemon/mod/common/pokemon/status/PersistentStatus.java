// Stand-in for Cobblemon's PersistentStatus (com.cobblemon.mod.common.pokemon.status.PersistentStatus): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon.status;

public class PersistentStatus {
    private final String showdownName;

    public PersistentStatus(String showdownName) {
        this.showdownName = showdownName;
    }

    /** E.g. "brn". */
    public String getShowdownName() {
        return showdownName;
    }
}
