// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null, null, List.of());

    public CommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.children.put(node.name, node);
        return node;
    }

    // Walks the words of input down the tree (following redirects), then runs the last node's command.
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            // A redirect only moves to the target node here. Brigadier also starts a child context
            // for it.
            if (node.redirect != null) { node = node.redirect; }
            int space = rest.indexOf(' ');
            String word = space < 0 ? rest : rest.substring(0, space), after = space < 0 ? "" : rest.substring(space + 1);
            CommandNode<S> next = null;
            CommandSyntaxException error = new CommandSyntaxException(node == root ? "Unknown command: " + word : "Incorrect argument for command: " + word);
            for (CommandNode<S> child : node.children.values()) {
                if (!child.requirement.test(source)) { continue; }
                if (child.type == null) {
                    if (child.name.equals(word)) {
                        next = child;
                        rest = after;
                        break;
                    }
                    continue;
                }
                // The first child whose argument parses wins here. Brigadier instead tries every
                // relevant child and keeps the best parse.
                try {
                    boolean greedy = child.type.greedy();
                    arguments.put(child.name, child.type.parse(greedy ? rest : word));
                    next = child;
                    rest = greedy ? "" : after;
                    break;
                } catch (CommandSyntaxException invalid) {
                    error = invalid;
                }
            }
            if (next == null) { throw error; }
            node = next;
        }
        if (node.command == null) { throw new CommandSyntaxException("Unknown or incomplete command: " + input); }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
