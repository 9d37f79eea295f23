// Stand-in for Minecraft's client: the current player and, as Better Combat's mixin adds to the
// real client, the progress of the weapon swing.
package net.minecraft.client;

import net.bettercombat.api.MinecraftClient_BetterCombat;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft implements MinecraftClient_BetterCombat
{
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Null while no world is joined.
     */
    public LocalPlayer player;

    /**
     * From 0 when a swing starts to 1 once it has ended.
     */
    public float swingProgress = 1F;

    private Minecraft()
    {
    }

    public static Minecraft getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean isWeaponSwingInProgress()
    {
        return swingProgress < 1F;
    }

    @Override
    public float getSwingProgress()
    {
        return swingProgress;
    }
}
