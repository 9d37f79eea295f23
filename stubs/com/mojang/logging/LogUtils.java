// Stand-in for Minecraft's logging helper: hands out plain slf4j loggers.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogUtils
{
    private LogUtils()
    {
    }

    /**
     * Names the logger after the class that asks for it, as the game does.
     */
    public static Logger getLogger()
    {
        return LoggerFactory.getLogger(
                StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
