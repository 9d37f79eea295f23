// Stand-in for Minecraft: the game's item registry.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries
{
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>()
    {
        private final Map<Item, ResourceLocation> keys = new IdentityHashMap<>();

        @Override
        public Item register(ResourceLocation id, Item value)
        {
            keys.put(value, id);
            return value;
        }

        @Override
        public ResourceLocation getKey(Item value)
        {
            // Unregistered items give null; Minecraft's defaulted registry returns its default id.
            return keys.get(value);
        }
    };

    private BuiltInRegistries()
    {
    }
}
