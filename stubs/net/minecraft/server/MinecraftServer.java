// Stand-in for Minecraft's MinecraftServer, written for this project: one level, its players, its commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final PlayerList playerList = new PlayerList(this);
    public final ServerLevel level = new ServerLevel(this);
    // The lengths of the last 100 ticks, in nanoseconds.
    public final Deque<Long> tickTimes = new ArrayDeque<>();
    // Where the server prints what it sends to players.
    public Consumer<String> out = System.out::println;

    public int m_7416_() { return playerList.m_11314_().size(); }
    public PlayerList m_6846_() { return playerList; }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return dimension.equals(level.m_46472_()) ? level : null; }
    public long[] getTickTime(ResourceKey<Level> dimension) { return tickTimes.stream().mapToLong(Long::longValue).toArray(); }

    public void recordTick(long nanos) {
        tickTimes.addLast(nanos);
        if (tickTimes.size() > 100) tickTimes.removeFirst();
    }
}
