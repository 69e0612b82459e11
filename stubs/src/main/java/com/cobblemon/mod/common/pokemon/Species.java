// Stand-in for Cobblemon's Species (com.cobblemon.mod.common.pokemon.Species): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import java.util.Map;

public class Species {
    private final String name;
    private final int nationalPokedexNumber;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Map<Stat, Integer> baseStats;
    private final AbilityPool abilities;
    private final float height;
    private final float weight;

    /** secondaryType may be null; height in decimetres, weight in hectograms. */
    public Species(String name, int nationalPokedexNumber, ElementalType primaryType, ElementalType secondaryType,
                   Map<Stat, Integer> baseStats, AbilityPool abilities, float height, float weight) {
        this.name = name;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.baseStats = baseStats;
        this.abilities = abilities;
        this.height = height;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }

    public Map<Stat, Integer> getBaseStats() {
        return baseStats;
    }

    public AbilityPool getAbilities() {
        return abilities;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Builds the key from the name exactly as stored, with no lowercasing, where Cobblemon uses
     * the species' lowercase showdown id.
     */
    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + name + ".name");
    }
}
