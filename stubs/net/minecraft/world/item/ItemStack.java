// Stand-in for Minecraft's ItemStack, written for this project.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public Item m_41720_() { return item; }
    public boolean m_150930_(Item item) { return this.item == item; }
    public int m_41613_() { return count; }
    public boolean m_41619_() { return item == Items.f_41852_ || count <= 0; }
    public boolean m_41763_() { return item.maxDamage > 0; }
    public void m_41721_(int damage) { this.damage = damage; }
    public void m_41774_(int amount) { count = Math.max(0, count - amount); }

    /**
     * Copies even an empty stack; Minecraft returns the shared empty stack then.
     */
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        return copy;
    }
}
