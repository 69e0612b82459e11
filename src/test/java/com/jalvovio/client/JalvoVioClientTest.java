/*
 * Checks the text /calc prints for the sample battle, and which client commands are registered
 * depending on the channels the server offers and a boolean flag. The first test reads fixed line
 * positions from the output, so any change to its layout or line count breaks it.
 */
package com.jalvovio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvovio.ModHarness;
import com.jalvovio.command.CalcCommand;
import com.jalvovio.network.JalvoVioPresencePayload;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

class JalvoVioClientTest {

    @Test
    void calcShowsEachMoveAgainstEachOpponent() {
        ModHarness.loadSampleContent();
        // ModHarness.PLAYER is the player in the sample battle that loadSampleContent sets up.
        CalcCommand.Outcome outcome = JalvoVioClient.calcOutcome(BattleSnapshot.capture(ModHarness.PLAYER));
        List<String> lines = outcome.messages().stream().map(class_2561::getString).toList();

        // Result 1 with no failure flag means the calculation ran.
        assertEquals(1, outcome.result());
        assertFalse(outcome.failure());
        // Pikachu SpA 102 vs Charizard SpD 105 (IV 31, EV 0 assumed), 115 of 153 HP: base 22*90*102/105/50+2 = 40,
        // rolls 34..40, STAB 51..60, 2x 102..120 = 67..78%, and 102 < 115 takes two hits.
        assertEquals(List.of("", "Pikachu vs Charizard (estimated)", "- Thunderbolt  Electric  \u00b7  Special",
                "  (67\u201378%)  3x  STAB  2HKO"), lines.subList(0, 4));
        // Index 6 skips Thunderbolt's two lines and another move's two lines after the Charizard
        // header.
        assertEquals("- Iron Tail  Steel  \u00b7  Physical  (disabled)", lines.get(6));
        assertEquals(List.of("- Thunder Wave  Electric  \u00b7  Status", "  no damage"), lines.subList(8, 10));
        // Garchomp's Ground type makes Electric deal 0x, shown as "immune" rather than as a hit
        // count.
        assertEquals(List.of("Pikachu vs Garchomp (estimated)", "- Thunderbolt  Electric  \u00b7  Special",
                "  (0%)  0x  STAB  immune"), lines.subList(10, 13));
        // Two opponents, each with a header and move lines, plus the leading blank line, come to
        // 20 lines in total.
        assertEquals(20, lines.size());
    }

    @Test
    void clientAddsSharedCommandsOnlyWhereTheServerLacksTheMod() throws Exception {
        Set<String> all = Set.of("calc", "dt", "weakness", "coverage", "jalvovio");
        // With only the Cobblemon channel and the flag false, the client adds all five commands
        // itself.
        assertEquals(all, names(ModHarness.clientCommands(Set.of(ModHarness.COBBLEMON_CHANNEL), false)));
        // Once the server also offers the JalvoVio presence channel, only calc stays on the
        // client.
        assertEquals(Set.of("calc"), names(ModHarness.clientCommands(
                Set.of(ModHarness.COBBLEMON_CHANNEL, JalvoVioPresencePayload.TYPE.comp_2242()), false)));
        assertEquals(Set.of("calc"), names(ModHarness.clientCommands(Set.of(ModHarness.COBBLEMON_CHANNEL), true)));

        // With no channels at all, every command is still registered, but each one only answers
        // with the error below, with result 0 and no output lines.
        var vanilla = ModHarness.clientCommands(Set.of(), false);
        assertEquals(all, names(vanilla));
        for (String command : List.of("dt pikachu", "weakness fire", "calc")) {
            ModHarness.Reply reply = ModHarness.runClient(vanilla, command);
            assertEquals(0, reply.result(), command);
            assertEquals(List.of("JalvoVio requires Cobblemon on the connected server."), reply.errors(), command);
            assertTrue(reply.lines().isEmpty(), command);
        }
    }

    private static Set<String> names(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Only top-level command names are collected; subcommands are ignored.
        return dispatcher.getRoot().getChildren().stream().map(CommandNode::getName).collect(Collectors.toSet());
    }
}
