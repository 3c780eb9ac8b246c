// Stand-in for Minecraft's ClientboundPlayerInfoUpdatePacket, written for this project.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public record ClientboundPlayerInfoUpdatePacket(List<UUID> profileIds) {
    public static ClientboundPlayerInfoUpdatePacket m_247122_(Collection<ServerPlayer> players) {
        // Keeps only UUIDs, unlike Minecraft's full player entries.
        return new ClientboundPlayerInfoUpdatePacket(players.stream().map(ServerPlayer::m_20148_).toList());
    }
}
