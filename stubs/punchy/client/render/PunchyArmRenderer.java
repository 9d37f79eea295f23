// Stand-in for the Punchy mod: keeps the flag its first-person arm renderer reads.
package punchy.client.render;

public final class PunchyArmRenderer
{
    private static boolean firstPersonHidden;

    private PunchyArmRenderer()
    {
    }

    public static void setFirstPersonHidden(boolean hidden)
    {
        firstPersonHidden = hidden;
    }

    public static boolean isFirstPersonHidden()
    {
        return firstPersonHidden;
    }
}
