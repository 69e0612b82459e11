// Stand-in for Cobblemon's ShowdownMoveset (com.cobblemon.mod.common.battles.ShowdownMoveset): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.battles;

import java.util.List;

public class ShowdownMoveset {
    private final List<InBattleMove> moves;

    public ShowdownMoveset(List<InBattleMove> moves) {
        this.moves = moves;
    }

    public List<InBattleMove> getMoves() {
        return moves;
    }
}
