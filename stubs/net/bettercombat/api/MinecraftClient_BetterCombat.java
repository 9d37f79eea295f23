// Stand-in for the Better Combat mod: what its mixin adds to the game's client.
package net.bettercombat.api;

public interface MinecraftClient_BetterCombat
{
    boolean isWeaponSwingInProgress();

    float getSwingProgress();
}
