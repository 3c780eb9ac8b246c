// Stand-in for Brigadier's ArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;

    // A greedy argument takes the rest of the line, spaces included.
    default boolean greedy() { return false; }

    static <T extends Comparable<T>> T bounded(T value, T min, T max) throws CommandSyntaxException {
        if (value.compareTo(min) < 0) throw new CommandSyntaxException("Value must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException("Value must not be more than " + max + ", found " + value);
        return value;
    }
}
