/*
 * Declares the typed slots that a PropertyObject's getProperties writes its state into and
 * setProperties reads it back from, while the subclass decides how the values are stored. Each
 * getter returns its defValue argument when the keyword holds nothing. Every setter except
 * setObjectArray receives the default beside the value, so the subclass can compare the two before
 * storing.
 */
package marimba.persist;

import java.awt.Color;
import java.awt.Font;

/**
 * Properties indexed by keywords. Every setter takes the value and its
 * default; every getter takes the default that a missing keyword gives.
 *
 * @see PropertyObject
 */
public abstract class PropertyList
{
    public abstract boolean getBoolean(String keyword, boolean defValue);
    public abstract int getInteger(String keyword, int defValue);
    public abstract long getLong(String keyword, long defValue);
    public abstract String getString(String keyword, String defValue);
    /**
     * Options are read and written as int values, and both getOption and setOption take the
     * Options object beside the keyword.
     */
    public abstract int getOption(String keyword, Options opts, int defValue);
    public abstract Color getColor(String keyword, Color defValue);
    public abstract Font getFont(String keyword, Font defValue);
    public abstract String getURL(String keyword, String defValue);
    public abstract Object getObject(String keyword, Object defValue);
    public abstract byte[] getByteArray(String keyword, byte[] defValue);
    public abstract Object[] getObjectArray(String keyword, Object[] defValue);

    public abstract void setBoolean(String keyword, boolean value, boolean defValue);
    public abstract void setInteger(String keyword, int value, int defValue);
    public abstract void setLong(String keyword, long value, long defValue);
    public abstract void setString(String keyword, String value, String defValue);
    public abstract void setOption(String keyword, Options opts, int value, int defValue);
    public abstract void setColor(String keyword, Color value, Color defValue);
    public abstract void setFont(String keyword, Font value, Font defValue);
    public abstract void setURL(String keyword, String value, String defValue);
    public abstract void setObject(String keyword, Object value, Object defValue);
    public abstract void setByteArray(String keyword, byte[] value, byte[] defValue);
    /**
     * Unlike the other setters, this one takes a count where the others take a default, so an
     * object array has no default to be compared with.
     */
    public abstract void setObjectArray(String keyword, int nValues, Object[] value);
}
