// Stand-in for Brigadier's StringArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public record StringArgumentType(boolean greedy) implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(false); }
    public static StringArgumentType greedyString() { return new StringArgumentType(true); }
    public static String getString(CommandContext<?> c, String name) { return c.getArgument(name, String.class); }

    /**
     * Any word passes here; Brigadier's word() allows only letters, digits and _-.+
     */
    public String parse(String word) { return word; }
}
