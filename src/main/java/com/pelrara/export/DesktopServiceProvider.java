package com.pelrara.export;

/**
 * All Services should provide this interface.
 */

public interface DesktopServiceProvider
    extends ManagedResource
{
    public String getServiceName();
}
