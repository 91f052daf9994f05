// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.List;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect,
                              List<CommandNode<S>> children) {
        super(literal, null, command, requirement, redirect, null, children);
    }
}
