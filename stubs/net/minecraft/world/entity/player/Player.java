// Stand-in for Minecraft's Player, written for this project: health, food, abilities, inventory, experience.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final FoodData food = new FoodData();
    private final Inventory inventory = new Inventory();
    public float health = 20, maxHealth = 20;
    public int experience, experienceLevel;

    public Player(Level level, GameProfile profile) { super("player", level); this.profile = profile; }

    public UUID m_20148_() { return profile.getId(); }
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }
    public GameProfile m_36316_() { return profile; }
    public Abilities m_150110_() { return abilities; }
    // Sends the abilities to the client; there is none.
    public void m_6885_() {}
    public FoodData m_36324_() { return food; }
    public Inventory m_150109_() { return inventory; }
    public float m_21233_() { return maxHealth; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, maxHealth)); }
    public ItemStack m_21205_() { return inventory.f_35974_.get(0); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { inventory.f_35974_.set(0, stack); }
    /**
     * Adds raw points and never raises the level, unlike Minecraft, which turns points into level
     * progress.
     */
    public void m_6756_(int points) { experience += points; }
    /**
     * Can go below zero; Minecraft clamps the level at 0.
     */
    public void m_6749_(int levels) { experienceLevel += levels; }
    public void m_6074_() { health = 0; super.m_6074_(); }
    public void m_213846_(Component message) { m_20194_().out.accept("[" + profile.getName() + "] " + message.getString()); }

    public boolean m_36356_(ItemStack stack) {
        for (int slot = 0; slot < inventory.f_35974_.size(); slot++) {
            // Puts the whole stack in the first empty slot and never merges with a like stack,
            // unlike Minecraft.
            if (!inventory.f_35974_.get(slot).m_41619_()) continue;
            inventory.f_35974_.set(slot, stack);
            return true;
        }
        return false;
    }

    public static class Abilities {
        public boolean f_35935_, f_35936_;
        public float walkingSpeed = 0.1f;

        public void m_35948_(float speed) { walkingSpeed = speed; }
    }

    public static class FoodData {
        public int foodLevel = 20;
        public float saturation = 5;

        public void m_38705_(int level) { foodLevel = level; }
        public void m_38717_(float saturation) { this.saturation = saturation; }
    }

    // 36 slots, slot 0 the main hand; 4 armour slots, index 3 the head.
    public static class Inventory {
        public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
        public final List<ItemStack> f_35975_ = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));

        public void m_6211_() {
            Collections.fill(f_35974_, ItemStack.f_41583_);
            Collections.fill(f_35975_, ItemStack.f_41583_);
        }
    }
}
