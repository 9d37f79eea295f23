package com.fenlatia.punchycombatcompat;

import com.mojang.logging.LogUtils;
import com.fenlatia.punchycombatcompat.client.ClientCompatHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * Hides Punchy's generic combat-adapted first-person arms only for firearms or
 * while supported melee-combat mods have taken over the player's action.
 */
@Mod(value = PunchyCombatCompatMod.MOD_ID, dist = Dist.CLIENT)
public final class PunchyCombatCompatMod
{
    public static final String MOD_ID = "punchy_epicfight_compat";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both listeners run the same idempotent update, so the hidden state is refreshed every client
     * tick and again just before the hand renders.
     */
    public PunchyCombatCompatMod()
    {
        NeoForge.EVENT_BUS.addListener(ClientCompatHandler::onClientTick);
        NeoForge.EVENT_BUS.addListener(ClientCompatHandler::onRenderHand);
    }
}
