/*
 * Declares a customizer that works against a registry service and a help service, and notifies
 * registered CustomizerListeners.
 */
package com.pelrara.export;

public interface ApplicationCustomizer
{
    void customize(DesktopRegistryService reg, GenericHelpService help);
    void addCustomizerListener(CustomizerListener listener);
    void removeCustomizerListener(CustomizerListener listener);
}
