// Stand-in for Minecraft: the bow, drawn with the bow animation.
package net.minecraft.world.item;

public class BowItem extends Item
{
    @Override
    public UseAnim getUseAnimation(ItemStack stack)
    {
        return UseAnim.BOW;
    }
}
