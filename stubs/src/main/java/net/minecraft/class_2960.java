// Stand-in for Minecraft's Identifier (net.minecraft.class_2960): a namespaced id such as cobblemon:life_orb.
package net.minecraft;

public record class_2960(String namespace, String path) {

    /** [of] */
    public static class_2960 method_60655(String namespace, String path) {
        // Unvalidated, unlike Minecraft, which throws.
        return new class_2960(namespace, path);
    }

    /** [getPath] */
    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
