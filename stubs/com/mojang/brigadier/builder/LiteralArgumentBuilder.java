// Stand-in for Brigadier's LiteralArgumentBuilder, written for this project.
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }
}
