// Stand-in for the game: an example client that loads the mod and runs one client tick per line
// of standard input.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import com.fenlatia.punchycombatcompat.PunchyCombatCompatMod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import punchy.client.render.PunchyArmRenderer;
import punchy.config.PunchyConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch.PlayerMode;

/**
 * Arguments: the ids of the mods to load. A line's words: main=ID, off=ID, use=ID, epicfight,
 * swing=P, noplayer, enableMod=false.
 */
public final class ExampleClient
{
    private static final Map<String, Item> ITEMS = new HashMap<>();

    private ExampleClient()
    {
    }

    public static void main(String[] args) throws IOException
    {
        ModList.get().setLoadedMods(args);
        new PunchyCombatCompatMod();
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = new LocalPlayer();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        int tick = 0;
        for (String line = input.readLine(); line != null; line = input.readLine())
        {
            Map<String, String> words = new HashMap<>();
            for (String word : line.trim().split("\\s+"))
            {
                String[] parts = word.split("=", 2);
                words.put(parts[0], parts.length > 1 ? parts[1] : "");
            }

            player.setItems(stack(words.get("main")), stack(words.get("off")), stack(words.get("use")));
            EpicFightCapabilities.getLocalPlayerPatch(player)
                    .setPlayerMode(words.containsKey("epicfight") ? PlayerMode.EPICFIGHT : PlayerMode.VANILLA);
            minecraft.swingProgress = Float.parseFloat(words.getOrDefault("swing", "1"));
            minecraft.player = words.containsKey("noplayer") ? null : player;
            // The user's setting lives in Punchy's config, so that is loaded first if it is not yet.
            if ("false".equals(words.get("enableMod")))
            {
                if (PunchyConfig.DATA == null)
                {
                    PunchyConfig.load();
                }
                PunchyConfig.DATA.enableMod = false;
            }

            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            NeoForge.EVENT_BUS.post(new RenderHandEvent());
            String enableMod = PunchyConfig.DATA == null ? "unloaded" : String.valueOf(PunchyConfig.DATA.enableMod);
            System.out.println("tick " + ++tick + ": hidden=" + PunchyArmRenderer.isFirstPersonHidden() +
                    " enableMod=" + enableMod);
        }
    }

    /**
     * Registers each id once: the vanilla bow and crossbow get their own item classes, any other
     * id a plain item.
     */
    private static ItemStack stack(String id)
    {
        if (id == null)
        {
            return ItemStack.EMPTY;
        }
        Item item = ITEMS.computeIfAbsent(id, key -> BuiltInRegistries.ITEM.register(ResourceLocation.parse(key),
                switch (key)
                {
                    case "minecraft:bow" -> new BowItem();
                    case "minecraft:crossbow" -> new CrossbowItem();
                    default -> new Item();
                }));
        return new ItemStack(item);
    }
}
