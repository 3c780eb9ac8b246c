// Stand-in for Minecraft's BlockPos, written for this project.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
    public BlockPos m_7949_() { return this; }

    public double m_123331_(BlockPos o) {
        double x = m_123341_ - o.m_123341_, y = m_123342_ - o.m_123342_, z = m_123343_ - o.m_123343_;
        return x * x + y * y + z * z;
    }
}
