// Stand-in for the Epic Fight mod: a player's combat state, in vanilla mode until switched.
package yesman.epicfight.world.capabilities.entitypatch.player;

public class PlayerPatch
{
    private PlayerMode playerMode = PlayerMode.VANILLA;

    public void setPlayerMode(PlayerMode mode)
    {
        playerMode = mode;
    }

    public PlayerMode getPlayerMode()
    {
        return playerMode;
    }

    public boolean isEpicFightMode()
    {
        return playerMode == PlayerMode.EPICFIGHT;
    }

    public enum PlayerMode
    {
        VANILLA,
        EPICFIGHT
    }
}
