/*
 * Builds the help listing: a heading line followed by one line per entry in a fixed command table.
 * Each line shows the command and its usage in one style, then the description after a space in
 * another. The same immutable table is also returned by entries, so other code can read the
 * commands without rendering them.
 */
package com.jalvovio.format;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Static help text listing the available commands.
 */
public final class HelpFormatter {
    static final String HEADER = "JalvoVio commands";
    /**
     * Declaration order is display order, since help walks this list in sequence.
     */
    private static final List<CommandEntry> COMMANDS = List.of(
            new CommandEntry("/dt", "<query>", "for Pokémon, moves, abilities, and held items"),
            new CommandEntry("/weakness", "<type> [type]", "for single- or dual-type defensive matchups"),
            new CommandEntry("/coverage", "<type>", "for offensive type coverage")
    );

    private HelpFormatter() {
    }

    public static List<class_2561> help() {
        // Sized for the heading plus one line per command; three commands give four lines.
        List<class_2561> lines = new ArrayList<>(COMMANDS.size() + 1);
        lines.add(class_2561.method_43470(HEADER).method_27695(class_124.field_1065, class_124.field_1067));
        for (CommandEntry entry : COMMANDS) {
            lines.add(line(entry));
        }
        return lines;
    }

    public static List<CommandEntry> entries() {
        // Returns the shared List.of instance itself, which callers cannot modify.
        return COMMANDS;
    }

    private static class_2561 line(CommandEntry entry) {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470(entry.command() + " " + entry.usage())
                        .method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" " + entry.description()).method_27692(class_124.field_1080));
    }

    public record CommandEntry(String command, String usage, String description) {
    }
}
