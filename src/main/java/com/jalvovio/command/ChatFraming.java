package com.jalvovio.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/**
 * Frames command output in blank chat lines so it stands apart from prior
 * chat history.
 */
final class ChatFraming {

    /**
     * One shared instance is used at both ends of every frame.
     */
    private static final class_2561 BLANK_LINE = class_2561.method_43473();

    private ChatFraming() {
    }

    /** Wraps {@code lines} in a single blank line above and below. */
    static List<class_2561> wrapForChat(List<class_2561> lines) {
        // Capacity is the input size plus the two frame lines. Empty input still yields two blank
        // lines.
        List<class_2561> framed = new ArrayList<>(lines.size() + 2);
        framed.add(BLANK_LINE);
        framed.addAll(lines);
        framed.add(BLANK_LINE);
        return framed;
    }
}
