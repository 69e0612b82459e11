package com.jalvovio.dex;

import com.jalvovio.model.EntryType;

/** One match of a dex search: the entry's kind, id and name, and its ranking score. */
public record SearchResult(EntryType type, String id, String displayName, int score) {
}
