/*
 * Static helpers shared across the scheduler: character tests, a number scanner, tokenizers, date
 * comparison and parsing, AWT bevel drawing, typed access to raw Vectors, class-name splitting and
 * ID generation. StringToDouble is built from ScanFloatStart, ScanEndDigits, SubString and
 * String2Long, and SubString takes an inclusive end index, so callers pass one less than an
 * exclusive end. The tokenizers write each token into a caller-supplied buffer and return the
 * index from which the next scan should continue. The two ID generators share the static counters
 * m_nIDOffset and m_nIntIDOffset, which each call increments.
 */
package lotus.scheduler;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

class CGlobals
{
//***************************************************
// CONSTANTS
//***************************************************

   public final static int	TODO_OP_NONE = 200;

//***************************************************
// IMPLEMENTATION HELPER FUNCTIONS
//***************************************************
    static boolean IsCharAlpha(char c)
    {
	// Only ASCII letters count, so accented letters are treated as separators by IsSeparator.
	if (((c >= 'a') && (c <= 'z')) ||
	    ((c >= 'A') && (c <= 'Z')))
	    return (true);
	else
	    return (false);
    }

    static boolean IsNumeric(char c)
    {
	if ((c >= '0') && (c <= '9'))
	    return (true);
	else
	    return (false);
    }

    static boolean IsSeparator(char c)
    {
	// Any character that is not an ASCII letter or digit, including space and '.', is a separator.
	if ((!IsCharAlpha(c)) && (!IsNumeric(c)))
	    return (true);
	else
	    return (false);
    }

    static boolean IsAlphaNum(char c)
    {
	if (IsCharAlpha(c) || IsNumeric(c))
	    return (true);
	else
	    return (false);
    }

    static boolean IsLower(char c)
    {
	if ((c >= 'a') && (c <= 'z'))
	    return (true);
	else
	    return (false);
    }


    static double StringToDouble(StringBuffer strData)
    {
	int nPos, nStart, nEnd;
	double dFloat, dPow;
	StringBuffer strTemp = new StringBuffer();

	// Reads an unsigned decimal: no sign or exponent is recognised, so "-2.5" gives 2.5 and "1e3"
	// gives 1.0. Text with no digit or '.' gives 0.0.
	if (strData.length() == 0)
	    return (0.0);

	// The following scan and grab the double from the string

	dFloat = 0.0;
	// Example "ab12.34x": the scan starts at index 2, the digits "12" end at 4, and '.' at 4 leads
	// to fraction digits at 5..6, giving 12 + 0.3 + 0.04.
	nPos = ScanFloatStart(strData);

	if (nPos != -1)
	{
	    if (IsNumeric(strData.charAt(nPos)))
	    {
		nStart = nPos;
		nPos = ScanEndDigits(strData, nPos);
		// SubString's end is inclusive, so the character after the digits is also copied;
		// String2Long stops at the first non-digit, so it does not change the value.
		strTemp = SubString(strData, nStart, nPos);
	        dFloat = String2Long(strTemp);
	    }

	    if ((nPos < strData.length()) && (strData.charAt(nPos) == '.'))
	    {
		nStart = nPos + 1;
		nEnd = ScanEndDigits(strData, nPos + 1);
		// ScanEndDigits returns an exclusive end, hence the minus one for the inclusive SubString.
		// A text like ".5" skips the integer part and yields 0.5.
		strTemp = SubString(strData, nStart, nEnd - 1);
		dPow = 0.1;
		for (int i = 0; i < strTemp.length(); i++)
		{
		    dFloat += (double)(strTemp.charAt(i) - '0')*(dPow);
		    dPow /= 10.0;
		}
		return (dFloat);
	    }
	}

	return (dFloat);
    }


    // Converts the digits at the start of the buffer into a long.
    static long String2Long(StringBuffer strLong)
    {
	int nLen=0;
	int i = 0;
	int nSpaces = 0;
	long lPower = 1;
	long nLong = 0;
	  		  			    
	// Leading spaces are skipped and the first other non-digit ends the number, so "  42x" gives
	// 42; no sign is handled, and text without leading digits gives 0.
	while(nSpaces < strLong.length() && strLong.charAt(nSpaces) == ' ')
	{
	    nSpaces++;
	}

	int strLen = strLong.length();
	i = nLen = nSpaces;
	char ch = (i < strLen) ? strLong.charAt(i) : ' ';
	// nLen ends as the index one past the last digit, and lPower as 10 to the digit count, which
	// the following loop divides back down.
	while ((i < strLen) && (ch >= '0') && (ch <= '9'))
	{
	    nLen++;
	    lPower *= 10;
	    i++;
	    if (i < strLen)
	    {
  	        ch = strLong.charAt(i);
	    }
	    else
	    {
	        break;
	    }
	}
	// lPower starts at 10 to the number of digits and is divided once per digit, so "42" gives
	// 40 + 2.
	for (i = nSpaces; i < nLen; i++)
	{
	    lPower /= 10;
	    nLong += (lPower)*(strLong.charAt(i)-'0');
	}

	return (nLong);
    }
        

    // Here we find the beginning of the value (double) we are looking for
    static int ScanFloatStart(StringBuffer strData)
    {
	int nPos = 0;

	if (strData.length() == 0)
	{
	    // An empty buffer yields 0 here rather than -1; StringToDouble returns early on empty
	    // input and never reaches this.
	    return 0;
	}

	int nLen = strData.length();
	char ch = strData.charAt(nPos);
	while (nPos < nLen)
	{
	    if (IsNumeric(ch) || (ch == '.'))
	    {
		break;
	    }
	    else
	    {
		nPos++;
		if (nPos < nLen)
		    ch = strData.charAt(nPos);
	    }
	}
		
	if ((nPos >= nLen) || (nLen == 0))
       	{
	    // -1 means no digit or '.' exists, for example in "abc".
	    nPos = -1;
        }

        return (nPos);
    }


    // Here we find the end of the continuous numbers we are looking for.
    static int ScanEndDigits(StringBuffer strData, int nPos)
    {
	int nLen = strData.length();

	// Returns the index of the first non-digit at or after nPos, or the length: "12.34" from 0
	// gives 2.
	for (int i = nPos; i < nLen; i++)
	{
	    if (!IsNumeric(strData.charAt(i)))
	    {
		return (i);
	    }
	}
	return (nLen);
    }



    /**
     * Like StringToken, but after the token it also skips the run of consecutive separators. It
     * returns the index of the last separator in that run, so a caller's loop increment lands on
     * the next token. For "a,,b" with "," from 0 the token is "a" and the result is 2; text that
     * ends without a separator returns the length.
     */
    static int StrTok(StringBuffer strData, StringBuffer strTokens, StringBuffer strTemp, int nTokPos) 
    {
	StringBuffer strRet = null;
	int nPos, nEnd;
	boolean bFound = false;
	int nLen = strData.length();
	char ch;
	strTemp.setLength(0);

	// The following is to scan through the strData while searching for
	// the tokens.
	for( nPos = nTokPos; nPos < nLen; nPos++)
	{
	    ch = strData.charAt(nPos);
	    bFound = CharInString(strTokens, ch);
	    if( bFound || (nPos == (nLen-1)))
	    {
		break;
	    }
	}

	// The following is to store the value in strData
	if (bFound)
	{
	    nEnd = nPos - 1;
	}
	else
	{
	    nEnd = nPos;
	}
	strRet = SubString(strData, nTokPos, nEnd);
	strTemp.setLength(0);
	strTemp.append(strRet);


	if( !bFound && (nPos == (nLen-1)))
	{
		nPos = nLen;
	}
	else
	{
	    for( int i = nPos; (i < nLen); i++ )
	    {
		ch = strData.charAt(i);
		if( !CharInString( strTokens, ch ) )
	        {
		    nPos = i - 1;
		    return( nPos );
		}
	    }
	    nPos = nLen;
		// This is to indicate that the end of strData is true
	}

	return( nPos );
    }

    /*****************************************************************
    **Method:		ParseLine()							
    **Purpose:	To API to parse a line from a buffer.  This is just
		an enchancement to the line token function.
    **Parameters:	strData		:	line to be parsed
			strTemp		:	temporary storage (user)
			nStart		:	current location for parsing from
    **Returns:		nStart		:	new location for parsing from
     *******************************************************************/
    static int ParseLine( StringBuffer strData, StringBuffer strTemp, int nStart )
    {
	// Adds 2 to skip a two-character line break: "ab\r\ncd" from 0 gives token "ab" and 4, the
	// start of "cd". Lines must end with exactly two break characters for this to land on the next
	// line. At the end of the text the result is length + 2, so callers should test with >=.
	return ( StringToken( strData, new StringBuffer("\n\r"), strTemp, nStart ) + 2 );
    }


    /**
     * Copies into strTemp the text from nTokPos up to, but not including, the first separator and
     * returns that separator's index. Repeated separators are not skipped: "a,,b" gives "a" and 1,
     * then from 2 an empty token and 2.
     */
    static int StringToken(StringBuffer strData, StringBuffer strTokens, StringBuffer strTemp, int nTokPos) 
    {
	StringBuffer strRet = null;
	int nPos, nEnd;
	boolean bFound = false;
	int nLen = strData.length();
	char ch;
	// With a null buffer the token goes into a local buffer that is discarded, so only the
	// returned position is usable.
	if (strTemp == null) strTemp = new StringBuffer();
	strTemp.setLength(0);

	// The following is to scan through the strData while searching for
	// the tokens.
	for( nPos = nTokPos; nPos < nLen; nPos++)
	{
	    ch = strData.charAt(nPos);
	    bFound = CharInString(strTokens, ch);
	    if( bFound || (nPos == (nLen-1)))
	    {
		break;
	    }
	}

	// The scan always stops by the last character, so this applies only when nTokPos already
	// starts at or past the end, including empty text; strTemp is left empty.
	if (nPos >= nLen)
	{
	    return( nLen );
	}

	// The following is to store the value in strData
	if (bFound)
	{
	    nEnd = nPos - 1;
	}
	else
	{
	    nEnd = nPos;
	}
	strRet = SubString(strData, nTokPos, nEnd);
	strTemp.setLength(0);
	strTemp.append(strRet);


	// Reaching the last character without a separator keeps it in the token and returns the
	// length, which ends the caller's loop. A separator in the last position instead returns
	// length - 1.
	if( !bFound && (nPos == (nLen-1)))
	{
		nPos = nLen;
	}

	return( nPos );
    }


    static boolean CharInString(StringBuffer strTokens, char ch)
    {
	int nLen = strTokens.length();
	for (int nPos = 0; nPos < nLen; nPos++)
	{
	    if (strTokens.charAt(nPos) == ch)
	    {
		return (true);
	    }
	}
	return (false);
    }
    

    static StringBuffer SubString(StringBuffer strData, int nPos, int nEnd)
    {
	StringBuffer strRet = new StringBuffer();
	int nStrLen = strData.length();

	// nEnd is inclusive and clamped to the length: SubString("hello", 1, 3) is "ell", and an nEnd
	// below nPos gives an empty buffer.
	for (int i = nPos; ((i <= nEnd) && (i < nStrLen)); i++)
	{
	    strRet.append(strData.charAt(i));
	}

	return (strRet);
    }

   /**
    * HOUR_OF_DAY is the 24-hour field, so a morning and an afternoon time differ.
    */
   static boolean DatesEqualToMinute(Date d1, Date d2)
   {
  
      Calendar cal1, cal2;

      // Both calendars use the default time zone and locale, so fields are compared in that zone;
      // seconds and milliseconds are ignored.
      cal1 = Calendar.getInstance();
      cal2 = Calendar.getInstance();

      cal1.setTime(d1);
      cal2.setTime(d2);

      if ((cal1.get(Calendar.MINUTE) == cal2.get(Calendar.MINUTE)) &&
               (cal1.get(Calendar.HOUR_OF_DAY) == cal2.get(Calendar.HOUR_OF_DAY)) &&
                  (cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)) &&
                     (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)) &&
                     (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)))
         return (true);
      else
         return (false);
   }

   static Date TranslateDateTime(String strData, Scheduler parent)
   {
		// The style comes from the resource string "aa", which must hold an integer or
		// Integer.valueOf throws NumberFormatException. Parsing starts at index 0, ignores
		// trailing text and returns null on failure.
		SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateInstance(
			Integer.valueOf(parent.GetPRStr("aa")).intValue(),
			parent.getActiveLocale());
		ParsePosition pp = new ParsePosition(0);
		return(format.parse(strData, pp));
   }

   static void DrawWideLine(Graphics pDC, int nWidth, int nX1, int nY1, int nX2, int nY2)
   {
	
      // Each pass shifts both endpoints one pixel right and down. Width 3 from (0,0)-(10,0) draws
      // lines at y 0, 1 and 2, each also moved 0, 1 or 2 in x; a width of 0 or less draws nothing.
      for (int i = 0; i < nWidth; i++)
      {
         pDC.drawLine(nX1++, nY1++, nX2++, nY2++);
      }

   }

   static void DrawRidgedBevel(Graphics pDC, Rectangle rect)
   {

   java.awt.Color topLeftMid = new java.awt.Color(255, 255, 255);
   java.awt.Color topLeftOuter = new java.awt.Color(192, 192, 192);
   java.awt.Color bottomRightMid = new java.awt.Color(128, 128, 128);
   java.awt.Color bottomRightOuter = new java.awt.Color(0, 0, 0);

      // Outer Border
      DrawBevel(pDC, topLeftOuter, bottomRightOuter, rect);

      // Rectangle.grow changes the caller's rectangle in place; after the five shrinks it is 5
      // pixels smaller on every side.
      rect.grow(-1, -1);

      // Middle Border
      DrawBevel(pDC, topLeftMid, bottomRightMid, rect);

      rect.grow(-1, -1);

      // Inner Border
      DrawBevel(pDC, topLeftOuter, topLeftOuter, rect);

      rect.grow(-1, -1);

      // Middle Border
      DrawBevel(pDC, bottomRightMid, topLeftMid, rect);

      rect.grow(-1, -1);

      // Outer Border
      DrawBevel(pDC, bottomRightOuter, topLeftOuter, rect);

      rect.grow(-1, -1);

   }

   static void DrawBevel(Graphics pDC, java.awt.Color topLeftColor, java.awt.Color bottomRightColor, Rectangle rect)
   {
      pDC.setColor(topLeftColor);
      // Edges are drawn at x + width and y + height, so the frame covers width + 1 by height + 1
      // pixels; right and bottom are drawn last and own the corners they share.
      pDC.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y);
      pDC.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);

      pDC.setColor(bottomRightColor);
      pDC.drawLine(rect.x + rect.width, rect.y + rect.height, rect.x + rect.width, rect.y);
      pDC.drawLine(rect.x + rect.width, rect.y + rect.height, rect.x, rect.y + rect.height);
   }

   
   static void DrawOnePixelRoundedRect(Graphics pDC, java.awt.Color topLeftColor, java.awt.Color bottomRightColor, Rectangle rect)
   {

      pDC.setColor(topLeftColor);
      // Each edge stops one pixel short of the corners, so the four corner pixels stay unpainted.
      pDC.drawLine(rect.x + 1 , rect.y, rect.x + rect.width - 1, rect.y);
      pDC.drawLine(rect.x, rect.y + 1, rect.x, rect.y + rect.height - 1);

      pDC.setColor(bottomRightColor);
      pDC.drawLine(rect.x + rect.width, rect.y + 1, rect.x + rect.width, rect.y  + rect.height - 1);
      pDC.drawLine(rect.x + 1, rect.y + rect.height, rect.x + rect.width - 1, rect.y + rect.height);

   }
   
   static int IntFromVector(Vector data, int index, int dflt)
   {
     // The default covers a null vector, an index out of range and a null element; an element of
     // another type throws ClassCastException.
     if ((data == null) ||
         (index >= data.size()) ||
         (index < 0)
        )
     {
        return dflt;
     }

     Integer temp = (Integer)data.elementAt(index);

     if (temp == null)
     {
        return dflt;
     }

     return temp.intValue();

   }

   static long LongFromVector(Vector data, int index, long dflt)
   {
     if ((data == null) ||
         (index >= data.size()) ||
         (index < 0)
        )
     {
        return dflt;
     }

     // AddLongToVector and MakePropertyMenuItem store Long objects, so their values must be read
     // back here rather than with IntFromVector.
     Long temp = (Long)data.elementAt(index);

     if (temp == null)
     {
        return dflt;
     }

     return temp.longValue();

   }

   static Date DateFromVector(Vector data, int index)
   {
     if ((data == null) ||
         (index >= data.size()) ||
         (index < 0)
        )
     {
        // An out-of-range index yields the current time, while a null element is returned as null.
        return new Date();
     }

     return (Date)data.elementAt(index);

   }

   static String StringFromVector(Vector data, int index)
   {
     // Returns an empty string for a null vector or an index past the end.
     if ((data == null) ||
         (index >= data.size())
        )
     {
        return new String("");
     }

     return (String)data.elementAt(index);

   }


   static void AddIntToVector(Vector data, int value)
   {
     if (data != null)
     {
        Integer temp = new Integer(value);
        data.addElement(temp);
     }
   }

   static void AddLongToVector(Vector data, long value)
   {
     if (data != null)
     {
        Long temp = new Long(value);
        data.addElement(temp);
     }
   }


   static void AddBooleanToVector(Vector data, boolean value)
   {
     if (data != null)
     {
        Boolean temp = new Boolean(value);
        data.addElement(temp);
     }
   }

   static void AddDateToVector(Vector data, Date value)
   {
     if (data != null)
     {
        // Storing a copy means later changes to the caller's Date do not alter the vector.
        Date temp = new Date(value.getTime());  // Store a copy
        data.addElement(temp);
     }
   }
   
   static void AddDoubleToVector(Vector data, double value)
   {
     if (data != null)
     {
        Double temp = new Double(value);
        data.addElement(temp);
     }
   }

   static void AddStringToVector(Vector data, String value)
   {
     if (data != null)
     {
        String temp = new String(value);
        data.addElement(temp);
     }
   }

  static void OutputTimeStamp(String tag)
  {
    // String.valueOf makes a null tag print as "null".
    StringBuffer buf = new StringBuffer(String.valueOf(tag));
    buf.append(" ");
    buf.append(new Date());

    System.out.println(buf);
  }


    static String StripFileName(String szName)
    {
    
	String szRet1 = szName.toString();
    
	int lp = szRet1.lastIndexOf(".*.*");
	if(lp == -1)
	    return (szName);
		
	return(szRet1.substring(0, lp));
    }



   static long m_nIDOffset = 0;

   static int m_nIntIDOffset = 0;


   /*****************************************************************************
     Function: GetUniqueIntID()
     Purpose : To provide a unique 32 bit ID for a "short" period of time.
     ****************************************************************************/
   static int GetUniqueIntID()
   {
      CTimeSpan tmp = new CTimeSpan(5, 0, 0, 0); 

      Date today = new Date();

      Date stripped_today = CWorkCalendar.StripPartialDays(tmp.SubtractFromDate(today));

      // The difference is cast to int, so it must stay below Integer.MAX_VALUE milliseconds, about
      // 24.8 days, to remain positive.
      return ((int)(today.getTime() - stripped_today.getTime()) + m_nIntIDOffset++);
   }



   /*****************************************************************************
     Function: GetUniqueID()
     Purpose : To provide a unique ID 
     ****************************************************************************/
   static long GetUniqueID()
   {
	    // Current epoch milliseconds plus a per-call counter.
	    return new java.util.Date().getTime() + m_nIDOffset++;
   }

   /*****************************************************************************
     Function: GetNonQualifiedClassName(String)
     Purpose : To provide a name without the package qualification
     Notes   : Strips out the package path leaving only the class name.
     ****************************************************************************/
   static String GetNonQualifiedClassName(String name)
   {
      if (name == null)
       return null;

      // "lotus.scheduler.CTask" gives "CTask"; a name with no dot is returned as is.
      int end = name.lastIndexOf('.');

      if (end == -1)
         return name;
    
      return name.substring(end+1);
   }

   /*****************************************************************************
     Function: IsClassNameQualified(String)
     Purpose : tells you if a class name is qualified or not.
     ****************************************************************************/
   static boolean IsClassNameQualified (String name)
   {
      if (name == null)
       return false;

      // True exactly when the name contains a dot.
      int end = name.lastIndexOf('.');

      if (end == -1)
         return false;

      return true;
   }

   // Returns the package part of the name, including the trailing '.'
   static String GetClassNameQualifier(String name)
   {
      if (name == null)
       return null;

      // The increment keeps the trailing dot: "lotus.scheduler.CTask" gives "lotus.scheduler.",
      // and a name with no dot gives an empty result because the index becomes 0.
      int end = name.lastIndexOf('.');
      end++;

      if (end == -1)
         return name;

      return name.substring(0, end);
   }


   static void MakePropertyMenuItem(Vector items, String strName, int nCmdID, boolean bGrayed)
   {

      // Appends three entries: the name as String, the command ID widened to Long and the grayed
      // flag as Boolean; readers must take them in groups of three with those types.
      AddStringToVector(items, strName);
      AddLongToVector(items, nCmdID);
      AddBooleanToVector(items, bGrayed);
   }

}
