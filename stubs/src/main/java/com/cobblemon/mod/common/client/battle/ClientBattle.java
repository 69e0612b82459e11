// Stand-in for Cobblemon's ClientBattle (com.cobblemon.mod.common.client.battle.ClientBattle): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientBattle {
    final List<ClientBattleActor> actors = new ArrayList<>();
    private final List<SingleActionRequest> requests = new ArrayList<>();

    public ClientBattle() {
    }

    /** Records the actor and its side; the actor then knows this battle and its side. */
    public void addActor(ClientBattleActor actor, int side) {
        actor.battle = this;
        actor.side = side;
        actors.add(actor);
    }

    /** The actor with that UUID, or null. */
    public ClientBattleActor getParticipatingActor(UUID uuid) {
        for (ClientBattleActor actor : actors) {
            if (actor.getUuid().equals(uuid)) {
                return actor;
            }
        }
        return null;
    }

    public void addRequest(SingleActionRequest request) {
        requests.add(request);
    }

    /** The first request added, or null. */
    public SingleActionRequest getFirstUnansweredRequest() {
        // Always the first request added; Cobblemon skips requests that already have a response.
        return requests.isEmpty() ? null : requests.get(0);
    }
}
