// Stand-in for Minecraft: the crossbow, loaded with the crossbow animation.
package net.minecraft.world.item;

public class CrossbowItem extends Item
{
    @Override
    public UseAnim getUseAnimation(ItemStack stack)
    {
        return UseAnim.CROSSBOW;
    }
}
