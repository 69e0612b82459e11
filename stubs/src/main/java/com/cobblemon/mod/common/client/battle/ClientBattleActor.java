// Stand-in for Cobblemon's ClientBattleActor (com.cobblemon.mod.common.client.battle.ClientBattleActor): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattleActor {
    private final UUID uuid;
    private final List<Pokemon> pokemon;
    // Set by ClientBattle.addActor and the ActiveClientBattlePokemon constructor.
    ClientBattle battle;
    int side;
    final List<ActiveClientBattlePokemon> activePokemon = new ArrayList<>();

    public ClientBattleActor(UUID uuid, List<Pokemon> pokemon) {
        this.uuid = uuid;
        this.pokemon = pokemon;
    }

    public UUID getUuid() {
        return uuid;
    }

    /** The player's team. */
    public List<Pokemon> getPokemon() {
        return pokemon;
    }
}
