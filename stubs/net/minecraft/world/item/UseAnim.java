// Stand-in for Minecraft: how an item is held while it is used.
package net.minecraft.world.item;

/**
 * This stub has only three values, while Minecraft's enum has more, such as EAT and BLOCK.
 */
public enum UseAnim
{
    NONE,
    BOW,
    CROSSBOW
}
