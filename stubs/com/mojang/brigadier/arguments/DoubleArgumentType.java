// Stand-in for Brigadier's DoubleArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record DoubleArgumentType(double min, double max) implements ArgumentType<Double> {
    public static DoubleArgumentType doubleArg(double min) { return new DoubleArgumentType(min, Double.MAX_VALUE); }
    public static double getDouble(CommandContext<?> c, String name) { return c.getArgument(name, Double.class); }

    /**
     * Double.parseDouble also takes forms like 1e3, which Brigadier's digits-dot-minus reader
     * rejects.
     */
    public Double parse(String word) throws CommandSyntaxException { return ArgumentType.bounded(Double.parseDouble(word), min, max); }
}
