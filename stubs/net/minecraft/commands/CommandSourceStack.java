// Stand-in for Minecraft's CommandSourceStack, written for this project: a player's commands.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer m_81375_) {
    /**
     * Ignores broadcastToOps, unlike Minecraft, which may also tell operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { m_81375_.m_213846_(message.get()); }
    public boolean m_6761_(int level) { return (m_81377_().m_6846_().m_11303_(m_81375_.m_36316_()) ? 4 : 0) >= level; }
    public MinecraftServer m_81377_() { return m_81375_.m_20194_(); }
    public ServerLevel m_81372_() { return (ServerLevel) m_81375_.m_9236_(); }
    public String m_81368_() { return m_81375_.m_36316_().getName(); }
}
