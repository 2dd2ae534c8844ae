package lotus.sheet;

/**
 * Encodes text as LICS, the character set of WK1 files: the inverse of LtByteToCharLICS. A
 * character that LICS cannot hold gives the substitution byte.
 */
public class LtCharToByteLICS extends LtCharToByteConverter {

public LtCharToByteLICS() {}

public void reset()
{
   charOff = 0;
   byteOff = 0;
}

/**
 * Each char gives exactly one byte.
 */
public int convert(char[] c, int charOff, int charEnd, byte[] b, int byteOff, int byteEnd)
{
   this.charOff = charOff;
   this.byteOff = byteOff;
   while (this.charOff < charEnd)
   {
      char ch = c[this.charOff];
      // These are exactly the chars the decoder maps back. 0x80 to 0x9F and anything above 0xFF
      // take the substitution byte.
      if (ch < 0x80 || (ch >= 0xA0 && ch <= 0xFF))
         b[this.byteOff] = (byte) ch;
      else
         b[this.byteOff] = subBytes[0];
      this.charOff++; this.byteOff++;
   }
   // This equals the number of chars consumed, since each char writes one byte.
   return this.byteOff - byteOff;
}

/**
 * The conversion keeps no state, so flush writes nothing.
 */
public int flush(byte[] b, int byteOff, int byteEnd)
{
   reset();
   return 0;
}

public int getMaxBytesPerChar() { return 1; }

} // End of LtCharToByteLICS
