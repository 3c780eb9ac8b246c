// Stand-in for Brigadier's BoolArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record BoolArgumentType() implements ArgumentType<Boolean> {
    public static BoolArgumentType bool() { return new BoolArgumentType(); }
    public static boolean getBool(CommandContext<?> c, String name) { return c.getArgument(name, Boolean.class); }

    /**
     * Takes a whole word, unlike Brigadier, whose parse reads a StringReader.
     */
    public Boolean parse(String word) throws CommandSyntaxException {
        if (!word.equals("true") && !word.equals("false")) throw new CommandSyntaxException("Invalid bool, expected true or false but found " + word);
        return word.equals("true");
    }
}
