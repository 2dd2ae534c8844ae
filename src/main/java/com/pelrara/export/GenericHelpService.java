package com.pelrara.export;

import java.net.URL;

/**
 * Shows help content at a URL.
 */
public interface GenericHelpService
{
    /**
     * Frame name used to target help display.
     */
    public static final String HELP_FRAME = "_desktophelp";
    void showHelp(URL url);
}
