// Stand-in for NeoForge's loader: the physical sides a mod can be loaded on.
package net.neoforged.api.distmarker;

public enum Dist
{
    /**
     * This stub has only CLIENT, while NeoForge also has DEDICATED_SERVER.
     */
    CLIENT
}
