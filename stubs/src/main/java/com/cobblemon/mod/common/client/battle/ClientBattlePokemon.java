// Stand-in for Cobblemon's ClientBattlePokemon (com.cobblemon.mod.common.client.battle.ClientBattlePokemon): only what JalvoVio and the host example call.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import net.minecraft.class_5250;

import java.util.Map;
import java.util.UUID;

/**
 * Every value here is fixed when the object is built, while Cobblemon's client copy updates HP,
 * status and stat changes as battle messages arrive.
 */
public class ClientBattlePokemon {
    private final UUID uuid;
    private final Species species;
    private final class_5250 displayName;
    private final int level;
    private final float hpValue;
    private final float maxHp;
    private final boolean hpFlat;
    private final Map<Stat, Integer> statChanges;
    private final PersistentStatus status;
    private final PokemonProperties properties;

    /** status may be null. */
    public ClientBattlePokemon(UUID uuid, Species species, class_5250 displayName, int level, float hpValue,
                               float maxHp, boolean hpFlat, Map<Stat, Integer> statChanges, PersistentStatus status,
                               PokemonProperties properties) {
        this.uuid = uuid;
        this.species = species;
        this.displayName = displayName;
        this.level = level;
        this.hpValue = hpValue;
        this.maxHp = maxHp;
        this.hpFlat = hpFlat;
        this.statChanges = statChanges;
        this.status = status;
        this.properties = properties;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public class_5250 getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return level;
    }

    public float getHpValue() {
        return hpValue;
    }

    public float getMaxHp() {
        return maxHp;
    }

    public boolean isHpFlat() {
        return hpFlat;
    }

    public Map<Stat, Integer> getStatChanges() {
        return statChanges;
    }

    public PersistentStatus getStatus() {
        return status;
    }

    public PokemonProperties getProperties() {
        return properties;
    }
}
