package com.jalvovio.model;

import java.util.List;
import java.util.Map;

/** A species: display type names, base stats keyed "HP" to "Speed", height in metres and weight in kilograms. */
public record PokemonInfo(
        String id,
        String name,
        int nationalDexNumber,
        List<String> types,
        Map<String, Integer> baseStats,
        List<String> abilities,
        double height,
        double weight
) implements DexEntry {

    /**
     * The types list holds display names, not PokemonType values. Convert them with
     * PokemonType.fromString, which ignores case and surrounding whitespace.
     */
    @Override
    public EntryType entryType() {
        return EntryType.POKEMON;
    }

    @Override
    public String displayName() {
        return name;
    }
}
