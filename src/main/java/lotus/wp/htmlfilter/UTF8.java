/*
 * Converts between 16-bit chars and UTF-8 sequences of one to three bytes.
 */
package lotus.wp.htmlfilter;

class UTF8
{

    UTF8()
    {
        cUTFBytes = new byte[4];
    }

    int UTFCount(char c)
    {
        // Char 0 falls through to the two-byte form, as in Java's modified UTF-8.
        if(c >= '\001' && c <= '\177')
            return 1;
        return c <= '\u07FF' ? 2 : 3;
    }

    /**
     * The bytes array must hold at least three entries. Example: 0xE9 gives 0xC3 (0xC0|3), then
     * 0xA9 (0x80|0x29), and returns 2.
     */
    int CharToUTF(char c, byte bytes[])
    {
        int i;
        if(c >= '\001' && c <= '\177')
        {
            bytes[0] = (byte)c;
            i = 1;
        } else
        if(c > '\u07FF')
        {
            bytes[0] = (byte)(0xe0 | c >> 12 & 0xf);
            bytes[1] = (byte)(0x80 | c >> 6 & 0x3f);
            bytes[2] = (byte)(0x80 | c & 0x3f);
            i = 3;
        } else
        {
            bytes[0] = (byte)(0xc0 | c >> 6 & 0x1f);
            bytes[1] = (byte)(0x80 | c & 0x3f);
            i = 2;
        }
        return i;
    }

    /**
     * A top bit of 0 gives 1, a top pattern of 110 gives 2, and any other lead gives 3.
     */
    int IsUTFLeader(byte lead)
    {
        if((lead & 0x80) == 0)
            return 1;
        if((lead & 0xe0) == 192)
            return 2;
        else
            return 3;
    }

    char UTFToChar(int i)
    {
        return (char)i;
    }

    /**
     * The masks drop the marker bits, so sign-extended byte values decode correctly.
     */
    char UTFToChar(int i, int j)
    {
        return (char)((i & 0x1f) << 6 | j & 0x3f);
    }

    char UTFToChar(int i, int j, int k)
    {
        return (char)((i & 0xf) << 12 | (j & 0x3f) << 6 | k & 0x3f);
    }

    byte cUTFBytes[];
}
