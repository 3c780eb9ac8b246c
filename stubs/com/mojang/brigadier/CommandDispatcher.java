// Stand-in for Brigadier's CommandDispatcher, written for this project.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Splits on runs of spaces after trimming, so extra spaces pass, whereas Brigadier reads
        // exactly one space between arguments.
        return find(root, line.trim().split(" +"), 0, source, arguments).run(new CommandContext<>(source, arguments));
    }

    // Depth first, literals before arguments; a node whose requirement fails is not there.
    private Command<S> find(ArgumentBuilder<S, ?> node, String[] words, int at, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (at == words.length && node.command != null) return node.command;
        CommandSyntaxException failure = new CommandSyntaxException("Unknown or incomplete command");
        if (at < words.length) for (boolean literals : new boolean[] {true, false}) for (ArgumentBuilder<S, ?> child : node.children) {
            if (child instanceof LiteralArgumentBuilder != literals || !child.requirement.test(source)) continue;
            try {
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (literal.literal.equals(words[at])) return find(child, words, at + 1, source, arguments);
                } else {
                    RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) child;
                    boolean greedy = argument.type.greedy();
                    arguments.put(argument.name, greedy ? String.join(" ", Arrays.copyOfRange(words, at, words.length)) : argument.type.parse(words[at]));
                    return find(child, words, greedy ? words.length : at + 1, source, arguments);
                }
            } catch (CommandSyntaxException e) {
                failure = e;
            } catch (NumberFormatException e) {
                // Brigadier gives type-specific errors here instead, such as Invalid integer.
                failure = new CommandSyntaxException("Invalid number: " + words[at]);
            }
        }
        throw failure;
    }
}
