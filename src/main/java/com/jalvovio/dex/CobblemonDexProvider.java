package com.jalvovio.dex;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.AbilityPool;
import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager;
import com.jalvovio.JalvoVio;
import com.jalvovio.model.AbilityInfo;
import com.jalvovio.model.DexEntry;
import com.jalvovio.model.ItemInfo;
import com.jalvovio.model.MoveInfo;
import com.jalvovio.model.PokemonInfo;
import com.jalvovio.util.NormalizationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Provides Pokédex data backed by Cobblemon's species, move and ability
 * registries and the Minecraft item registry.
 *
 * <p>Built indexes and search corpus are published as immutable
 * {@link DexIndexState} snapshots via a volatile field to make them visible
 * across threads. Search and lookups may run on any thread.
 */
public final class CobblemonDexProvider implements DexService {

    private static final CobblemonDexProvider INSTANCE = new CobblemonDexProvider();

    // Species height and weight are stored in tenths of metres and kilograms.
    private static final double HEIGHT_FACTOR = 0.1;
    private static final double WEIGHT_FACTOR = 0.1;

    private volatile DexIndexState state = DexIndexState.EMPTY;
    private volatile boolean initialized;
    private volatile MinecraftServer server;
    private ClientDexBuilder clientBuilder = this::build;

    private CobblemonDexProvider() {
    }

    public static CobblemonDexProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the index for the server lifetime. Idempotent: once initialized,
     * further calls are no-ops and do not rebuild the index. If the build throws,
     * no partial index is published, initialized stays false, and the exception
     * is logged.
     */
    public synchronized void initialize(MinecraftServer server) {
        if (initialized) {
            return;
        }

        try {
            this.server = server;
            DexIndexState built = build(server.method_30611().method_30530(class_7924.field_41197));
            state = built;
            initialized = true;

            JalvoVio.LOGGER.info(
                "CobblemonDexProvider initialized: {} species, {} moves, {} abilities, {} items",
                built.pokemonIndex().size(),
                built.moveIndex().size(),
                built.abilityIndex().size(),
                built.itemIndex().size());
        } catch (Exception e) {
            state = DexIndexState.EMPTY;
            this.server = null;
            initialized = false;
            JalvoVio.LOGGER.error(
                "CobblemonDexProvider initialization FAILED; dex lookup disabled until next server start", e);
        }
    }

    /**
     * Builds or retries an index from loaded client-side registries. Once initialized,
     * further calls return true without rebuilding. Builds with an empty species, move
     * or ability index are not published.
     *
     * @return true if the data was built or was already available
     * @throws IllegalArgumentException if itemRegistry is null
     */
    public synchronized boolean initializeClient(class_2378<class_1792> itemRegistry) {
        if (itemRegistry == null) {
            throw new IllegalArgumentException("item registry must not be null");
        }

        if (initialized) {
            return true;
        }

        try {
            DexIndexState built = clientBuilder.build(itemRegistry);
            if (!publishClientBuild(built)) {
                JalvoVio.LOGGER.warn(
                    "CobblemonDexProvider client data is not ready; dex lookup will retry on the next /dt");
                return false;
            }

            JalvoVio.LOGGER.info(
                "CobblemonDexProvider initialized for client: {} species, {} moves, {} abilities, {} items",
                built.pokemonIndex().size(),
                built.moveIndex().size(),
                built.abilityIndex().size(),
                built.itemIndex().size());
            return true;
        } catch (Exception e) {
            state = DexIndexState.EMPTY;
            initialized = false;
            JalvoVio.LOGGER.error(
                "CobblemonDexProvider client initialization FAILED; dex lookup will retry on the next command invocation",
                e);
            return false;
        }
    }

    boolean publishClientBuild(DexIndexState built) {
        if (built.pokemonIndex().isEmpty()
                || built.moveIndex().isEmpty()
                || built.abilityIndex().isEmpty()) {
            state = DexIndexState.EMPTY;
            initialized = false;
            return false;
        }
        state = built;
        initialized = true;
        return true;
    }

    /** Resets all state so the provider can be initialized again. */
    public synchronized void reset() {
        state = DexIndexState.EMPTY;
        server = null;
        initialized = false;
    }

    /** Returns the current immutable index state snapshot. */
    DexIndexState state() {
        return state;
    }

    MinecraftServer retainedServer() {
        return server;
    }

    void setClientBuilderForTesting(ClientDexBuilder builder) {
        clientBuilder = Objects.requireNonNull(builder, "client builder must not be null");
    }

    void resetClientBuilderForTesting() {
        clientBuilder = this::build;
    }

    // --- index building ---

    private DexIndexState build(class_2378<class_1792> itemRegistry) {
        Map<String, PokemonInfo> pokemon = new HashMap<>();
        Map<String, MoveInfo> moves = new HashMap<>();
        Map<String, AbilityInfo> abilities = new HashMap<>();
        Map<String, ItemInfo> items = new HashMap<>();
        List<SearchResult> corpus = new ArrayList<>();
        Set<String> corpusKeys = new HashSet<>();

        indexPokemon(pokemon, corpus, corpusKeys);
        indexMoves(moves, corpus, corpusKeys);
        indexAbilities(abilities, corpus, corpusKeys);
        indexItems(itemRegistry, items, corpus, corpusKeys);

        return new DexIndexState(corpus, pokemon, moves, abilities, items, AliasResolver.load());
    }

    // --- DexService implementation (any thread) ---

    @Override
    public List<SearchResult> search(String query) {
        return state.search(query);
    }

    @Override
    public Optional<PokemonInfo> findPokemon(String query) {
        return findExact(query, state.pokemonIndex());
    }

    @Override
    public Optional<MoveInfo> findMove(String query) {
        return findExact(query, state.moveIndex());
    }

    @Override
    public Optional<AbilityInfo> findAbility(String query) {
        return findExact(query, state.abilityIndex());
    }

    @Override
    public Optional<ItemInfo> findItem(String query) {
        return findExact(query, state.itemIndex());
    }

    private static <T> Optional<T> findExact(String query, Map<String, T> index) {
        return Optional.ofNullable(index.get(normalizeQuery(query)));
    }

    // --- species indexing ---

    @SuppressWarnings("deprecation")
    private void indexPokemon(Map<String, PokemonInfo> index, List<SearchResult> corpus, Set<String> corpusKeys) {
        for (Species species : PokemonSpecies.getImplemented()) {
            try {
                PokemonInfo info = toPokemonInfo(species);
                index.put(normalizeQuery(info.id()), info);
                indexSearchEntry(info, corpus, corpusKeys);
            } catch (Exception e) {
                JalvoVio.LOGGER.warn("CobblemonDexProvider: skipped species {}", species.getName(), e);
            }
        }
    }

    private PokemonInfo toPokemonInfo(Species species) {
        String id = normalizeId(species.getName());

        String name = componentString(species.getTranslatedName());

        if (name.isEmpty()) {
            name = species.getName();
        }

        int dexNumber = species.getNationalPokedexNumber();

        List<String> types = new ArrayList<>(2);

        if (species.getPrimaryType() != null) {
            types.add(componentString(species.getPrimaryType().getDisplayName()));
        }

        if (species.getSecondaryType() != null) {
            types.add(componentString(species.getSecondaryType().getDisplayName()));
        }

        Map<String, Integer> baseStats = toBaseStats(species);

        List<String> abilities = toAbilities(species);

        // Height in decimetres and weight in hectograms, converted to metres and kilograms.
        double height = toMetres(species.getHeight());
        double weight = toKilograms(species.getWeight());

        return new PokemonInfo(id, name, dexNumber, types, baseStats, abilities, height, weight);
    }

    @SuppressWarnings("deprecation")
    private Map<String, Integer> toBaseStats(Species species) {
        Map<String, Integer> result = new LinkedHashMap<>();

        Map<Stat, Integer> baseStats = species.getBaseStats();

        if (baseStats == null) {
            return result;
        }

        putIfPresent(result, "HP", baseStats.get(Stats.HP));
        putIfPresent(result, "Attack", baseStats.get(Stats.ATTACK));
        putIfPresent(result, "Defense", baseStats.get(Stats.DEFENCE));
        putIfPresent(result, "SpAttack", baseStats.get(Stats.SPECIAL_ATTACK));
        putIfPresent(result, "SpDefense", baseStats.get(Stats.SPECIAL_DEFENCE));
        putIfPresent(result, "Speed", baseStats.get(Stats.SPEED));

        return result;
    }

    private List<String> toAbilities(Species species) {
        List<String> result = new ArrayList<>();

        AbilityPool pool = species.getAbilities();

        if (pool == null) {
            return result;
        }

        for (PotentialAbility potential : pool) {
            AbilityTemplate template = potential.getTemplate();

            if (template != null) {
                result.add(displayNameOf(template));
            }
        }

        return result;
    }

    // --- move indexing ---

    @SuppressWarnings("deprecation")
    private void indexMoves(Map<String, MoveInfo> index, List<SearchResult> corpus, Set<String> corpusKeys) {
        for (MoveTemplate move : Moves.all()) {
            try {
                MoveInfo info = toMoveInfo(move);
                index.put(normalizeQuery(info.id()), info);
                indexSearchEntry(info, corpus, corpusKeys);
            } catch (Exception e) {
                JalvoVio.LOGGER.warn("CobblemonDexProvider: skipped move {}", move.getName(), e);
            }
        }
    }

    private MoveInfo toMoveInfo(MoveTemplate move) {
        String id = normalizeId(move.getName());

        String name = componentString(move.getDisplayName());

        if (name.isEmpty()) {
            name = move.getName();
        }

        String type = move.getElementalType() == null ? "" : componentString(move.getElementalType().getDisplayName());

        String category = move.getDamageCategory() == null
            ? ""
            : componentString(move.getDamageCategory().getDisplayName());

        Integer power = mapPower(move.getPower());

        Integer accuracy = mapAccuracy(move.getAccuracy());

        String description = componentString(move.getDescription());

        return new MoveInfo(
            id,
            name,
            type,
            category,
            power,
            accuracy,
            move.getPp(),
            move.getPriority(),
            description);
    }

    // --- ability indexing ---

    @SuppressWarnings("deprecation")
    private void indexAbilities(Map<String, AbilityInfo> index, List<SearchResult> corpus, Set<String> corpusKeys) {
        for (AbilityTemplate ability : Abilities.all()) {
            try {
                AbilityInfo info = toAbilityInfo(ability);
                index.put(normalizeQuery(info.id()), info);
                indexSearchEntry(info, corpus, corpusKeys);
            } catch (Exception e) {
                JalvoVio.LOGGER.warn("CobblemonDexProvider: skipped ability {}", ability.getName(), e);
            }
        }
    }

    private AbilityInfo toAbilityInfo(AbilityTemplate ability) {
        return new AbilityInfo(
            normalizeId(ability.getName()),
            displayNameOf(ability),
            descriptionOf(ability));
    }

    // AbilityTemplate's display name and description are translation keys.
    private static String displayNameOf(AbilityTemplate ability) {
        String key = ability.getDisplayName();
        if (key != null && !key.isEmpty()) {
            return class_2561.method_43471(key).getString();
        }
        return ability.getName();
    }

    private static String descriptionOf(AbilityTemplate ability) {
        String key = ability.getDescription();
        if (key != null && !key.isEmpty()) {
            return class_2561.method_43471(key).getString();
        }
        return "";
    }

    // --- item indexing ---

    private void indexItems(
            class_2378<class_1792> registry,
            Map<String, ItemInfo> index,
            List<SearchResult> corpus,
            Set<String> corpusKeys) {
        CobblemonHeldItemManager heldItemManager = CobblemonHeldItemManager.INSTANCE;
        int skipped = 0;

        for (class_1792 item : registry) {
            try {
                String showdownId = heldItemManager.showdownIdOf(item);
                if (showdownId == null) {
                    continue;
                }

                class_2960 key = registry.method_10221(item);
                if (key == null) {
                    continue;
                }

                String registryPath = key.method_12832();
                String id = normalizeId(registryPath);
                String name = itemName(new class_1799(item), registryPath);

                // The description comes from the item.cobblemon.<path>.tooltip translation
                // key. A missing translation returns the key unchanged, which is treated as
                // no description.
                String tooltipKey = "item.cobblemon." + registryPath + ".tooltip";
                String description = componentString(class_2561.method_43471(tooltipKey));
                if (description.equals(tooltipKey)) {
                    description = "";
                }

                ItemInfo info = new ItemInfo(id, name, showdownId, description);
                index.put(normalizeQuery(id), info);
                indexSearchEntry(info, corpus, corpusKeys);
            } catch (Exception e) {
                skipped++;
                JalvoVio.LOGGER.warn("CobblemonDexProvider: skipped item {}", item, e);
            }
        }

        if (skipped > 0) {
            JalvoVio.LOGGER.warn("CobblemonDexProvider: skipped {} items during indexing", skipped);
        }

        if (index.isEmpty()) {
            JalvoVio.LOGGER.warn("CobblemonDexProvider: item index is empty after indexing");
        }
    }

    private static String itemName(class_1799 stack, String fallbackPath) {
        try {
            return stack.method_7909().method_7864(stack).getString();
        } catch (Exception e) {
            return fallbackPath;
        }
    }

    private void indexSearchEntry(DexEntry entry, List<SearchResult> corpus, Set<String> corpusKeys) {
        String key = entry.entryType() + "\u0000" + entry.id();
        if (!corpusKeys.add(key)) {
            return;
        }
        corpus.add(new SearchResult(entry.entryType(), entry.id(), entry.displayName(), 0));
    }

    // --- helpers ---

    /**
     * Normalizes a lookup query with the shared {@link NormalizationUtil} rules, so
     * every exact lookup matches against the normalized index keys. Package
     * visible for tests.
     */
    static String normalizeQuery(String query) {
        return NormalizationUtil.normalizeQuery(query);
    }

    private static String normalizeId(String id) {
        return id == null ? "" : id.toLowerCase(Locale.ROOT);
    }

    private static String componentString(class_2561 component) {
        if (component == null) {
            return "";
        }

        return component.getString();
    }

    /**
     * Rounds the move power; a non-positive power maps to null.
     */
    static Integer mapPower(double power) {
        int rounded = (int) Math.round(power);
        return rounded > 0 ? rounded : null;
    }

    /**
     * Rounds the move accuracy; a non-positive accuracy maps to null.
     */
    static Integer mapAccuracy(double accuracy) {
        int rounded = (int) Math.round(accuracy);
        return rounded > 0 ? rounded : null;
    }

    /**
     * Converts a species height in decimetres to metres.
     */
    static double toMetres(float decimetres) {
        return decimetres * HEIGHT_FACTOR;
    }

    /**
     * Converts a species weight in hectograms to kilograms.
     */
    static double toKilograms(float hectograms) {
        return hectograms * WEIGHT_FACTOR;
    }

    private static void putIfPresent(Map<String, Integer> map, String key, Integer value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @FunctionalInterface
    interface ClientDexBuilder {
        DexIndexState build(class_2378<class_1792> itemRegistry);
    }
}
