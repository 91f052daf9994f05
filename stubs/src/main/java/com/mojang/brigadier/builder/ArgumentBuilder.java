// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<CommandNode<S>> arguments = new ArrayList<>();
    protected Command<S> command;
    protected Predicate<S> requirement = source -> true;
    protected CommandNode<S> target;

    /**
     * Unlike brigadier, this does not throw when children are added to a builder that redirects.
     */
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument.build()); return (T) this; }

    public T executes(Command<S> command) { this.command = command; return (T) this; }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }

    public T redirect(CommandNode<S> target) { this.target = target; return (T) this; }

    public abstract CommandNode<S> build();
}
