// Stand-in for Minecraft: a registry of values by id, kept as the interface the game declares.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface DefaultedRegistry<T>
{
    T register(ResourceLocation id, T value);

    /**
     * The id the value was registered under, or null when it never was.
     */
    ResourceLocation getKey(T value);
}
