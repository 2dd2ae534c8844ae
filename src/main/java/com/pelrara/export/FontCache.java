/*
 * A synchronized, static cache of AWT Fonts, so repeated requests for the same name, style and
 * size get the cached instance. getFont scans the cache linearly. On a miss it appends a new Font,
 * growing the array in chunks, or, once the cache is full, returns an uncached Font. purge empties
 * the cache, and deleteFont removes one entry by identity.
 */
package com.pelrara.export;

import java.awt.Font;

public class FontCache
{
    /**
     * The array grows 100 slots at a time, when the count reaches 0, 100 and 200, so its size
     * never passes 300.
     */
    private static final int     MaxSize    = 300;
    private static final int     ChunkSize  = 100;
    private static int           ArraySize  = 0;
    private static int           ArrayCount = 0;
    private static Font[]        FontArray  = null;

    public synchronized static Font getFont(String name, int style, int size)
    {
        Font rc = null;

        for (int i = 0; i < ArrayCount; i++)
        {
            // Names compare without regard to case, so "serif" finds a cached "Serif" of the same
            // size and style.
            if ((FontArray[i].getSize() == size) &&
                (FontArray[i].getStyle() == style) &&
                (name.equalsIgnoreCase(FontArray[i].getName())))
            {
                rc = FontArray[i];

                break;
            }
        }

        // If we did not find a match then manage the list
        if (rc == null)
        {
            // At 300 entries the new Font is returned but not stored, so each later miss creates
            // another Font.
            if (ArrayCount == MaxSize)
            {
                rc = new Font(name, style, size);
            }
            else
            {
                if (ArrayCount == ArraySize)
                {
                    Font[] tempArray = new Font[ArraySize + ChunkSize];

                    if (FontArray != null)
                    {
                        System.arraycopy(FontArray, 0, tempArray, 0, ArrayCount);
                    }

                    FontArray = tempArray;
                    ArraySize += ChunkSize;
                }

                FontArray[ArrayCount] = new Font(name, style, size);
                rc = FontArray[ArrayCount];
                ArrayCount++;
            }
        }
        return rc;
    }

    public synchronized static void purge()
    {
        ArrayCount = 0;
        ArraySize = 0;
        FontArray = null;
    }

    public synchronized static void deleteFont(Font font)
    {
        for (int i = 0; i < ArrayCount; i++)
        {
            // The comparison is by reference, so only a Font that came from this cache is removed.
            // The entries after it shift left by one, and the freed last slot is set to null.
            if (font == FontArray[i])
            {
                System.arraycopy(FontArray, i+1, FontArray, i, (ArrayCount-i-1));
                ArrayCount--;
                FontArray[ArrayCount] = null;
                break;
            }
        }
        return;
    }
}
