package lotus.sheet;

/**This class supports single-byte stateless converters. Subclasses define
LtbyteToCharTable, a 256-entry byte-to-char mapping indexed by the
signed byte value plus 128. Entries of 0xFFFD are replaced by the
substitution character.*/

public abstract class LtByteToCharSingleByte extends LtByteToCharConverter {
/**
 * Holds 256 entries; index 0 stands for byte -128.
 */
protected char LtbyteToCharTable[];

public LtByteToCharSingleByte() {}

public void reset()
{
   byteOff = 0;
   charOff = 0;
}

/**
 * Each byte gives exactly one char, so c needs room for byteEnd-byteOff chars; charEnd is not
 * checked.
 */
public int convert(byte[] b, int byteOff, int byteEnd, char[] c, int charOff, int charEnd)
{
   char mapping;
   this.charOff = charOff;
   this.byteOff = byteOff;
   while(this.byteOff < byteEnd)
   {
      // Adding 128 turns the signed byte range -128..127 into 0..255.
      mapping = LtbyteToCharTable[b[this.byteOff] + 128];
      if (mapping != '\ufffd')
         c[this.charOff] = mapping;
      else
         c[this.charOff] = subChars[0];
      this.charOff++; this.byteOff++;
   }
   return this.charOff- charOff;
}

/**
 * Single-byte conversion keeps no state, so flush writes nothing and only resets the offsets.
 */
public int flush(char[] cbuf, int charOff, int charEnd)
{
   byteOff = 0;
   this.charOff = 0;
   return 0;
}

} // End of LtByteToCharSingleByte
