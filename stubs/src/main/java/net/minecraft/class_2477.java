// Stand-in for Minecraft's Language (net.minecraft.class_2477): the language table that translatable texts read.
// The host example fills it from its data file.
package net.minecraft;

import java.util.Map;

public final class class_2477 {
    private static Map<String, String> translations = Map.of();

    private class_2477() {
    }

    public static void load(Map<String, String> table) {
        translations = Map.copyOf(table);
    }

    static String translate(String key) {
        return translations.getOrDefault(key, key);
    }
}
