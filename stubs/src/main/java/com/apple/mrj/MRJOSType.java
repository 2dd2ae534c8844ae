/*
 * Stand-in for the Mac OS runtime's four-character file type (com.apple.mrj), which is outside
 * code. It only holds the code.
 */
package com.apple.mrj;

public class MRJOSType
{
    int code;

    public MRJOSType(int code)
    {
        this.code = code;
    }
}
