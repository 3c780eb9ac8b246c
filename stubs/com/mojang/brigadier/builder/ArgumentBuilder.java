// Stand-in for Brigadier's ArgumentBuilder, written for this project: the builder is the tree's node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;
    public Predicate<S> requirement = s -> true;

    /**
     * Appends even a child with a name already present, where Brigadier merges it into the
     * existing node.
     */
    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return self(); }
    public T executes(Command<S> command) { this.command = command; return self(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
