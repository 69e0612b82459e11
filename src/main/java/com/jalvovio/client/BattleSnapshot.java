/*
 * Builds a calculator snapshot from the client's battle view. capture first checks that there is a
 * battle, that the local actor takes part, and that there is an unanswered request with a usable
 * active Pokemon. It then converts that Pokemon into the attacker, each non-allied usable active
 * Pokemon whose types resolve into a defender, and the request's moves into CalcMove values. Each
 * failure point returns a Capture holding only a status, and a snapshot comes only with READY. The
 * attacker uses its party stats when the levels match; all other stats come from the formula, with
 * defaults for missing IVs, EVs or nature.
 */
package com.jalvovio.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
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
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.status.PersistentStatus;
import com.jalvovio.calc.CalcMove;
import com.jalvovio.calc.CalcPokemon;
import com.jalvovio.calc.FieldContext;
import com.jalvovio.calc.MoveCategory;
import com.jalvovio.calc.Observation;
import com.jalvovio.calc.ParticipantModifiers;
import com.jalvovio.calc.StatusCondition;
import com.jalvovio.type.PokemonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/**
 * Converts the current Cobblemon client battle view into the pure calculator
 * snapshot.
 *
 * <p>The attacker's stats are taken from the matching {@link Pokemon} of the
 * local battle actor, found by UUID, when its level matches the battle level.
 * Otherwise, and for every opposing defender, stats are computed from the
 * available IVs, EVs and nature, with missing pieces replaced by estimates.</p>
 */
public final class BattleSnapshot {
    /** Fallbacks for IVs and EVs that are not available. */
    static final int DEFAULT_IV = 31;
    /**
     * These fallbacks are filled in per stat in stat(). A missing Attack EV, for example, adds 0 /
     * 4 = 0 to the formula.
     */
    static final int DEFAULT_EV = 0;

    /**
     * Nature multipliers: a nature raises one non-HP stat by 10% and lowers
     * another by 10%, or changes nothing.
     */
    static final double NATURE_BOOST = 1.1;
    /**
     * Both multipliers are applied before flooring in computeStat. An unnatured 100 becomes 110
     * when boosted and 90 when hindered.
     */
    static final double NATURE_HINDER = 0.9;

    /**
     * Holds only static methods, so there are no instances.
     */
    private BattleSnapshot() {}

    /** Active attacker, every opposing defender, and the chosen attacker's moves. */
    public record Snapshot(
            CalcPokemon attacker,
            List<CalcPokemon> defenders,
            List<CalcMove> moves,
            FieldContext field
    ) {
        /**
         * Attacker and field must be non-null. List.copyOf makes unmodifiable copies and throws on
         * a null list or a null element, so later changes to the caller's lists do not show here.
         */
        public Snapshot {
            Objects.requireNonNull(attacker, "attacker");
            Objects.requireNonNull(field, "field");
            defenders = List.copyOf(defenders);
            moves = List.copyOf(moves);
        }

        /**
         * Convenience form that leaves the field context unknown, which is also what capture
         * passes.
         */
        public Snapshot(
                CalcPokemon attacker,
                List<CalcPokemon> defenders,
                List<CalcMove> moves
        ) {
            this(attacker, defenders, moves, FieldContext.unknown());
        }
    }

    /** The reason a capture succeeded or could not safely provide a snapshot. */
    public enum CaptureStatus {
        /**
         * Returned when the player id or the battle is null, or when the player is not an actor in
         * that battle.
         */
        NOT_IN_BATTLE,
        /**
         * Returned when there is no unanswered request, when its active slot is unusable, or when
         * the attacker's species yields no types.
         */
        NO_SELECTABLE_MOVES,
        /**
         * Returned when any move's template cannot be found, even if the other moves resolve.
         */
        MOVE_DATA_UNAVAILABLE,
        /**
         * The only status whose Capture carries a snapshot.
         */
        READY
    }

    /** Immutable result of a locally synchronous battle capture. */
    public record Capture(CaptureStatus status, Snapshot snapshot) {
        /**
         * Ties READY to a non-null snapshot in both directions. READY with a null snapshot throws,
         * and so does any other status with a snapshot.
         */
        public Capture {
            Objects.requireNonNull(status, "status");
            if ((status == CaptureStatus.READY) != (snapshot != null)) {
                throw new IllegalArgumentException("only a ready capture has a snapshot");
            }
        }
    }

    /**
     * Captures whatever Cobblemon currently knows for {@code localPlayerId}.
     * The first unanswered request is treated as the player's active move
     * decision; its active entry is the attacker.
     */
    public static Capture capture(UUID localPlayerId) {
        // Reads the battle held by the Cobblemon client singleton. The overload below takes the
        // battle as a parameter, so it can run against any ClientBattle.
        return capture(localPlayerId, CobblemonClient.INSTANCE.getBattle());
    }

    /**
     * The checks run in a fixed order, and the first one that fails decides the returned status.
     */
    static Capture capture(UUID localPlayerId, ClientBattle battle) {
        if (localPlayerId == null || battle == null) {
            return new Capture(CaptureStatus.NOT_IN_BATTLE, null);
        }
        // A battle the player is not part of counts as not being in battle.
        ClientBattleActor localActor = battle.getParticipatingActor(localPlayerId);
        if (localActor == null) {
            return new Capture(CaptureStatus.NOT_IN_BATTLE, null);
        }
        // usable is checked here, so toAttacker can rely on getBattlePokemon being non-null.
        SingleActionRequest request = battle.getFirstUnansweredRequest();
        if (request == null || !usable(request.getActivePokemon())) {
            return new Capture(CaptureStatus.NO_SELECTABLE_MOVES, null);
        }

        ActiveClientBattlePokemon activeAttacker = request.getActivePokemon();
        // toAttacker returns null only when the species maps to no types.
        CalcPokemon attacker = toAttacker(activeAttacker, localActor);
        if (attacker == null) {
            return new Capture(CaptureStatus.NO_SELECTABLE_MOVES, null);
        }

        // Moves are checked after the attacker. A typeless attacker therefore reports
        // NO_SELECTABLE_MOVES even when move data is also missing.
        MoveCapture moves = toMoves(request);
        if (!moves.dataAvailable()) {
            // A move whose template cannot be resolved is not the same as an
            // empty moveset.
            return new Capture(CaptureStatus.MOVE_DATA_UNAVAILABLE, null);
        }
        // Defenders are gathered only at this point. An empty defender list still yields READY.
        return new Capture(
                CaptureStatus.READY,
                new Snapshot(
                        attacker,
                        defenders(activeAttacker),
                        moves.moves(),
                        FieldContext.unknown()
                )
        );
    }

    /**
     * A slot counts only when it holds a Pokemon and its battle Pokemon is non-null. This guards
     * every getBattlePokemon call that follows.
     */
    private static boolean usable(ActiveClientBattlePokemon active) {
        return active != null && active.hasPokemon()
                && active.getBattlePokemon() != null;
    }

    private static List<CalcPokemon> defenders(ActiveClientBattlePokemon activeAttacker) {
        // Walks every active slot as seen from the attacker's slot. A null list gives no
        // defenders.
        List<ActiveClientBattlePokemon> activePokemon = activeAttacker.getAllActivePokemon();
        if (activePokemon == null) {
            return List.of();
        }
        List<CalcPokemon> defenders = new ArrayList<>(activePokemon.size());
        for (ActiveClientBattlePokemon active : activePokemon) {
            // Skips unusable slots and any slot that the attacker reports as allied.
            if (!usable(active) || activeAttacker.isAllied(active)) {
                continue;
            }
            CalcPokemon defender = toDefender(active.getBattlePokemon());
            // A defender whose species yields no types is dropped instead of failing the whole
            // capture.
            if (defender != null) {
                defenders.add(defender);
            }
        }
        return defenders;
    }

    /**
     * Searches the actor's party linearly by UUID. It returns null when the actor, the id or the
     * party is missing, or when no member matches, and the caller then falls back to computed
     * stats.
     */
    private static Pokemon findPokemon(ClientBattleActor actor, UUID pokemonId) {
        if (actor == null || pokemonId == null || actor.getPokemon() == null) {
            return null;
        }
        for (Pokemon candidate : actor.getPokemon()) {
            if (candidate != null && pokemonId.equals(candidate.getUuid())) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Stat stages, HP, name and modifiers come from the battle Pokemon in both branches; only the
     * four non-HP stats differ. Returns null when no types resolve.
     */
    private static CalcPokemon toAttacker(
            ActiveClientBattlePokemon active,
            ClientBattleActor localActor
    ) {
        ClientBattlePokemon battlePokemon = active.getBattlePokemon();
        Species species = battlePokemon.getSpecies();
        List<PokemonType> types = types(species);
        if (types.isEmpty()) {
            return null;
        }
        Map<Stat, Integer> stages = battlePokemon.getStatChanges();
        int level = level(battlePokemon);
        // Rounds the float max HP and keeps it at least 1. For example, 0.4 rounds to 0 and
        // becomes 1.
        int maxHp = Math.max(1, Math.round(battlePokemon.getMaxHp()));
        int currentHp = currentHp(
                battlePokemon.getHpValue(),
                battlePokemon.getMaxHp(),
                battlePokemon.isHpFlat()
        );
        // Matching by UUID links the battle view to the full party Pokemon, whose stats may be
        // exact.
        Pokemon teamPokemon = findPokemon(localActor, battlePokemon.getUuid());
        // Only the status is known here, and ability and held item stay unknown. isEstimated
        // therefore returns true for the attacker even in the exact-stats branch.
        ParticipantModifiers modifiers = localModifiers(status(battlePokemon));
        // Party stats are used only when the party level equals the battle level. positive keeps
        // each of them at least 1.
        if (teamPokemon != null && usesPrecomputedStats(teamPokemon.getLevel(), level)) {
            return new CalcPokemon(
                    name(battlePokemon),
                    level,
                    types,
                    positive(teamPokemon.getAttack()),
                    positive(teamPokemon.getDefence()),
                    positive(teamPokemon.getSpecialAttack()),
                    positive(teamPokemon.getSpecialDefence()),
                    maxHp,
                    currentHp,
                    stage(stages, Stats.ATTACK),
                    stage(stages, Stats.DEFENCE),
                    stage(stages, Stats.SPECIAL_ATTACK),
                    stage(stages, Stats.SPECIAL_DEFENCE),
                    isEstimated(false, modifiers),
                    modifiers
            );
        }
        // Without a party match, the shown battle properties feed the formula. With a match at a
        // different level, the party's IVs, EVs and effective nature feed the formula at the
        // battle level.
        Computed stats = teamPokemon == null
                ? compute(species, level, battlePokemon.getProperties())
                : compute(species, level, teamPokemon.getIvs(), teamPokemon.getEvs(),
                        teamPokemon.getEffectiveNature());
        return new CalcPokemon(
                name(battlePokemon),
                level,
                types,
                stats.attack(),
                stats.defense(),
                stats.specialAttack(),
                stats.specialDefense(),
                maxHp,
                currentHp,
                stage(stages, Stats.ATTACK),
                stage(stages, Stats.DEFENCE),
                stage(stages, Stats.SPECIAL_ATTACK),
                stage(stages, Stats.SPECIAL_DEFENCE),
                isEstimated(stats.estimated(), modifiers),
                modifiers
        );
    }

    /**
     * Defenders always go through the formula using their shown properties. With nothing shown,
     * each stat uses IV 31, EV 0 and a neutral nature. Returns null when no types resolve.
     */
    private static CalcPokemon toDefender(ClientBattlePokemon battlePokemon) {
        Species species = battlePokemon.getSpecies();
        List<PokemonType> types = types(species);
        if (types.isEmpty()) {
            return null;
        }
        int level = level(battlePokemon);
        Computed stats = compute(
                species,
                level,
                battlePokemon.getProperties()
        );
        Map<Stat, Integer> stages = battlePokemon.getStatChanges();
        // The three-argument constructor leaves grounding unknown as well. Because ability and
        // item are unknown, every defender is marked estimated.
        ParticipantModifiers modifiers = new ParticipantModifiers(
                status(battlePokemon),
                Observation.unknown(),
                Observation.unknown()
        );
        return new CalcPokemon(
                name(battlePokemon),
                level,
                types,
                stats.attack(),
                stats.defense(),
                stats.specialAttack(),
                stats.specialDefense(),
                Math.max(1, Math.round(battlePokemon.getMaxHp())),
                currentHp(
                        battlePokemon.getHpValue(),
                        battlePokemon.getMaxHp(),
                        battlePokemon.isHpFlat()
                ),
                stage(stages, Stats.ATTACK),
                stage(stages, Stats.DEFENCE),
                stage(stages, Stats.SPECIAL_ATTACK),
                stage(stages, Stats.SPECIAL_DEFENCE),
                isEstimated(stats.estimated(), modifiers),
                modifiers
        );
    }

    /**
     * For the local side only the status is recorded; ability, held item and grounding stay
     * unknown.
     */
    static ParticipantModifiers localModifiers(StatusCondition status) {
        return ParticipantModifiers.ofStatus(status);
    }

    private static StatusCondition status(ClientBattlePokemon battlePokemon) {
        PersistentStatus status = battlePokemon.getStatus();
        // A missing status object is passed on as null, which fromShowdownName maps to NONE.
        return StatusCondition.fromShowdownName(status == null ? null : status.getShowdownName());
    }

    /**
     * A None observation counts as confirmed here; only Unknown marks an effect as unconfirmed.
     * Grounding is not considered.
     */
    static boolean hasUnconfirmedEffects(ParticipantModifiers modifiers) {
        return modifiers.ability() instanceof Observation.Unknown<?>
                || modifiers.heldItem() instanceof Observation.Unknown<?>;
    }

    /**
     * Exact stats combined with an unknown held item still give true.
     */
    static boolean isEstimated(boolean estimatedStats, ParticipantModifiers modifiers) {
        return estimatedStats || hasUnconfirmedEffects(modifiers);
    }

    private static Computed compute(
            Species species,
            int level,
            PokemonProperties shownProperties
    ) {
        // Each piece is null when the properties are null, and a null nature name gives a null
        // nature.
        IVs ivs = shownProperties == null ? null : shownProperties.getIvs();
        EVs evs = shownProperties == null ? null : shownProperties.getEvs();
        String shownNature = shownProperties == null ? null : shownProperties.getNature();
        Nature nature = shownNature == null ? null : Natures.getNature(shownNature);
        return compute(species, level, ivs, evs, nature);
    }

    /**
     * Calculates the four non-HP stats using Pokemon's formula:
     * {@code ((2 * base + IV + EV / 4) * level / 100 + 5) * nature}. Known
     * values are used as given; only a missing piece of build data is replaced
     * by an estimate.
     */
    private static Computed compute(
            Species species,
            int level,
            IVs ivs,
            EVs evs,
            Nature nature
    ) {
        // One estimated flag covers all four stats. A single missing piece marks the whole result
        // as estimated.
        boolean estimated = !complete(ivs, evs, nature);
        return new Computed(
                estimated,
                stat(species, Stats.ATTACK, level, ivs, evs, nature),
                stat(species, Stats.DEFENCE, level, ivs, evs, nature),
                stat(species, Stats.SPECIAL_ATTACK, level, ivs, evs, nature),
                stat(species, Stats.SPECIAL_DEFENCE, level, ivs, evs, nature)
        );
    }

    private static boolean complete(IVs ivs, EVs evs, Nature nature) {
        if (ivs == null || evs == null || nature == null) {
            return false;
        }
        // Only the four non-HP stats are checked, because HP is not computed here.
        for (Stat stat : List.of(
                Stats.ATTACK,
                Stats.DEFENCE,
                Stats.SPECIAL_ATTACK,
                Stats.SPECIAL_DEFENCE
        )) {
            // A null entry means stat() will substitute a default for at least that stat.
            if (ivs.get(stat) == null || evs.get(stat) == null) {
                return false;
            }
        }
        return true;
    }

    private static int stat(
            Species species,
            Stat stat,
            int level,
            IVs ivs,
            EVs evs,
            Nature nature
    ) {
        // Missing values are filled one stat at a time, so known values for the other stats are
        // kept.
        int iv = ivs == null || ivs.get(stat) == null ? DEFAULT_IV : ivs.get(stat);
        int ev = evs == null || evs.get(stat) == null ? DEFAULT_EV : evs.get(stat);
        return computeStat(baseStat(species, stat), level, iv, ev, natureMultiplier(nature, stat));
    }

    private static int baseStat(Species species, Stat stat) {
        Map<Stat, Integer> baseStats = species == null ? null : species.getBaseStats();
        Integer base = baseStats == null ? null : baseStats.get(stat);
        // A missing species or base stat falls back to base 1. At level 50 with IV 31 and EV 0
        // that gives (2 + 31) * 50 / 100 + 5 = 21.
        return base == null ? 1 : base;
    }

    private static double natureMultiplier(Nature nature, Stat stat) {
        if (nature == null || stat == null) {
            return 1.0;
        }
        // Compares this stat with the nature's raised and lowered stats. A nature that raises and
        // lowers the same stat ends up at 1.0 through the boolean overload.
        return natureMultiplier(stat.equals(nature.getIncreasedStat()), stat.equals(nature.getDecreasedStat()));
    }

    private static MoveCapture toMoves(SingleActionRequest request) {
        if (request == null) {
            // A null request yields an empty but available moveset, and capture then reports READY
            // with no moves.
            return new MoveCapture(List.of(), true);
        }
        ShowdownMoveset moveSet = request.getMoveSet();
        List<InBattleMove> moves = moveSet == null ? null : moveSet.getMoves();
        if (moves == null) {
            // No move list is treated as an empty but available moveset.
            return new MoveCapture(List.of(), true);
        }
        return mapMoves(moves);
    }

    /** Maps battle moves, failing if any move template cannot be resolved. */
    static MoveCapture mapMoves(List<InBattleMove> moves) {
        // Null entries are skipped. A single unresolved template discards every move mapped so far
        // and reports the data as unavailable.
        List<CalcMove> mapped = new ArrayList<>(moves.size());
        for (InBattleMove move : moves) {
            if (move == null) {
                continue;
            }
            Optional<CalcMove> converted = toMove(move);
            if (converted.isEmpty()) {
                return new MoveCapture(List.of(), false);
            }
            mapped.add(converted.get());
        }
        return new MoveCapture(mapped, true);
    }

    private static Optional<CalcMove> toMove(InBattleMove move) {
        String moveName = move.getId();
        // The move id is looked up by name in the Moves registry. A null id is handled like an
        // unknown move.
        MoveTemplate template = moveName == null ? null : Moves.getByName(moveName);
        if (template == null) {
            // Type, category and power come from the loaded move template.
            return Optional.empty();
        }
        // Uses the template's display text, falling back to the template's name when that text is
        // missing or blank.
        String displayName = template.getDisplayName() == null
                || template.getDisplayName().getString().isBlank()
                ? template.getName()
                : template.getDisplayName().getString();
        // A missing or unrecognised elemental type becomes NORMAL.
        PokemonType type = mapTypeName(
                template.getElementalType() == null ? null : template.getElementalType().getName()
        )
                .orElse(PokemonType.NORMAL);
        MoveCategory category = mapCategory(
                template.getDamageCategory() == null ? null : template.getDamageCategory().getName()
        );
        // A power of 0 or below becomes null.
        Integer power = mapPower(template.getPower());
        // A move counts as disabled when it is flagged disabled or when it cannot be used.
        boolean disabled = move.getDisabled() || !move.canBeUsed();
        // A still-blank name is shown as "?", and moveId prefers the template name over the raw
        // id.
        return Optional.of(new CalcMove(
                displayName == null || displayName.isBlank() ? "?" : displayName,
                moveId(template.getName(), moveName),
                type,
                category,
                power,
                disabled
        ));
    }

    private static List<PokemonType> types(Species species) {
        // A null species gives no types, which makes both toAttacker and toDefender return null.
        return species == null
                ? List.of()
                : mapTypes(
                species.getPrimaryType() == null
                        ? null
                        : species.getPrimaryType().getName(),
                species.getSecondaryType() == null
                        ? null
                        : species.getSecondaryType().getName()
        );
    }

    private static String name(ClientBattlePokemon battlePokemon) {
        // Prefers the battle display name, then the species' translated name, then "?". Blank
        // strings count as missing.
        if (battlePokemon.getDisplayName() != null
                && !battlePokemon.getDisplayName().getString().isBlank()) {
            return battlePokemon.getDisplayName().getString();
        }
        Species species = battlePokemon.getSpecies();
        if (species != null
                && species.getTranslatedName() != null
                && !species.getTranslatedName().getString().isBlank()) {
            return species.getTranslatedName().getString();
        }
        return "?";
    }

    private static int level(ClientBattlePokemon battlePokemon) {
        // Keeps the level at least 1 before it enters the formula.
        return Math.max(1, battlePokemon.getLevel());
    }

    private static int positive(int stat) {
        // Keeps party stats at least 1, the same floor that computeStat applies to computed stats.
        return Math.max(1, stat);
    }

    private static int stage(Map<Stat, Integer> stages, Stat stat) {
        Integer stage = stages == null ? null : stages.get(stat);
        // A missing map or entry means stage 0. Any other value is clamped to the calculator's
        // stage range.
        return stage == null ? 0 : clampStage(stage);
    }

    /** Pure maps retained separate from Cobblemon registry access for adapter tests. */
    static Optional<PokemonType> mapTypeName(String name) {
        return PokemonType.fromString(name);
    }

    static List<PokemonType> mapTypes(String primaryName, String secondaryName) {
        // Unknown names are dropped and duplicates are skipped, so the result holds zero to two
        // distinct types. For example, "fire" and "fire" give [FIRE].
        List<PokemonType> types = new ArrayList<>(2);
        addType(types, primaryName);
        addType(types, secondaryName);
        return List.copyOf(types);
    }

    private static void addType(List<PokemonType> destination, String name) {
        Optional<PokemonType> type = mapTypeName(name);
        if (type.isPresent() && !destination.contains(type.get())) {
            destination.add(type.get());
        }
    }

    /** Maps a damage category name; missing or unknown names count as physical. */
    static MoveCategory mapCategory(String categoryName) {
        if (categoryName == null) {
            return MoveCategory.PHYSICAL;
        }
        // The match uses Locale.ROOT and ignores case, so "Special" maps to SPECIAL on any system
        // locale.
        return switch (categoryName.toLowerCase(Locale.ROOT)) {
            case "special" -> MoveCategory.SPECIAL;
            case "status" -> MoveCategory.STATUS;
            default -> MoveCategory.PHYSICAL;
        };
    }

    /** Rounds move power; a non-positive power maps to null. */
    static Integer mapPower(double power) {
        // Math.round rounds halves up, so 0.4 becomes 0 and then null, while 0.5 becomes 1.
        int rounded = (int) Math.round(power);
        return rounded > 0 ? rounded : null;
    }

    /** Prefers the template name, then the raw id, then an empty id. */
    static String moveId(String templateName, String fallback) {
        // For example, a blank template name with raw id "tackle" yields "tackle".
        String id = templateName == null || templateName.isBlank() ? fallback : templateName;
        return id == null ? "" : id;
    }

    /** The four computed non-HP stats and whether any of them is an estimate. */
    private record Computed(
            boolean estimated,
            int attack,
            int defense,
            int specialAttack,
            int specialDefense
    ) {}

    /** Whether a public battle move list is ready, or must fail closed. */
    record MoveCapture(List<CalcMove> moves, boolean dataAvailable) {
        MoveCapture {
            // Copies the list. Callers pass an empty list for the unavailable case, and a null
            // list would throw.
            moves = List.copyOf(moves);
        }
    }

    /** Uses the exact current value only when it is known to be at this battle level. */
    static boolean usesPrecomputedStats(int fullPokemonLevel, int activeBattleLevel) {
        // For example, a party level of 50 against a battle level of 100 returns false, so the
        // stats are computed at 100.
        return fullPokemonLevel == activeBattleLevel;
    }

    static int computeStat(int base, int level, int iv, int ev, double natureMultiplier) {
        // Integer division truncates at each step. Base 100, level 50, IV 31, EV 252 gives (200 +
        // 31 + 63) * 50 / 100 + 5 = 152. A boosting nature then gives floor(167.2) = 167, and the
        // result never drops below 1.
        int unnatured = ((2 * base + iv + (ev / 4)) * level / 100) + 5;
        return Math.max(1, (int) Math.floor(unnatured * natureMultiplier));
    }

    static double natureMultiplier(boolean increasesStat, boolean decreasesStat) {
        // A nature that both raises and lowers the same stat, or touches neither, gives 1.0.
        if (increasesStat && !decreasesStat) {
            return NATURE_BOOST;
        }
        if (decreasesStat && !increasesStat) {
            return NATURE_HINDER;
        }
        return 1.0;
    }

    static int clampStage(int stage) {
        // A reported stage above MAX_STAGE becomes MAX_STAGE, and one below MIN_STAGE becomes
        // MIN_STAGE.
        return Math.max(CalcPokemon.MIN_STAGE, Math.min(CalcPokemon.MAX_STAGE, stage));
    }

    static int currentHp(float rawHp, float rawMaxHp, boolean flat) {
        int max = Math.max(1, Math.round(rawMaxHp));
        // When the value is not flat it is a fraction of max HP, so 0.5 with a max of 200 gives
        // 100.
        float actual = flat ? rawHp : rawHp * rawMaxHp;
        int rounded = Math.round(actual);
        // Clamped to the range 1 to max. A reading of 0 reports 1, and a value above max reports
        // max.
        return Math.max(1, Math.min(rounded, max));
    }
}
