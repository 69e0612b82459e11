// Stand-in for Cobblemon's Moves registry (com.cobblemon.mod.common.api.moves.Moves): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.moves;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Moves {
    private static final Map<String, MoveTemplate> MOVES = new LinkedHashMap<>();

    private Moves() {
    }

    public static Collection<MoveTemplate> all() {
        return Collections.unmodifiableCollection(MOVES.values());
    }

    /** Case-insensitive; null when absent. */
    public static MoveTemplate getByName(String name) {
        return name == null ? null : MOVES.get(name.toLowerCase(Locale.ROOT));
    }

    public static void register(MoveTemplate move) {
        MOVES.put(move.getName().toLowerCase(Locale.ROOT), move);
    }

    public static void clear() {
        MOVES.clear();
    }
}
