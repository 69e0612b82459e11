/*
 * Checks what BattleSnapshot.capture reports and how JalvoVioClient.calcOutcome turns a capture
 * into /calc output. The battle helper builds a ClientBattle by hand: actor ME sits in slot 1 with
 * a single action request for the listed move ids, and an opponent sits in slot 2 with the given
 * foes active. Failing or empty captures must give result 0, a failure flag and exactly one
 * message. Stats must come from the stat formula, using the build the battle Pokémon shows, the
 * build of the team Pokémon with the same UUID, or assumed defaults.
 */
package com.jalvovio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.InBattleMove;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.SingleActionRequest;
import com.cobblemon.mod.common.pokemon.EVs;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.jalvovio.ModHarness;
import com.jalvovio.calc.CalcPokemon;
import com.jalvovio.client.BattleSnapshot.CaptureStatus;
import com.jalvovio.command.CalcCommand;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BattleSnapshotTest {
    /**
     * One id for the whole class; capture looks for the actor with this UUID, and the battle
     * helper registers that actor.
     */
    private static final UUID ME = UUID.randomUUID();

    @BeforeEach
    void loadContent() {
        // Runs before every test so that lookups such as PokemonSpecies.getByName("pikachu") and
        // the move ids used below find sample entries.
        ModHarness.loadSampleContent();
    }

    @Test
    void captureSaysWhyCalcCannotRun() {
        String notInBattle = "JalvoVio /calc requires an active Cobblemon battle.";
        String noMoves = "No selectable moves for the active Pok\u00e9mon.";
        // The single-argument capture is checked only after the client's current battle is
        // cleared, so it must report NOT_IN_BATTLE.
        CobblemonClient.INSTANCE.setBattle(null);
        assertFails(BattleSnapshot.capture(ME), CaptureStatus.NOT_IN_BATTLE, notInBattle);
        // A battle still counts as "not in battle" when none of its actors has ME's UUID.
        ClientBattle others = new ClientBattle();
        others.addActor(new ClientBattleActor(UUID.randomUUID(), List.of()), 1);
        assertFails(BattleSnapshot.capture(ME, others), CaptureStatus.NOT_IN_BATTLE, notInBattle);

        // ME takes part here, but no request is added, so there is nothing to choose from.
        ClientBattle noRequest = new ClientBattle();
        noRequest.addActor(new ClientBattleActor(ME, List.of()), 1);
        assertFails(BattleSnapshot.capture(ME, noRequest), CaptureStatus.NO_SELECTABLE_MOVES, noMoves);
        ClientBattlePokemon pikachu = shown(UUID.randomUUID(), "pikachu", 50, null);
        ClientBattlePokemon foe = shown(UUID.randomUUID(), "charizard", 50, null);
        // A request whose active slot is empty (null Pokémon) is treated the same as having no
        // request.
        assertFails(BattleSnapshot.capture(ME, battle(null, null, List.of("thunderbolt"), foe)),
                CaptureStatus.NO_SELECTABLE_MOVES, noMoves);
        // One unknown id ("nosuchmove") makes the whole capture MOVE_DATA_UNAVAILABLE even though
        // thunderbolt is known.
        assertFails(BattleSnapshot.capture(ME, battle(null, pikachu, List.of("thunderbolt", "nosuchmove"), foe)),
                CaptureStatus.MOVE_DATA_UNAVAILABLE, "Move data is not available yet. Please try /calc again.");

        // Ready captures that still leave /calc nothing to show.
        assertFails(BattleSnapshot.capture(ME, battle(null, pikachu, List.of(), foe)), CaptureStatus.READY, noMoves);
        // No foes are passed here, so the capture is READY but has no defenders.
        assertFails(BattleSnapshot.capture(ME, battle(null, pikachu, List.of("thunderbolt"))), CaptureStatus.READY,
                "No opposing Pok\u00e9mon to target.");
    }

    /**
     * computeStat takes (base, level, IV, EV, nature multiplier) and truncates: 167.2 gives 167
     * and 94.5 gives 94, never rounding up.
     */
    @Test
    void statsFollowTheStatFormulaWithShownOrAssumedBuild() {
        // ((2*100 + 31 + 252/4) * 50/100 + 5) * 1.1 = (147 + 5) * 1.1 = 167.2
        assertEquals(167, BattleSnapshot.computeStat(100, 50, 31, 252, 1.1));
        // (200 * 50/100 + 5) * 0.9 = 94.5
        assertEquals(94, BattleSnapshot.computeStat(100, 50, 0, 0, 0.9));
        // natureMultiplier(raised, lowered): a nature that both raises and lowers the same stat
        // cancels out to 1.0.
        assertEquals(1.1, BattleSnapshot.natureMultiplier(true, false));
        assertEquals(0.9, BattleSnapshot.natureMultiplier(false, true));
        assertEquals(1.0, BattleSnapshot.natureMultiplier(true, true));

        // Garchomp L50 (130/95/80/85) showing IVs 0, 252 SpD EVs and Calm (+SpD -Atk):
        // Atk (260*50/100+5)*0.9 = 121, Def 190/2+5 = 100, SpA 160/2+5 = 85, SpD ((170+63)/2+5)*1.1 = 133.
        Map<Stat, Integer> zero = Map.of(Stats.ATTACK, 0, Stats.DEFENCE, 0, Stats.SPECIAL_ATTACK, 0,
                Stats.SPECIAL_DEFENCE, 0);
        Map<Stat, Integer> spd = Map.of(Stats.ATTACK, 0, Stats.DEFENCE, 0, Stats.SPECIAL_ATTACK, 0,
                Stats.SPECIAL_DEFENCE, 252);
        // Properties that the battle Pokémon shows (IVs, EVs, nature) replace the assumed IV 31,
        // EV 0 and neutral nature.
        ClientBattlePokemon built = shown(UUID.randomUUID(), "garchomp", 50,
                new PokemonProperties(new IVs(zero), new EVs(spd), "calm"));
        // Nothing shown: IV 31, EV 0, neutral: Atk 291/2+5 = 150, Def 221/2+5 = 115, SpA 191/2+5 = 100, SpD 201/2+5 = 105.
        ClientBattlePokemon unknown = shown(UUID.randomUUID(), "garchomp", 50, null);
        // My Pikachu, Timid, 252 SpA EVs, at L50 in the team but L48 in battle: SpA (194*48/100+5) = 98, not 102.
        UUID mine = UUID.randomUUID();
        Map<Stat, Integer> ivs = Map.of(Stats.ATTACK, 31, Stats.DEFENCE, 31, Stats.SPECIAL_ATTACK, 31,
                Stats.SPECIAL_DEFENCE, 31);
        // The team Pokémon shares the UUID `mine` with the shown battle Pokémon, which is how its
        // EVs and nature are found; the level still comes from the battle (48), not the team (50).
        Pokemon team = new Pokemon(mine, PokemonSpecies.getByName("pikachu"), 50, new IVs(ivs),
                new EVs(Map.of(Stats.SPECIAL_ATTACK, 252)), Natures.getNature("timid"));

        // Defenders come back in the order the foes were passed: built first, unknown second.
        BattleSnapshot.Capture capture = BattleSnapshot.capture(ME,
                battle(team, shown(mine, "pikachu", 48, null), List.of("thunderbolt"), built, unknown));
        BattleSnapshot.Snapshot snapshot = capture.snapshot();
        assertEquals(98, snapshot.attacker().specialAttack());
        assertEquals(List.of(121, 100, 85, 133), stats(snapshot.defenders().get(0)));
        assertEquals(List.of(150, 115, 100, 105), stats(snapshot.defenders().get(1)));
    }

    /**
     * Gives Atk, Def, SpA and SpD in that order, to match the expected lists; HP is not checked.
     */
    private static List<Integer> stats(CalcPokemon pokemon) {
        return List.of(pokemon.attack(), pokemon.defense(), pokemon.specialAttack(), pokemon.specialDefense());
    }

    /**
     * Used for READY captures too, where /calc must still fail with a single message.
     */
    private static void assertFails(BattleSnapshot.Capture capture, CaptureStatus status, String message) {
        assertEquals(status, capture.status());
        CalcCommand.Outcome outcome = JalvoVioClient.calcOutcome(capture);
        assertEquals(0, outcome.result());
        assertTrue(outcome.failure());
        assertEquals(List.of(message), outcome.messages().stream().map(class_2561::getString).toList());
    }

    /**
     * Null properties mean the Pokémon shows no build, so capture falls back to the assumed
     * values.
     */
    private static ClientBattlePokemon shown(UUID uuid, String name, int level, PokemonProperties properties) {
        Species species = PokemonSpecies.getByName(name);
        return new ClientBattlePokemon(uuid, species, species.getTranslatedName(), level, 1f, 100f, false, Map.of(),
                null, properties);
    }

    /** My active Pokémon (null: an empty slot) with a request for these moves, against the foes. */
    private static ClientBattle battle(Pokemon team, ClientBattlePokemon mine, List<String> moves,
                                       ClientBattlePokemon... foes) {
        ClientBattle battle = new ClientBattle();
        // A null team gives the actor an empty team list, so no build can be matched by UUID.
        ClientBattleActor me = new ClientBattleActor(ME, team == null ? List.of() : List.of(team));
        battle.addActor(me, 1);
        ActiveClientBattlePokemon active = new ActiveClientBattlePokemon(me, mine);
        // The request ties the moveset to ME's active slot; each move id is wrapped with fixed
        // extra arguments.
        battle.addRequest(new SingleActionRequest(active,
                new ShowdownMoveset(moves.stream().map(id -> new InBattleMove(id, 10, false)).toList())));
        ClientBattleActor opponent = new ClientBattleActor(UUID.randomUUID(), List.of());
        battle.addActor(opponent, 2);
        for (ClientBattlePokemon foe : foes) {
            // The object is discarded, so constructing it must be what attaches the foe to the
            // opponent's active slots.
            new ActiveClientBattlePokemon(opponent, foe);
        }
        return battle;
    }
}
