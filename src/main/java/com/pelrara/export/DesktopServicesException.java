/*
 * A checked exception that carries an int type code, DUPLICATESERVICE through INVALIDPROVIDER (1
 * to 4), and an optional message.
 */
package com.pelrara.export;

public class DesktopServicesException
    extends Exception
{
    public static final int DUPLICATESERVICE = 1;
    public static final int INVALIDSERVICE = 2;
    public static final int SERVICENOTFOUND = 3;
    public static final int INVALIDPROVIDER = 4;

    /**
     * Starts at 0, which matches none of the named codes, but both constructors overwrite it with
     * the caller's value.
     */
    protected int type = 0;

    public int getType()
    {
        return type;
    }
    public DesktopServicesException(int type)
    {
        super();
        this.type = type;
    }
    public DesktopServicesException(int type, String message)
    {
        super(message);
        this.type = type;
    }
}
