package com.jalvovio.dex;

import com.jalvovio.util.NormalizationUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

/**
 * Each entry gets the score of the first tier it matches, checked from highest to lowest, so it
 * has one score per query.
 */
public final class DexSearch {

    /** Ranking tier scores. */
    static final int EXACT_SCORE = 100;

    static final int ALIAS_SCORE = 90;
    static final int PREFIX_SCORE = 70;
    static final int TOKEN_SCORE = 50;
    static final int SUBSTRING_SCORE = 30;

    /** Default maximum number of results a single keyword search returns. */
    public static final int DEFAULT_LIMIT = 10;

    /**
     * Score at or above which a result is treated as a high-confidence match.
     */
    public static final int HIGH_CONFIDENCE_SCORE = ALIAS_SCORE;

    private final List<SearchResult> corpus;
    private final AliasResolver aliasResolver;
    private final int limit;

    public DexSearch(List<SearchResult> corpus, AliasResolver aliasResolver) {
        this(corpus, aliasResolver, DEFAULT_LIMIT);
    }

    public DexSearch(List<SearchResult> corpus, AliasResolver aliasResolver, int limit) {
        // A limit of 0 would always return nothing, and a negative one would make subList throw.
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive: " + limit);
        }

        // A null corpus or resolver is treated as empty, so search needs no null checks.
        this.corpus = List.copyOf(corpus == null ? List.of() : corpus);
        this.aliasResolver = aliasResolver == null ? AliasResolver.empty() : aliasResolver;
        this.limit = limit;
    }

    /**
     * Searches the corpus for entries matching {@code query}. Returns at most the
     * configured limit of results sorted by descending score, then by type, id,
     * and display name for deterministic tie-breaking. A blank query, an empty
     * corpus, or a query with no matches all return an empty list.
     */
    public List<SearchResult> search(String query) {
        String normalized = NormalizationUtil.normalizeQuery(query);

        if (normalized.isEmpty() || corpus.isEmpty()) {
            return List.of();
        }

        // Tokens come from the raw query, while the tiers compare its normalized form.
        List<String> queryTokens = NormalizationUtil.tokens(query);
        Optional<String> aliasTarget = aliasResolver.resolve(normalized);

        List<SearchResult> matches = new ArrayList<>();

        for (SearchResult entry : corpus) {
            int score = score(entry, normalized, queryTokens, aliasTarget.orElse(null));
            if (score > 0) {
                matches.add(new SearchResult(entry.type(), entry.id(), entry.displayName(), score));
            }
        }

        if (matches.isEmpty()) {
            return List.of();
        }

        matches.sort(RESULT_ORDER);

        // For example, 25 matches with limit 10 return the top 10.
        return List.copyOf(matches.subList(0, Math.min(limit, matches.size())));
    }

    /**
     * Returns the tiered score for one corpus entry against a normalized query, or
     * 0 when the entry does not match. Matching is on the normalized id and
     * display name.
     */
    private static int score(SearchResult entry, String query, List<String> queryTokens, String aliasTarget) {
        // Entries are normalized again on every call, so the cost of a query grows with corpus
        // size.
        String id = NormalizationUtil.normalizeQuery(entry.id());
        String name = NormalizationUtil.normalizeQuery(entry.displayName());

        if (id.equals(query) || name.equals(query)) {
            return EXACT_SCORE;
        }

        // Aliases match only the id, never the display name.
        if (aliasTarget != null && id.equals(aliasTarget)) {
            return ALIAS_SCORE;
        }

        // Any prefix match also contains the query, so the substring tier only catches matches
        // further inside.
        if (id.startsWith(query) || name.startsWith(query)) {
            return PREFIX_SCORE;
        }

        if (isTokenMatch(entry, queryTokens)) {
            return TOKEN_SCORE;
        }

        if (id.contains(query) || name.contains(query)) {
            return SUBSTRING_SCORE;
        }

        return 0;
    }

    /**
     * True when every token of the query appears as a whole token in the entry's id
     * or display name.
     */
    private static boolean isTokenMatch(SearchResult entry, List<String> queryTokens) {
        // An empty token list would satisfy containsAll for every entry.
        if (queryTokens.isEmpty()) {
            return false;
        }

        Set<String> entryTokens = new HashSet<>(NormalizationUtil.tokens(entry.id()));
        entryTokens.addAll(NormalizationUtil.tokens(entry.displayName()));

        return entryTokens.containsAll(queryTokens);
    }

    // Highest score first; tie-break deterministically by type, then id, then name.
    private static final Comparator<SearchResult> RESULT_ORDER =
        Comparator.comparingInt(SearchResult::score)
            .reversed()
            .thenComparing(SearchResult::type)
            .thenComparing(SearchResult::id)
            .thenComparing(SearchResult::displayName);
}
