// Stand-in for Cobblemon's Natures (com.cobblemon.mod.common.api.pokemon.Natures): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Nature;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Natures {
    private static final Map<String, Nature> NATURES = new LinkedHashMap<>();

    static {
        // Standard 5x5 grid: row = raised stat, column = lowered stat; the diagonal is neutral.
        Stat[] stats = {Stats.ATTACK, Stats.DEFENCE, Stats.SPEED, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE};
        String[][] names = {
            {"hardy", "lonely", "brave", "adamant", "naughty"},
            {"bold", "docile", "relaxed", "impish", "lax"},
            {"timid", "hasty", "serious", "jolly", "naive"},
            {"modest", "mild", "quiet", "bashful", "rash"},
            {"calm", "gentle", "sassy", "careful", "quirky"},
        };
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 5; col++) {
                NATURES.put(names[row][col], new Nature(names[row][col], stats[row], stats[col]));
            }
        }
    }

    private Natures() {
    }

    /** Accepts "adamant" or "cobblemon:adamant", case-insensitive; null when unknown. */
    public static Nature getNature(String name) {
        if (name == null) {
            return null;
        }
        String key = name.toLowerCase(Locale.ROOT);
        if (key.startsWith("cobblemon:")) {
            key = key.substring("cobblemon:".length());
        }
        return NATURES.get(key);
    }
}
