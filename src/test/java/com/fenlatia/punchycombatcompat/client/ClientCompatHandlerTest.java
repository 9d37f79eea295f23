package com.fenlatia.punchycombatcompat.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import punchy.client.render.PunchyArmRenderer;
import punchy.config.PunchyConfig;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch.PlayerMode;

/**
 * Drives the mod as the game does: state is set on the stand-ins, then a tick or a hand render is
 * posted on the game's bus and Punchy's stand-in is read.
 */
final class ClientCompatHandlerTest
{
    private static final ItemStack EMPTY = ItemStack.EMPTY;
    /**
     * RIFLE and SWORD are both plain Items that differ only in their ids, yet only RIFLE hides the
     * arms.
     */
    private static final ItemStack RIFLE = registered("examplemod:assault_rifle", new Item());
    private static final ItemStack SWORD = registered("minecraft:iron_sword", new Item());
    /**
     * BOW and CROSSBOW need their own classes, since a plain Item reports no use animation.
     */
    private static final ItemStack BOW = registered("minecraft:bow", new BowItem());
    private static final ItemStack CROSSBOW = registered("minecraft:crossbow", new CrossbowItem());
    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    /**
     * One player is shared by all tests, so idlePlayer resets what it holds and its Epic Fight
     * mode before each test.
     */
    private static final LocalPlayer PLAYER = new LocalPlayer();

    /**
     * An item of a gun mod whose class name gives it away.
     */
    private static final class TestGunItem extends Item
    {
    }

    @BeforeAll
    static void loadMod()
    {
        // The mod is built once for the whole class, and the tests then rely on how it reacts to
        // events posted on NeoForge.EVENT_BUS.
        new PunchyCombatCompatMod();
    }

    /**
     * Every test starts with all three mods, an idle player and Punchy's arms shown.
     */
    @BeforeEach
    void idlePlayer()
    {
        ModList.get().setLoadedMods("punchy", "epicfight", "bettercombat");
        MINECRAFT.player = PLAYER;
        hold(EMPTY, EMPTY, EMPTY);
        epicFightMode(false);
        // 1 means no swing is in progress.
        MINECRAFT.swingProgress = 1F;
        // An idle tick clears any hidden flag a previous test left set. load() comes after it, so
        // every test starts with enableMod true, even after a test nulled the settings.
        assertFalse(tick());
        PunchyConfig.load();
    }

    @Test
    void firearmInMainHandHidesArms()
    {
        hold(RIFLE, EMPTY, EMPTY);
        assertTrue(tick());
        hold(SWORD, EMPTY, EMPTY);
        assertFalse(tick());
    }

    @Test
    void epicFightModeHidesArmsUnlessBowInHandOrCrossbowInUse()
    {
        epicFightMode(true);
        hold(SWORD, EMPTY, EMPTY);
        assertTrue(tick());
        hold(BOW, EMPTY, EMPTY);
        assertFalse(tick());
        hold(SWORD, EMPTY, CROSSBOW);
        assertFalse(tick());
    }

    @Test
    void betterCombatSwingHidesArmsUntilItEnds()
    {
        // The swing is read on the hand render, with no tick posted: 0.5 is mid-swing and 1 has
        // ended.
        MINECRAFT.swingProgress = 0.5F;
        NeoForge.EVENT_BUS.post(new RenderHandEvent());
        assertTrue(PunchyArmRenderer.isFirstPersonHidden());
        MINECRAFT.swingProgress = 1F;
        NeoForge.EVENT_BUS.post(new RenderHandEvent());
        assertFalse(PunchyArmRenderer.isFirstPersonHidden());
    }

    @Test
    void enableModIsOffWhileHiddenAndRestoredAfterwards()
    {
        hold(RIFLE, EMPTY, EMPTY);
        assertTrue(tick());
        assertFalse(PunchyConfig.DATA.enableMod);
        hold(EMPTY, EMPTY, EMPTY);
        assertFalse(tick());
        assertTrue(PunchyConfig.DATA.enableMod);

        hold(RIFLE, EMPTY, EMPTY);
        assertTrue(tick());
        // With no player, the tick must still clear the flag and give enableMod back.
        MINECRAFT.player = null;
        assertFalse(tick());
        assertTrue(PunchyConfig.DATA.enableMod);
    }

    @Test
    void missingModsAreIgnored()
    {
        // Null settings show whether the config gets loaded while Punchy is absent.
        PunchyConfig.DATA = null;
        ModList.get().setLoadedMods("epicfight", "bettercombat");
        hold(RIFLE, EMPTY, EMPTY);
        assertFalse(tick());
        assertNull(PunchyConfig.DATA);

        // With only Punchy loaded, all three triggers from the other mods are set at once, and
        // none may hide the arms.
        ModList.get().setLoadedMods("punchy");
        hold(SWORD, EMPTY, EMPTY);
        epicFightMode(true);
        MINECRAFT.swingProgress = 0.5F;
        assertFalse(tick());
    }

    @Test
    void firearmRules()
    {
        // A gun item's class name is enough, with no token in an id (it has none at all).
        hold(new ItemStack(new TestGunItem()), EMPTY, EMPTY);
        assertTrue(tick());
        // A firearm in the offhand counts only while the main hand is empty.
        hold(EMPTY, RIFLE, EMPTY);
        assertTrue(tick());
        hold(SWORD, RIFLE, EMPTY);
        assertFalse(tick());
        // A firearm in hand hides the arms even with a bow in use during Epic Fight's mode.
        epicFightMode(true);
        hold(RIFLE, EMPTY, BOW);
        assertTrue(tick());
    }

    @Test
    void enableModKeepsTheUsersChoice()
    {
        // The user switched this off before any hiding, so it must still be off once the firearm
        // is put away.
        PunchyConfig.DATA.enableMod = false;
        hold(RIFLE, EMPTY, EMPTY);
        assertTrue(tick());
        hold(EMPTY, EMPTY, EMPTY);
        assertFalse(tick());
        assertFalse(PunchyConfig.DATA.enableMod);

        // Settings still unloaded are loaded before they are switched off.
        PunchyConfig.DATA = null;
        hold(RIFLE, EMPTY, EMPTY);
        assertTrue(tick());
        assertFalse(PunchyConfig.DATA.enableMod);
        hold(EMPTY, EMPTY, EMPTY);
        assertFalse(tick());
        assertTrue(PunchyConfig.DATA.enableMod);
    }

    private static ItemStack registered(String id, Item item)
    {
        // register returns the item it was given, so the stack holds the registered instance.
        return new ItemStack(BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item));
    }

    private static void hold(ItemStack mainHand, ItemStack offhand, ItemStack inUse)
    {
        PLAYER.setItems(mainHand, offhand, inUse);
    }

    private static void epicFightMode(boolean on)
    {
        EpicFightCapabilities.getLocalPlayerPatch(PLAYER).setPlayerMode(on ? PlayerMode.EPICFIGHT : PlayerMode.VANILLA);
    }

    /**
     * Posts one client tick and returns whether Punchy's arms are hidden after it.
     */
    private static boolean tick()
    {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return PunchyArmRenderer.isFirstPersonHidden();
    }
}
