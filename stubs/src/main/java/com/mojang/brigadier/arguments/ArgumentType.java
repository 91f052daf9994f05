// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

// The stand-in hands parse() one word, or the rest of the line when greedy() is true.
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
