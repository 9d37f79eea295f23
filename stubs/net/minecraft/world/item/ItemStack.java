// Stand-in for Minecraft: an item in a hand; EMPTY stands for nothing held.
package net.minecraft.world.item;

public final class ItemStack
{
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;

    public ItemStack(Item item)
    {
        this.item = item;
    }

    public boolean isEmpty()
    {
        return item == null;
    }

    public Item getItem()
    {
        // On EMPTY this stub gives null, unlike Minecraft, which gives the air item.
        return item;
    }

    public UseAnim getUseAnimation()
    {
        return item.getUseAnimation(this);
    }
}
