/*
 * Checks that AliasResolver.fromJson keeps only usable string-to-string entries and returns an
 * empty resolver, rather than throwing, for broken or missing input.
 */
package com.jalvovio.dex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class AliasResolverTest {

    @Test
    void badEntriesAreSkippedAndBadSourcesGiveAnEmptyResolver() {
        AliasResolver aliases = AliasResolver.fromJson(new StringReader("{\"_note\": \"pikachu\", \"zard\": \"Charizard\","
                + " \"n\": 5, \"o\": {}, \"z\": null, \"!!\": \"pikachu\", \"empty\": \"--\", \"Mr. M\": \"Mr. Mime\"}"));
        // Keys and targets are matched after case folding and removing spaces and punctuation:
        // "ZARD" finds "zard", and "Mr. Mime" becomes "mrmime".
        assertEquals(Optional.of("charizard"), aliases.resolve("ZARD"));
        assertEquals(Optional.of("mrmime"), aliases.resolve("mr m"));
        // Only zard and "Mr. M" survive: the "_" key, the non-string values, and a key or value
        // with no letters or digits are all dropped.
        assertEquals(2, aliases.size());
        // Truncated JSON, an array root and empty input each give size 0.
        for (String bad : new String[] {"{\"zard\": ", "[\"zard\"]", ""}) {
            assertEquals(0, AliasResolver.fromJson(new StringReader(bad)).size(), bad);
        }
        assertEquals(0, AliasResolver.fromJson(null).size());
    }
}
