// Stand-in for Minecraft's Style (net.minecraft.class_2583): colour, formatting and click event of a text.
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, EnumSet.noneOf(class_124.class), null);

    private final class_5251 color;
    private final Set<class_124> formattings;
    private final class_2558 clickEvent;

    private class_2583(class_5251 color, Set<class_124> formattings, class_2558 clickEvent) {
        this.color = color;
        this.formattings = formattings;
        this.clickEvent = clickEvent;
    }

    /** [withColor] */
    public class_2583 method_27703(class_5251 newColor) {
        return new class_2583(newColor, formattings, clickEvent);
    }

    /** [withClickEvent] */
    public class_2583 method_10958(class_2558 newClickEvent) {
        return new class_2583(color, formattings, newClickEvent);
    }

    class_2583 withFormatting(class_124 formatting) {
        Set<class_124> updated = EnumSet.noneOf(class_124.class);
        updated.addAll(formattings);
        updated.add(formatting);
        // A colour code clears the colour and joins the formatting set here, whereas Minecraft's
        // Style sets its colour from that code.
        return new class_2583(formatting.isColor() ? null : color, updated, clickEvent);
    }

    /** [getColor] */
    public class_5251 method_10973() {
        return color;
    }

    /** [getClickEvent] */
    public class_2558 method_10970() {
        return clickEvent;
    }

    /** Whether the style carries this formatting code. */
    public boolean has(class_124 formatting) {
        return formattings.contains(formatting);
    }
}
