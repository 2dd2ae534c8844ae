/*
 * Stand-in for the browser's security API (com.ms.security), which is outside code. This is a
 * noop class: the permissions name what the callers assert and deny.
 */
package com.ms.security;

public class PermissionID
{
    public static final PermissionID FILEIO = new PermissionID();
    public static final PermissionID NETIO = new PermissionID();
    public static final PermissionID PRINTING = new PermissionID();
    public static final PermissionID PROPERTY = new PermissionID();
    public static final PermissionID SYSTEM = new PermissionID();
}
