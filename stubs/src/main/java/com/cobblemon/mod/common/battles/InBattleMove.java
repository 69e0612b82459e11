// Stand-in for Cobblemon's InBattleMove (com.cobblemon.mod.common.battles.InBattleMove): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.battles;

public class InBattleMove {
    private final String id;
    private final int pp;
    private final boolean disabled;

    public InBattleMove(String id, int pp, boolean disabled) {
        this.id = id;
        this.pp = pp;
        this.disabled = disabled;
    }

    public String getId() {
        return id;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public boolean canBeUsed() {
        return pp > 0 && !disabled;
    }
}
