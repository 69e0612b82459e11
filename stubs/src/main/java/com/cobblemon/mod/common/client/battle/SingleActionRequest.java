// Stand-in for Cobblemon's SingleActionRequest (com.cobblemon.mod.common.client.battle.SingleActionRequest): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.battles.ShowdownMoveset;

/**
 * Carries only the active Pokémon and its move set; Cobblemon's request also tracks the reply
 * chosen for it.
 */
public class SingleActionRequest {
    private final ActiveClientBattlePokemon activePokemon;
    private final ShowdownMoveset moveSet;

    public SingleActionRequest(ActiveClientBattlePokemon activePokemon, ShowdownMoveset moveSet) {
        this.activePokemon = activePokemon;
        this.moveSet = moveSet;
    }

    public ActiveClientBattlePokemon getActivePokemon() {
        return activePokemon;
    }

    public ShowdownMoveset getMoveSet() {
        return moveSet;
    }
}
