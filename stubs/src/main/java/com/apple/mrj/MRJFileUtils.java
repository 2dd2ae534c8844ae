/*
 * Stand-in for the Mac OS runtime's file utilities (com.apple.mrj), which are outside code. This
 * is a noop class: no Mac OS special folder is found and file types are not set.
 */
package com.apple.mrj;

import java.io.File;
import java.io.FileNotFoundException;

public class MRJFileUtils
{
    public static final MRJOSType kAppleMenuFolderType = new MRJOSType(0x616d6e75);
    public static final MRJOSType kDesktopFolderType = new MRJOSType(0x6465736b);
    public static final MRJOSType kPreferencesFolderType = new MRJOSType(0x70726566);

    public static File findFolder(MRJOSType folderType) throws FileNotFoundException
    {
        throw new FileNotFoundException("no Mac OS folder " + folderType.code);
    }

    public static void setFileTypeAndCreator(File file, MRJOSType type, MRJOSType creator) {}
}
