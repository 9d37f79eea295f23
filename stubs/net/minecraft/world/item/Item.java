// Stand-in for Minecraft: a kind of item; plain items have no use animation.
package net.minecraft.world.item;

public class Item
{
    public UseAnim getUseAnimation(ItemStack stack)
    {
        return UseAnim.NONE;
    }
}
