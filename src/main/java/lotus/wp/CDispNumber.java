/*
 * Renders a counter value as text. Subclasses supply the number through GetNumber, and
 * GetTheString turns it into decimal, roman or letter form as cFormat selects. The inherited
 * measuring and painting code calls GetTheString, so it always shows the current number. The
 * format is read and written as property 26, which EnumProperties adds to the inherited property
 * list.
 */
package lotus.wp;

import java.util.Enumeration;

abstract class CDispNumber extends CDispString
{
	int cFormat;



	/**
	 * No fixed text is passed because the displayed string is rebuilt from GetNumber on each call
	 * to GetTheString.
	 */
	public CDispNumber(int format)
	{
		super(null);
		cFormat = format;
	}

	abstract int GetNumber();

	String GetTheString()
	{
		return GetNumString();
	}

	// format 2/3: lower/upper roman, 4/5: lower/upper alpha, otherwise decimal
	String GetNumString()
	{

		String s;
		int nNo = GetNumber();

		if(nNo == 0)
			new Exception("zip").printStackTrace();

		// Example: with format 3 and number 14, ToRoman gives "xiv" and the upper-case step turns
		// it into "XIV"; formats other than 2 to 5 fall through to plain decimal.
		if(cFormat == 2 || cFormat == 3)
		{
			s = ToRoman(nNo);
			if(cFormat == 3)
				s = s.toUpperCase();
		}
		else if(cFormat == 4 || cFormat == 5)
		{
			s = ToAlpha(nNo);
			if(cFormat == 5)
				s = s.toUpperCase();
		}
		else
			s = Integer.toString(nNo);
		return s;
	}

	String ToRoman(int nNo)
	{
		String answer = "";
		int i;
		int v;


		// Digits are taken from the thousands place down. Each place writes 9 and 4 as subtractive
		// pairs, and other values as an optional five-symbol followed by repeats. Example: 1994
		// gives m, cm, xc, iv, so "mcmxciv". Thousands are repeated m with no cap, and zero
		// returns an empty string.
		i = nNo;
		// thousands
		v = i / 1000;
		i = i - v * 1000;
		while(v-- > 0)
			answer += 'm';

		// hundreds
		v = i / 100;
		i = i - v * 100;
		if(v == 9)
		{
			answer += 'c';
			answer += 'm';
		}
		else if(v == 4)
		{
			answer += 'c';
			answer += 'd';
		}
		else
		{
			if(v >= 5)
			{
				answer += 'd';
				v -= 5;
			}
			while(v-- > 0)
				answer += 'c';
		}

		// tens
		v = i / 10;
		i = i - v * 10;

		if(v == 9)
		{
			answer += 'x';
			answer += 'c';
		}
		else if(v == 4)
		{
			answer += 'x';
			answer += 'l';
		}
		else
		{
			if(v >= 5)
			{
				answer += 'l';
				v -= 5;
			}
			while(v-- > 0)
				answer += 'x';
		}


		// units
		v  = i;

		if(v == 9)
		{
			answer += 'i';
			answer += 'x';
		}
		else if(v == 4)
		{
			answer += 'i';
			answer += 'v';
		}
		else 
		{
			if(v >= 5)
			{
				answer += 'v';
				v -= 5;
			}
			while(v-- > 0)
				answer += 'i';
		}

		return answer;
	}

	// letter sequence: a..z, aa..zz, aaa..
	String ToAlpha(int nNo)
	{
		String answer = "";

		// Zero or negative numbers give an empty string.
		if(nNo <= 0)
			return answer;
		// Above 702 (26 single plus 676 double letters) three letters are used; 703 gives hund 0,
		// tot 27, tens 0, units 0, so "aaa".
		if(nNo > 26+26*26)
		{
			int hund = (nNo - (26+26*26+1)) / (26*26);
			int tot = nNo - (hund+1)*26*26;
			int tens = (tot-27) / 26;
			int units = (tot-27) % 26;

			answer += (char)('a' + hund);
			answer += (char)('a' + tens);
			answer += (char)('a' + units);
		}
		else if(nNo > 26)
		{
			// Shifting by 27 maps 27 to "aa", 52 to "az" and 53 to "ba"; 702 reaches "zz".
			nNo -= 27;

			int tens = nNo / 26;
			int ones = nNo % 26;

			answer += (char)('a' + tens);
			answer += (char)('a' + ones);
		}
		else
		{
			// 1 maps to "a" and 26 maps to "z".
			nNo--;
			answer += (char)('a' + nNo);
		}
		return answer;
	}



	public Object GetProperty(int nProp)
	{
		switch (nProp)
        {
        	case 26: // number format
               	return new Integer(cFormat);

			default:
				return super.GetProperty(nProp);
        }
	}

	/**
	 * Setting property 26 only changes the stored format; the new text appears the next time
	 * GetTheString runs.
	 */
	public boolean SetIntProperty(int nProp, int nVal)
    {
        switch (nProp)
        {
			case 26: // number format
				cFormat = nVal;
				return true;
            default:
				return super.SetIntProperty(nProp, nVal);
        }
    }


	public Enumeration EnumProperties()
    {
	   	CLWPEnum clwpe = (CLWPEnum) super.EnumProperties();
       	clwpe.AddAnother(new Integer(26));
       	return clwpe;
    }

}
