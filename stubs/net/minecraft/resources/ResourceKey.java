// Stand-in for Minecraft's ResourceKey, written for this project: a dimension's or a biome's id.
package net.minecraft.resources;

public record ResourceKey<T>(String m_135782_) {}
