// Stand-in for Minecraft's InteractionHand, written for this project.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
