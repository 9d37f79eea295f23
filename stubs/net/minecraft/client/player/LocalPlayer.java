// Stand-in for Minecraft: the client's own player, reduced to what it holds and uses.
package net.minecraft.client.player;

import net.minecraft.world.item.ItemStack;

public class LocalPlayer
{
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offhandItem = ItemStack.EMPTY;
    private ItemStack useItem = ItemStack.EMPTY;

    /**
     * Sets both hands and the item being used; EMPTY stands for an empty hand or no use.
     */
    public void setItems(ItemStack mainHand, ItemStack offhand, ItemStack inUse)
    {
        mainHandItem = mainHand;
        offhandItem = offhand;
        useItem = inUse;
    }

    public ItemStack getMainHandItem()
    {
        return mainHandItem;
    }

    public ItemStack getOffhandItem()
    {
        return offhandItem;
    }

    public ItemStack getUseItem()
    {
        return useItem;
    }
}
