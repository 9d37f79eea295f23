// Stand-in for the Punchy mod: its settings, unloaded (null) until load() runs.
package punchy.config;

public final class PunchyConfig
{
    public static Data DATA;

    private PunchyConfig()
    {
    }

    public static void load()
    {
        DATA = new Data();
    }

    public static final class Data
    {
        public boolean enableMod = true;
    }
}
