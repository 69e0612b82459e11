// Stand-in for Minecraft's Formatting (net.minecraft.class_124): chat colours and text modifiers.
package net.minecraft;

public enum class_124 {
    field_1054(true),  // YELLOW
    field_1056(false), // ITALIC
    field_1061(true),  // RED
    field_1063(true),  // DARK_GRAY
    field_1065(true),  // GOLD
    field_1067(false), // BOLD
    field_1068(true),  // WHITE
    field_1073(false), // UNDERLINE
    field_1075(true),  // AQUA
    field_1080(true);  // GRAY

    private final boolean color;

    class_124(boolean color) {
        this.color = color;
    }

    boolean isColor() {
        return color;
    }
}
