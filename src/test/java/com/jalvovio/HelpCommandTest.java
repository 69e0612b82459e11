/*
 * Checks that the same help list is printed by the server's /jalvovio and /jalvovio help, and by
 * the client's own tree when the server lacks the mod.
 */
package com.jalvovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class HelpCommandTest {

    private static final List<String> HELP = List.of("", "JalvoVio commands",
            "/dt <query> for Pokémon, moves, abilities, and held items",
            "/weakness <type> [type] for single- or dual-type defensive matchups",
            "/coverage <type> for offensive type coverage", "");

    @Test
    void serverAnswersJalvovioAndHelpWithTheHelpList() throws Exception {
        var commands = ModHarness.serverCommands();
        for (String command : List.of("jalvovio", "jalvovio help")) {
            ModHarness.Reply reply = ModHarness.run(commands, command);
            // Help counts as success, returning 1, with nothing sent as an error.
            assertEquals(1, reply.result());
            assertEquals(HELP, reply.lines());
            assertTrue(reply.errors().isEmpty());
        }
    }

    @Test
    void clientAnswersHelpWhereTheServerLacksTheMod() throws Exception {
        // Only the Cobblemon channel is offered, not the mod's presence channel, and singleplayer
        // is false, so the client tree must answer on its own.
        var commands = ModHarness.clientCommands(Set.of(ModHarness.COBBLEMON_CHANNEL), false);
        assertEquals(HELP, ModHarness.runClient(commands, "jalvovio help").lines());
    }
}
