// Stand-in for Minecraft's EntityArgument, written for this project: one player by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> c, String name) throws CommandSyntaxException {
        // Finds a player by name only; Minecraft also accepts selectors such as @p.
        ServerPlayer player = c.getSource().m_81377_().m_6846_().m_11255_(c.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }

    public String parse(String word) { return word; }
}
