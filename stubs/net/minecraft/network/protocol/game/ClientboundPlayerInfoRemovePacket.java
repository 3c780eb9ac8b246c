// Stand-in for Minecraft's ClientboundPlayerInfoRemovePacket, written for this project.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) {}
