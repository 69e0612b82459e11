// Stand-in for Minecraft's Text (net.minecraft.class_2561): only what JalvoVio and the host example call.
package net.minecraft;

public interface class_2561 {

    /** The whole text with its appended parts, without styling. */
    String getString();

    /** [literal] */
    static class_5250 method_43470(String text) {
        return new class_5250(text, false);
    }

    /** [empty] */
    static class_5250 method_43473() {
        return new class_5250("", false);
    }

    /** [translatable] Resolved through the language table; with no entry it reads as the key itself. */
    static class_5250 method_43471(String key) {
        return new class_5250(key, true);
    }
}
