/*
 * Declares the service manager. Providers are added and removed under an interface name, and
 * requestService looks one up by that name, optionally narrowed by a filter string. Each call can
 * throw DesktopServicesException.
 */
package com.pelrara.export;

public interface DesktopService
{
    public static final String LOTUS_DESKTOP_SERVICE_MANAGER = "Lotus Desktop Service Manager";

    public void addServiceProvider(String interfacename, DesktopServiceProvider service)
        throws DesktopServicesException;

    public DesktopServiceProvider requestService(String interfacename, String filter)
        throws DesktopServicesException;

    public DesktopServiceProvider requestService(String interfacename)
        throws DesktopServicesException;

    public void removeServiceProvider(String interfacename, DesktopServiceProvider service)
        throws DesktopServicesException;
}
