/*
 * Stand-in for the browser's security API (com.ms.security), which is outside code. This is a
 * noop class: every assert and deny does nothing, so callers proceed as if the permission were
 * granted.
 */
package com.ms.security;

public class PolicyEngine
{
    public static void assertPermission(PermissionID id) {}

    public static void denyPermission(PermissionID id) {}
}
