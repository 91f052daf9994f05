// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/**
 * Only greedyString() exists here; brigadier also offers word() and string().
 */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) { this.greedy = greedy; }

    public static StringArgumentType greedyString() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) { return word; }

    @Override
    public boolean greedy() { return greedy; }
}
