/*
 * Decides, on every client tick and every first-person hand render, whether the arms drawn by the
 * mod with id punchy should be hidden, and pushes that decision into that mod through reflection.
 * updatePunchyHiddenState reads the player's held items and asks two optional bridges whether the
 * epicfight or bettercombat mods are driving the player's action, then combines those answers with
 * firearm and bow checks. Each bridge looks up the other mod's classes on first use, caches the
 * handles, and turns itself off for the rest of the session after any reflective failure, logging
 * only its first warning. PunchyBridge also records the config flag it changes so it can put the
 * flag back when the arms are shown again.
 */
package com.fenlatia.punchycombatcompat.client;

import com.fenlatia.punchycombatcompat.PunchyCombatCompatMod;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

public final class ClientCompatHandler
{
    private static final String PUNCHY_MOD_ID = "punchy";
    private static final String EPIC_FIGHT_MOD_ID = "epicfight";
    private static final String BETTER_COMBAT_MOD_ID = "bettercombat";
    /**
     * Each bridge is a single shared instance, so its cached reflection handles and its disabled
     * state last for the whole session.
     */
    private static final PunchyBridge PUNCHY = new PunchyBridge();
    private static final EpicFightBridge EPIC_FIGHT = new EpicFightBridge();
    private static final BetterCombatBridge BETTER_COMBAT = new BetterCombatBridge();

    private ClientCompatHandler()
    {
    }

    public static void onClientTick(ClientTickEvent.Post event)
    {
        // Both handlers run the same update. setHidden returns early when the state is unchanged,
        // so the reflective calls into punchy run only when the decision flips.
        updatePunchyHiddenState();
    }

    public static void onRenderHand(RenderHandEvent event)
    {
        updatePunchyHiddenState();
    }

    private static void updatePunchyHiddenState()
    {
        ModList modList = ModList.get();
        // If punchy is missing or could not be resolved, nothing is changed and no other check
        // runs.
        if (!modList.isLoaded(PUNCHY_MOD_ID) || !PUNCHY.resolve())
        {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null)
        {
            // Without a player, for example outside a world, the arms are shown again so punchy is
            // not left disabled.
            PUNCHY.setHidden(false);
            return;
        }

        ItemStack mainHand = player.getMainHandItem();
        ItemStack activeUseItem = player.getUseItem();
        boolean bowPresentation = isBowLike(mainHand) || isBowLike(activeUseItem);
        // An off-hand firearm counts only when the main hand is empty, so a melee weapon in the
        // main hand decides the look.
        boolean firearmPresentation = isFirearm(mainHand) ||
                (mainHand.isEmpty() && isFirearm(player.getOffhandItem()));
        boolean epicFightPresentation = modList.isLoaded(EPIC_FIGHT_MOD_ID) &&
                EPIC_FIGHT.isCombatPresentationActive(player);
        boolean betterCombatPresentation = modList.isLoaded(BETTER_COMBAT_MOD_ID) &&
                BETTER_COMBAT.isWeaponSwingInProgress(minecraft);
        // A firearm always hides the arms. A bow or crossbow stops the melee mods from hiding
        // them: with epicfight mode active and a bow in hand, bowPresentation is true and
        // shouldHide is false.
        boolean shouldHide = firearmPresentation ||
                (!bowPresentation && (epicFightPresentation || betterCombatPresentation));
        PUNCHY.setHidden(shouldHide);
    }

    private static boolean isBowLike(ItemStack stack)
    {
        if (stack == null || stack.isEmpty())
        {
            return false;
        }

        Item item = stack.getItem();
        // The use-animation check also catches modded items that do not extend BowItem or
        // CrossbowItem but animate like a bow or crossbow.
        UseAnim useAnimation = stack.getUseAnimation();
        return item instanceof BowItem ||
                item instanceof CrossbowItem ||
                useAnimation == UseAnim.BOW ||
                useAnimation == UseAnim.CROSSBOW;
    }

    private static boolean isFirearm(ItemStack stack)
    {
        if (stack == null || stack.isEmpty())
        {
            return false;
        }

        // The runtime class name is checked first, so a gun item whose registry path has none of
        // the tokens below can still match through its class.
        String className = stack.getItem().getClass().getName().toLowerCase(Locale.ROOT);
        if (className.contains("gunitem") ||
                className.contains("firearm") ||
                className.contains("modernkineticgun") ||
                className.contains("animatedgun"))
        {
            return true;
        }

        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Falls back to the registry path. For example, a path such as "heavy_rifle" contains
        // "rifle" and counts as a firearm.
        return itemId != null && hasFirearmToken(itemId.getPath());
    }

    private static boolean hasFirearmToken(String value)
    {
        if (value == null)
        {
            return false;
        }
        String normalized = value.toLowerCase(Locale.ROOT);
        // Matching is by substring anywhere in the lower-cased path, not by whole words.
        return normalized.contains("gun") ||
                normalized.contains("rifle") ||
                normalized.contains("pistol") ||
                normalized.contains("revolver") ||
                normalized.contains("shotgun") ||
                normalized.contains("sniper") ||
                normalized.contains("smg") ||
                normalized.contains("carbine") ||
                normalized.contains("firearm") ||
                normalized.contains("flamethrower") ||
                normalized.contains("blaster") ||
                normalized.contains("launcher") ||
                normalized.contains("cannon");
    }

    private static final class PunchyBridge
    {
        /**
         * Handles cached by resolve. The config handles are optional and stay null when punchy's
         * config classes are not found.
         */
        private Method setFirstPersonHidden;
        private Method loadConfig;
        private Field configData;
        private Field enableMod;
        private boolean resolved;
        /**
         * Once set, resolve always returns false, which turns off all compat work for the session.
         */
        private boolean unavailable;
        private boolean warned;
        /**
         * The visibility last pushed into punchy. It is updated only after a push succeeds.
         */
        private boolean hidden;
        private boolean restoreEnableMod;
        /**
         * enableModBeforeHide holds the flag's value before hiding, and restoreEnableMod is set
         * only when hiding actually turned that flag off.
         */
        private boolean enableModBeforeHide = true;

        boolean resolve()
        {
            if (unavailable)
            {
                return false;
            }
            if (resolved)
            {
                return true;
            }

            try
            {
                ClassLoader loader = ClientCompatHandler.class.getClassLoader();
                // Passing false to Class.forName skips static initialisers, so the lookup itself
                // runs none of punchy's code. A missing class raises ClassNotFoundException or a
                // LinkageError, which the outer catch handles.
                Class<?> armRenderer = Class.forName("punchy.client.render.PunchyArmRenderer", false, loader);
                setFirstPersonHidden = armRenderer.getMethod("setFirstPersonHidden", boolean.class);

                // The config lookup has its own try because hiding the arms works without it. If
                // it fails, only the enableMod toggling is skipped.
                try
                {
                    Class<?> config = Class.forName("punchy.config.PunchyConfig", false, loader);
                    Class<?> data = Class.forName("punchy.config.PunchyConfig$Data", false, loader);
                    loadConfig = config.getMethod("load");
                    configData = config.getDeclaredField("DATA");
                    // DATA is a declared field that may not be public, so access is forced before
                    // its value is read.
                    configData.setAccessible(true);
                    enableMod = data.getField("enableMod");
                }
                catch (ReflectiveOperationException | LinkageError ignored)
                {
                    loadConfig = null;
                    configData = null;
                    enableMod = null;
                }

                resolved = true;
                return true;
            }
            catch (ReflectiveOperationException | LinkageError exception)
            {
                unavailable = true;
                warnOnce("Punchy's arm-visibility API could not be resolved. Compat is disabled.", exception);
                return false;
            }
        }

        void setHidden(boolean requestedHidden)
        {
            // Does nothing before a successful resolve or when the requested state is already in
            // place.
            if (!resolved || requestedHidden == hidden)
            {
                return;
            }

            try
            {
                // The arm renderer is told first. The config flag is changed only after that call
                // succeeds.
                setFirstPersonHidden.invoke(null, requestedHidden);
                if (requestedHidden)
                {
                    disablePunchyTemporarily();
                }
                else
                {
                    restorePunchyIfNeeded();
                }
                hidden = requestedHidden;
            }
            catch (ReflectiveOperationException | RuntimeException exception)
            {
                // After a failure, hidden keeps its old value, and the unavailable flag makes
                // later resolve calls return false, so no further push is tried.
                warnOnce("Failed to update Punchy's arm visibility. Compat is disabled.", exception);
                unavailable = true;
            }
        }

        private void disablePunchyTemporarily() throws ReflectiveOperationException
        {
            Object data = getConfigData();
            if (data == null || enableMod == null)
            {
                return;
            }

            // Records the flag's current value. If the user had already turned the flag off,
            // restoreEnableMod stays false and the flag is never touched.
            enableModBeforeHide = enableMod.getBoolean(data);
            restoreEnableMod = enableModBeforeHide;
            if (enableModBeforeHide)
            {
                enableMod.setBoolean(data, false);
            }
        }

        private void restorePunchyIfNeeded() throws ReflectiveOperationException
        {
            if (!restoreEnableMod)
            {
                return;
            }

            Object data = getConfigData();
            if (data != null && enableMod != null)
            {
                // Restores the saved value, which is true whenever this branch runs, then clears
                // the marker so a second show request changes nothing.
                enableMod.setBoolean(data, enableModBeforeHide);
            }
            restoreEnableMod = false;
        }

        private Object getConfigData() throws ReflectiveOperationException
        {
            if (configData == null)
            {
                return null;
            }

            // DATA is static. If it has not been filled yet, the config is loaded once and the
            // field is read again. The result may still be null.
            Object data = configData.get(null);
            if (data == null && loadConfig != null)
            {
                loadConfig.invoke(null);
                data = configData.get(null);
            }
            return data;
        }

        private void warnOnce(String message, Throwable exception)
        {
            if (!warned)
            {
                // Reflective calls wrap the real error in InvocationTargetException, so unwrap
                // logs the underlying cause.
                PunchyCombatCompatMod.LOGGER.warn(message, unwrap(exception));
                warned = true;
            }
        }
    }

    private static final class EpicFightBridge
    {
        private Method getLocalPlayerPatch;
        private Method isEpicFightMode;
        private Method getPlayerMode;
        private boolean resolved;
        private boolean unavailable;
        private boolean warned;

        boolean isCombatPresentationActive(LocalPlayer player)
        {
            if (!resolve())
            {
                return false;
            }

            try
            {
                // getLocalPlayerPatch is called statically with the player. A null patch means
                // epicfight is not tracking this player.
                Object playerPatch = getLocalPlayerPatch.invoke(null, player);
                if (playerPatch == null)
                {
                    return false;
                }
                // The flag method is tried first. getPlayerMode, if present, is a second check
                // that compares the mode's text with EPICFIGHT, ignoring case.
                if (Boolean.TRUE.equals(isEpicFightMode.invoke(playerPatch)))
                {
                    return true;
                }

                if (getPlayerMode == null)
                {
                    return false;
                }

                Object mode = getPlayerMode.invoke(playerPatch);
                return mode != null && "EPICFIGHT".equalsIgnoreCase(mode.toString());
            }
            catch (ReflectiveOperationException | RuntimeException exception)
            {
                warnOnce("Failed to read Epic Fight's player mode; its integration is disabled.", exception);
                // Any failure during a call disables this bridge for good, so the error is not
                // raised again on every tick.
                unavailable = true;
                return false;
            }
        }

        private boolean resolve()
        {
            if (unavailable)
            {
                return false;
            }
            if (resolved)
            {
                return true;
            }

            try
            {
                ClassLoader loader = ClientCompatHandler.class.getClassLoader();
                Class<?> capabilities = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities", false, loader);
                Class<?> playerPatch = Class.forName("yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch", false, loader);

                getLocalPlayerPatch = capabilities.getMethod("getLocalPlayerPatch", LocalPlayer.class);
                // Takes whichever of the two method names exists, and fails the resolve only if
                // neither does.
                isEpicFightMode = firstNoArgMethod(playerPatch, "isEpicFightMode", "isBattleMode");
                getPlayerMode = optionalNoArgMethod(playerPatch, "getPlayerMode");
                resolved = true;
                return true;
            }
            catch (ReflectiveOperationException | LinkageError exception)
            {
                unavailable = true;
                warnOnce("Epic Fight's 1.21.1 API could not be resolved; its integration is disabled.", exception);
                return false;
            }
        }

        private void warnOnce(String message, Throwable exception)
        {
            if (!warned)
            {
                PunchyCombatCompatMod.LOGGER.warn(message, unwrap(exception));
                warned = true;
            }
        }
    }

    private static final class BetterCombatBridge
    {
        private Class<?> clientApi;
        private Method isWeaponSwingInProgress;
        private Method getSwingProgress;
        private boolean resolved;
        private boolean unavailable;
        private boolean warned;

        boolean isWeaponSwingInProgress(Minecraft minecraft)
        {
            // The Minecraft instance must implement the bettercombat client interface. If it does
            // not, the result is false without marking the bridge unavailable.
            if (!resolve() || minecraft == null || !clientApi.isInstance(minecraft))
            {
                return false;
            }

            try
            {
                // A direct swing flag is used when available. Otherwise swing progress is read.
                if (isWeaponSwingInProgress != null)
                {
                    return Boolean.TRUE.equals(isWeaponSwingInProgress.invoke(minecraft));
                }

                Object progress = getSwingProgress.invoke(minecraft);
                // A progress value below 0.999 counts as a swing in progress: 0.5 returns true,
                // 1.0 returns false, and a non-number result returns false.
                return progress instanceof Number number && number.floatValue() < 0.999F;
            }
            catch (ReflectiveOperationException | RuntimeException exception)
            {
                unavailable = true;
                warnOnce("Failed to read Better Combat's swing state; its integration is disabled.", exception);
                return false;
            }
        }

        private boolean resolve()
        {
            if (unavailable)
            {
                return false;
            }
            if (resolved)
            {
                return true;
            }

            try
            {
                clientApi = Class.forName(
                        "net.bettercombat.api.MinecraftClient_BetterCombat",
                        false,
                        ClientCompatHandler.class.getClassLoader());
                isWeaponSwingInProgress = optionalNoArgMethod(clientApi, "isWeaponSwingInProgress");
                getSwingProgress = optionalNoArgMethod(clientApi, "getSwingProgress");
                // At least one of the two methods must exist. Otherwise resolve fails and the
                // bridge is disabled, the same as if the class were missing.
                if (isWeaponSwingInProgress == null && getSwingProgress == null)
                {
                    throw new NoSuchMethodException(clientApi.getName());
                }
                resolved = true;
                return true;
            }
            catch (ReflectiveOperationException | LinkageError exception)
            {
                unavailable = true;
                warnOnce("Better Combat's 1.21.1 API could not be resolved; its integration is disabled.", exception);
                return false;
            }
        }

        private void warnOnce(String message, Throwable exception)
        {
            if (!warned)
            {
                PunchyCombatCompatMod.LOGGER.warn(message, unwrap(exception));
                warned = true;
            }
        }
    }

    private static Method firstNoArgMethod(Class<?> owner, String... names) throws NoSuchMethodException
    {
        Method method = optionalNoArgMethod(owner, names);
        if (method != null)
        {
            return method;
        }
        throw new NoSuchMethodException(owner.getName());
    }

    private static Method optionalNoArgMethod(Class<?> owner, String... names)
    {
        for (String name : names)
        {
            try
            {
                // getMethod finds only public methods, including inherited ones. The first name in
                // argument order that exists wins.
                return owner.getMethod(name);
            }
            catch (NoSuchMethodException ignored)
            {
            }
        }
        // Returns null when no name matches, which lets callers treat the method as optional.
        return null;
    }

    private static Throwable unwrap(Throwable throwable)
    {
        if (throwable instanceof InvocationTargetException invocation && invocation.getCause() != null)
        {
            // A reflective call wraps whatever the target throws. The cause is returned when it
            // exists, and any other throwable is returned as is.
            return invocation.getCause();
        }
        return throwable;
    }
}
