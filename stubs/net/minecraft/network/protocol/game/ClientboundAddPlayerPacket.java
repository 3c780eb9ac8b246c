// Stand-in for Minecraft's ClientboundAddPlayerPacket, written for this project.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public record ClientboundAddPlayerPacket(int entityId, UUID playerId) {
    public ClientboundAddPlayerPacket(Player player) { this(player.m_19879_(), player.m_20148_()); }
}
