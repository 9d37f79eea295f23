// Stand-in for NeoForge's loader: the ids of the mods that the host (the example client or a test)
// loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList
{
    private static final ModList INSTANCE = new ModList();
    private Set<String> loadedIds = Set.of();

    private ModList()
    {
    }

    public static ModList get()
    {
        return INSTANCE;
    }

    public void setLoadedMods(String... ids)
    {
        loadedIds = Set.of(ids);
    }

    public boolean isLoaded(String modId)
    {
        return loadedIds.contains(modId);
    }
}
