/*
 * Tests /weakness and /coverage end to end through the server command tree. The parsing and error
 * cases call TypeMatchupCommand's evaluate methods directly, with a service over the bundled
 * chart. Output is compared as plain strings, so these tests check wording, grouping and order,
 * but only one check looks at style, the colour of error messages.
 */
package com.jalvovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalvovio.command.TypeMatchupCommand;
import com.jalvovio.type.TypeMatchupService;

import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;

class TypeMatchupCommandTest {

    /**
     * Built when the class initialises, so a missing or malformed chart fails every test here with
     * IllegalStateException.
     */
    private static final TypeMatchupService CHART = TypeMatchupService.withDefaultChart();
    /**
     * Groups run from 4x down to 0x, with neutral types left out, and within each line the types
     * follow enum order, e.g. Water before Electric.
     */
    private static final List<String> FIRE_FLYING = List.of("", "Fire / Flying weaknesses", "4x: Rock",
            "2x: Water, Electric", "0.5x: Fire, Fighting, Steel, Fairy", "0.25x: Grass, Bug", "0x: Ground", "");

    @Test
    void weaknessListsTheDualTypesMultipliers() throws Exception {
        ModHarness.Reply reply = ModHarness.run(ModHarness.serverCommands(), "weakness fire/flying");
        assertEquals(1, reply.result());
        assertEquals(FIRE_FLYING, reply.lines());
        assertTrue(reply.errors().isEmpty());
    }

    @Test
    void coverageListsTheTypesMultipliers() throws Exception {
        ModHarness.Reply reply = ModHarness.run(ModHarness.serverCommands(), "coverage ground");
        assertEquals(1, reply.result());
        assertEquals(List.of("", "Ground coverage", "2x: Fire, Electric, Poison, Rock, Steel",
                "0.5x: Grass, Bug", "0x: Flying", ""), reply.lines());
        assertTrue(reply.errors().isEmpty());
    }

    @Test
    void badTypeListsFailWithOneRedError() throws Exception {
        Map<String, String> cases = Map.of(
                "weakness fire/dragonn", "Unknown type \"dragonn\".",
                "weakness fire water grass", "Enter one or two types (e.g. /weakness fire/flying).",
                "weakness fire//flying", "Enter one or two types (e.g. /weakness fire/flying).",
                "weakness fire/fire", "Enter two different types (e.g. /weakness fire/flying).",
                "coverage fire water", "Enter exactly one type (e.g. /coverage ground).",
                "coverage dragonn", "Unknown type \"dragonn\".");
        // Map.of gives no iteration order, but each case is checked on its own and uses its
        // command as the assertion message.
        for (Map.Entry<String, String> c : cases.entrySet()) {
            // Splitting at the first space only keeps the whole type argument, including further
            // spaces or slashes, as one string.
            String[] command = c.getKey().split(" ", 2);
            // Calling evaluate skips the dispatcher, so the outcome's failure flag, result and
            // messages can be asserted directly.
            TypeMatchupCommand.Outcome outcome = command[0].equals("weakness")
                    ? TypeMatchupCommand.evaluateWeakness(CHART, command[1])
                    : TypeMatchupCommand.evaluateCoverage(CHART, command[1]);
            assertTrue(outcome.failure(), c.getKey());
            assertEquals(0, outcome.result(), c.getKey());
            assertEquals(List.of(c.getValue()), text(outcome), c.getKey());
            // The message is cast to class_5250 to read its style and confirm the error
            // formatting, field_1061.
            assertTrue(((class_5250) outcome.messages().get(0)).method_10866().has(class_124.field_1061));
        }
        // One case also goes through the dispatcher, to confirm that a failure is sent as an error
        // and adds no feedback lines.
        ModHarness.Reply reply = ModHarness.run(ModHarness.serverCommands(), "weakness fire/fire");
        assertEquals(List.of(), reply.lines());
        assertEquals(List.of("Enter two different types (e.g. /weakness fire/flying)."), reply.errors());
    }

    @Test
    void spellingsOfOneOrTwoTypesParse() {
        // Space-separated types, and slash-separated types with padding and capitals, both give
        // the same panel.
        for (String input : List.of("fire flying", " Fire / Flying ")) {
            assertEquals(FIRE_FLYING, text(TypeMatchupCommand.evaluateWeakness(CHART, input)), input);
        }
        // A single type gives a heading with one name and no slash.
        assertEquals(List.of("", "Ghost weaknesses", "2x: Ghost, Dark", "0.5x: Poison, Bug", "0x: Normal, Fighting",
                ""), text(TypeMatchupCommand.evaluateWeakness(CHART, "ghost")));
    }

    @Test
    void noTypePrintsTheUsageHint() throws Exception {
        var commands = ModHarness.serverCommands();
        assertEquals(List.of("", "Usage: /weakness <type> [type]  (e.g. /weakness fire/flying)", ""),
                ModHarness.run(commands, "weakness").lines());
        ModHarness.Reply reply = ModHarness.run(commands, "coverage");
        // The usage reply for /coverage is a success, returning 1, framed by blank lines.
        assertEquals(1, reply.result());
        assertEquals(List.of("", "Usage: /coverage <type>  (e.g. /coverage ground)", ""), reply.lines());
    }

    private static List<String> text(TypeMatchupCommand.Outcome outcome) {
        // Flattens each message to its plain text, dropping all styling.
        return outcome.messages().stream().map(class_2561::getString).toList();
    }
}
