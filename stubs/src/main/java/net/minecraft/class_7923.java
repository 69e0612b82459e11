// Stand-in for Minecraft's Registries (net.minecraft.class_7923): the game's static registries.
package net.minecraft;

public final class class_7923 {
    /** [ITEM] */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    private class_7923() {
    }
}
