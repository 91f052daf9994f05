// Stand-in for Mojang brigadier: a small working command dispatcher, only what dmzutils calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    private LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    public LiteralCommandNode<S> build() {
        return new LiteralCommandNode<>(literal, command, requirement, target, arguments);
    }
}
