package lotus.sheet;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public abstract class LtByteToCharConverter {
protected boolean subMode = true;
protected char subChars[] = {0xFFFD};
protected int charOff, byteOff;
public LtByteToCharConverter() {}
public abstract void reset();

/**Enables/disables substitution mode. Converter objects are initialized in
substitution mode, and the mode is persistent between calls to convert().**/
public void setSubstitutionMode(boolean onOff) {
   subMode = onOff;
}


/**Converts a sequence of bytes to a sequence of chars. Bytes from
byteOff to byteEnd-1 will be converted and stored in c, starting at
charOff. Returns the number of chars written.*/
public abstract int convert(byte[] b, int byteOff, int byteEnd, char[] c, int charOff, int charEnd);

/**Maximum number of characters that may be written for any given byte.*/
public int getMaxCharsPerByte() { return 1; }

/**Returns the next unconverted output char index.*/
public int nextCharIndex() { return charOff; }

/**Returns the next unconverted input byte index.*/
public int nextByteIndex() { return byteOff; }


/**
 * Decodes the whole input at once. The output buffer is sized at the input length times the
 * chars-per-byte limit, which is enough for the worst case.
 */
public char[] convertAll(byte bSrc[], Locale loc, String encoding) throws UnsupportedEncodingException
{
   char cDest[] = new char[bSrc.length * getMaxCharsPerByte()];
   reset();
   char cNew[];
   // For Chinese, Korean and Japanese locales the JDK decoder is used in place of this converter.
   if ((loc.getLanguage().equals("zh")) || (loc.getLanguage().equals("ko")) || (loc.getLanguage().equals("ja"))) {
      // CJK text is decoded with the given Java encoding
      char[] temp = new String(bSrc, encoding).toCharArray();
      // This result has the same length as the decoded text.
      cNew = new char[temp.length];
      System.arraycopy(temp, 0, cNew, 0, temp.length);
      return cNew;
   }
   else {
		int size = convert(bSrc, 0, bSrc.length,cDest, 0, cDest.length  );
		// Passing the byte index as the char offset works only when one byte gives one char.
		int flsh = flush(cDest,nextByteIndex(), cDest.length);
		size+=flsh;

		cNew= new char[size];
		System.arraycopy(cDest,0,cNew,0,size);
		return cNew;
  }
}


/**
 * Picks the converter class by name suffix; an unknown suffix returns null instead of throwing, so
 * callers must check for null.
 */
public static LtByteToCharConverter getConverter(String iso) throws UnsupportedEncodingException
{
   String theClassName = "";

   try
   {
      theClassName = "lotus.sheet.LtByteToChar"+iso;
      return (LtByteToCharConverter)(Class.forName(theClassName).newInstance());
   }
   catch(IllegalAccessException e) { throw new UnsupportedEncodingException(); }
   catch(ClassNotFoundException e)
   {
      System.out.println("LICS-UNICODE Class "+theClassName+" not found");
      return null;
   }
   catch(InstantiationException e) { throw new UnsupportedEncodingException(); }
}

/*Flushes any remaining conversion state into cbuf starting at charOff and returns
the number of chars written.*/
public abstract int flush(char[] cbuf, int charOff, int charEnd);
/**Lets you set the character(s) to substitute for invalid sequences when in convert() in
substitution mode. If the length of chars passed to setSubstitutionChars() is longer
than getMaxCharsPerByte(), it will throw an IllegalArgumentException.*/
public void setSubstitutionChars(char[] subStr) throws IllegalArgumentException
{
   if(subStr . length > getMaxCharsPerByte()) {
      throw new IllegalArgumentException();
   } else {
      subChars = new char[subStr.length];
      System.arraycopy(subStr, 0, subChars, 0, subStr.length);
   }
}

} // End of LtByteToCharConverter
