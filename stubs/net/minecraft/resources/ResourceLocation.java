// Stand-in for Minecraft: a "namespace:path" id, of which only the path is kept, the one part
// the mod reads.
package net.minecraft.resources;

public final class ResourceLocation
{
    private final String path;

    private ResourceLocation(String path)
    {
        this.path = path;
    }

    public static ResourceLocation parse(String id)
    {
        // This stub keeps only the path and checks no characters, unlike Minecraft, which keeps
        // the namespace and throws on an invalid id.
        return new ResourceLocation(id.substring(id.indexOf(':') + 1));
    }

    public String getPath()
    {
        return path;
    }
}
