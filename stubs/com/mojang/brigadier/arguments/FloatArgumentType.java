// Stand-in for Brigadier's FloatArgumentType, written for this project.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record FloatArgumentType(float min, float max) implements ArgumentType<Float> {
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }
    public static float getFloat(CommandContext<?> c, String name) { return c.getArgument(name, Float.class); }

    /**
     * Float.parseFloat also takes forms like 1e3, which Brigadier's reader rejects.
     */
    public Float parse(String word) throws CommandSyntaxException { return ArgumentType.bounded(Float.parseFloat(word), min, max); }
}
