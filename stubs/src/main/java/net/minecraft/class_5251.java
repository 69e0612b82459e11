// Stand-in for Minecraft's TextColor (net.minecraft.class_5251): an RGB text colour.
package net.minecraft;

public record class_5251(int rgb) {

    /** [fromRgb] */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }
}
