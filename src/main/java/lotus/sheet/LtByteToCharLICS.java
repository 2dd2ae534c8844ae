package lotus.sheet;

/**
 * Decodes LICS text, the character set of WK1 files. Bytes 0x00 to 0x7F are ASCII, and 0xA0 to
 * 0xFF stand for the Latin-1 characters of the same code. 0x80 to 0x9F, the LICS compose and
 * overstrike codes, have no single character and give the substitution character.
 */
public class LtByteToCharLICS extends LtByteToCharSingleByte {

public LtByteToCharLICS()
{
   LtbyteToCharTable = new char[256];
   // index i stands for the byte value i - 128
   for (int i = 0; i < 256; i++)
   {
      // (i + 128) & 0xFF recovers the unsigned byte. Index 0 is 0x80, which gives U+FFFD, and
      // index 200 is 0x48, which gives 'H'.
      int b = (i + 128) & 0xFF;
      LtbyteToCharTable[i] = (b >= 0x80 && b < 0xA0) ? '\ufffd' : (char) b;
   }
}

} // End of LtByteToCharLICS
