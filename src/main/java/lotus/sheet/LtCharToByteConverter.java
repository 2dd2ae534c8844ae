package lotus.sheet;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public abstract class LtCharToByteConverter {
protected boolean subMode = true;
protected byte subBytes[]= {(byte)'?'};
protected int charOff, byteOff;
public LtCharToByteConverter() {}
public abstract void reset();
public void setSubstitutionMode(boolean onOff) {
   subMode = onOff;
}



public abstract int convert(char[] c, int charOff, int charEnd, byte[] b, int byteOff, int byteEnd);
public int nextCharIndex() { return charOff; }



/**
 * Sized at the input length times the bytes-per-char limit, e.g. 10 chars at 2 bytes gives 20.
 */
public byte[] convertAll(char[] cSrc, Locale loc, String encoding) throws UnsupportedEncodingException
{
   reset();
   byte bDest[] = new byte[cSrc.length * getMaxBytesPerChar()];
   byte bNew[];
   // For Chinese, Korean and Japanese locales the JDK encoder is used.
   if ((loc.getLanguage().equals("zh")) || (loc.getLanguage().equals("ko")) || (loc.getLanguage().equals("ja"))) {
      // CJK text is encoded with the given Java encoding
      String temp = new String(cSrc);
      bNew = temp.getBytes(encoding);
      return bNew;
   }
   else {
						int basSize = convert(cSrc, 0,cSrc.length, bDest,0, bDest.length);
			 			int flsSize = flush(bDest,nextByteIndex(),bDest.length);
			 			// Only the used part of bDest is copied out.
			 			int tempSize = basSize + flsSize;
						bNew = new byte[tempSize];
						System.arraycopy(bDest, 0, bNew, 0, tempSize);
	        	return bNew;
   }
}

/**Maximum number of bytes that may be written for any given char.*/
public abstract int getMaxBytesPerChar();

/**Lets you set the byte(s) to substitute for invalid sequences when in convert() in
substitution mode. If the length of bytes passed to setSubstitutionBytes() is longer
than getMaxBytesPerChar(), it will throw an IllegalArgumentException.*/

public void setSubstitutionBytes(byte[] subStr) throws IllegalArgumentException
{
   if(subStr . length > getMaxBytesPerChar())
   {
      throw new IllegalArgumentException();
   } else {
      subBytes = new byte[subStr.length];
      System.arraycopy(subStr, 0, subBytes, 0, subStr.length);
   }
}

/**
 * An unknown suffix returns null, not an exception.
 */
public static LtCharToByteConverter getConverter(String iso) throws UnsupportedEncodingException
{
   String theClassName = "";

   try
   {
      theClassName = "lotus.sheet.LtCharToByte"+iso;
      return (LtCharToByteConverter)(Class.forName(theClassName).newInstance());
   }
   catch(ClassNotFoundException e) {
      System.out.println("UNICODE-LICS Class "+theClassName+" not found");
      return null;
   }
   catch(IllegalAccessException e) { throw new UnsupportedEncodingException(); }
   catch(InstantiationException e) { throw new UnsupportedEncodingException(); }
}

public abstract int flush(byte[] b, int byteOff, int byteEnd);
public int nextByteIndex() { return byteOff; }


/**
 * Runs a trial conversion into a 3-byte buffer, but the answer is always true whatever the result.
 */
public boolean canConvert(char c) {
        char cSrc[] = new char[1];
        byte bDest[] = new byte[3];
	cSrc[0]=c;
	convert(cSrc, 0,1, bDest,0, 3);
	return true;
}




} // End of LtCharToByteConverter
