// Stand-in for Brigadier's IntegerArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int min, int max) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> c, String name) { return c.getArgument(name, Integer.class); }

    /**
     * Integer.parseInt also takes a leading '+', which Brigadier's number reader rejects.
     */
    public Integer parse(String word) throws CommandSyntaxException { return ArgumentType.bounded(Integer.parseInt(word), min, max); }
}
