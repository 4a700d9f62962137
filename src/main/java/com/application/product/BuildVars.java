/*
 * Holds build-time switches for debug output, analytics and sync. Every flag except
 * DEBUG_SCREENSHOT_HOME is a final constant, so changing one needs a rebuild.
 */
package com.application.product;

public class BuildVars
{
    public static final boolean DEBUG                        = false;
    public static final boolean DEBUG_APP_LIFECYCLE          = false;
    public static final boolean DEBUG_VERSION                = false;
    public static final boolean DEBUG_API                    = false;
    public static final boolean DEBUG_STETHO                 = false;

    public static final boolean ENABLE_MIXPANEL              = false;

    /**
     * True when DEBUG or DEBUG_APP_LIFECYCLE is on; with both false as set here, it is false.
     */
    public static final boolean IS_DEBUG_LOG_SHOW            = DEBUG || DEBUG_APP_LIFECYCLE;

    public static final boolean IS_AUTOSYNC                  = true;

    /**
     * Not final, so unlike the other flags this can be changed while the app runs.
     */
    public static boolean DEBUG_SCREENSHOT_HOME      = true;

    public static final boolean DEBUG_PIN            = true;
}
