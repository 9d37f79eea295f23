// Stand-in for the Epic Fight mod: hands out the patch that holds each player's combat state.
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.LocalPlayer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public final class EpicFightCapabilities
{
    private static final Map<LocalPlayer, PlayerPatch> PATCHES = new WeakHashMap<>();

    private EpicFightCapabilities()
    {
    }

    public static PlayerPatch getLocalPlayerPatch(LocalPlayer player)
    {
        return PATCHES.computeIfAbsent(player, ignored -> new PlayerPatch());
    }
}
