// Stand-in for Cobblemon's ActiveClientBattlePokemon (com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public final class ActiveClientBattlePokemon {
    private final ClientBattleActor actor;
    private final ClientBattlePokemon battlePokemon;

    /** Registers itself as one of the actor's active Pokémon. */
    public ActiveClientBattlePokemon(ClientBattleActor actor, ClientBattlePokemon battlePokemon) {
        this.actor = actor;
        this.battlePokemon = battlePokemon;
        actor.activePokemon.add(this);
    }

    public boolean hasPokemon() {
        return battlePokemon != null;
    }

    public ClientBattlePokemon getBattlePokemon() {
        return battlePokemon;
    }

    /** Every active Pokémon of every actor in the actor's battle, both sides. */
    public List<ActiveClientBattlePokemon> getAllActivePokemon() {
        if (actor.battle == null) {
            return new ArrayList<>(actor.activePokemon);
        }
        List<ActiveClientBattlePokemon> all = new ArrayList<>();
        for (ClientBattleActor each : actor.battle.actors) {
            all.addAll(each.activePokemon);
        }
        return all;
    }

    /** Whether both are on the same side. */
    public boolean isAllied(ActiveClientBattlePokemon other) {
        return actor.side == other.actor.side;
    }
}
