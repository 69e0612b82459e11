/*
 * Checks that CobblemonDexProvider.initializeClient returns false and publishes no search index
 * unless species, moves and abilities are all loaded. Once it has succeeded, later calls keep
 * returning true and searches still use the published data, even after species are cleared. The
 * provider is a shared singleton, so the order of these steps matters.
 */
package com.jalvovio.dex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.jalvovio.ModHarness;

import java.util.List;

import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class CobblemonDexClientTest {

    @Test
    void clientBuildIsPublishedOnlyOnceSpeciesMovesAndAbilitiesAreLoaded() {
        CobblemonDexProvider dex = CobblemonDexProvider.getInstance();
        // The registries are expected to be empty at this point, so the first build is refused.
        assertFalse(dex.initializeClient(class_7923.field_41178));
        assertTrue(dex.search("pikachu").isEmpty());
        // Each pass loads everything and then empties one registry, so any single missing registry
        // must block publishing.
        for (Runnable clear : List.<Runnable>of(PokemonSpecies::clear, Moves::clear, Abilities::clear)) {
            ModHarness.loadSampleContent();
            clear.run();
            assertFalse(dex.initializeClient(class_7923.field_41178));
            assertTrue(dex.search("static").isEmpty());
        }
        ModHarness.loadSampleContent();
        assertTrue(dex.initializeClient(class_7923.field_41178));
        PokemonSpecies.clear();
        // After a successful build, clearing species no longer matters: the call returns true and
        // "pikachu" can still be found.
        assertTrue(dex.initializeClient(class_7923.field_41178));
        assertEquals("pikachu", dex.search("pikachu").get(0).id());
    }
}
