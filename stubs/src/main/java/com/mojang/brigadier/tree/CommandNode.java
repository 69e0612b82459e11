// Stand-in for Brigadier's CommandNode (com.mojang.brigadier.tree.CommandNode): a literal, or an argument when it
// has a type, with its command and children.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandNode<S> getChild(String childName) {
        return children.get(childName);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        // A child with the same name replaces the old one here; Brigadier merges the two nodes and
        // keeps both sets of children.
        children.put(node.name, node);
    }

    /** The child that reads the input at the reader's cursor, literals before arguments, or null. */
    public CommandNode<S> parseChild(StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        for (CommandNode<S> child : children.values()) {
            if (child.type == null && child.name.equals(reader.readWord())) {
                return child;
            }
            reader.setCursor(start);
        }
        for (CommandNode<S> child : children.values()) {
            if (child.type != null) {
                try {
                    // Keeps the first argument child whose parse succeeds; Brigadier tries every
                    // argument child and keeps the best-ranked result.
                    arguments.put(child.name, child.type.parse(reader));
                    return child;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                }
            }
        }
        return null;
    }
}
