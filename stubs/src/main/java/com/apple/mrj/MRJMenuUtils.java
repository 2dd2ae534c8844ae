/*
 * Stand-in for the Mac OS runtime's menu utilities (com.apple.mrj), which are outside code. This
 * is a noop class: command keys are not set.
 */
package com.apple.mrj;

import java.awt.MenuItem;

public class MRJMenuUtils
{
    public static void setMenuItemCmdKey(MenuItem item, char key) {}
}
