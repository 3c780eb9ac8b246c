// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket, written for this project.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import java.util.List;

public record ClientboundRemoveEntitiesPacket(List<Integer> entityIds) {
    public ClientboundRemoveEntitiesPacket(int... ids) { this(Arrays.stream(ids).boxed().toList()); }
}
