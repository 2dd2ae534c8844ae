/*
 * Converts between text and numbers for spreadsheet cells, using a locale's grouping and decimal
 * characters. ParseNumber reads typed input into a value and a display format, with ParseInt
 * reading its exponent, while stoi and stod parse an IndexedString and report failure by exception
 * or by negative infinity. Fixed, Comma and Scientific wrap ValueToString, and General pairs it
 * with Round to fit a pixel width. The separators and Log10 are static and set only by the
 * constructor, so a Format must be built before Exponent, stod or ParseNumber are used.
 */
package lotus.sheet;

import java.awt.FontMetrics;
import java.math.BigDecimal;
import java.text.CharacterIterator;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Locale;

class Format
{
    private static char Comma;		//separator used to identify thousands
    private static char DecimalPoint;	//decimal point character
    /**
     * Integer parsers stop at this bound, 32767, by comparing the running sum against 3276 before
     * each further digit.
     */
    private final static int MAXINT = 0x7FFF;
    private final static int MaxSignificantDigits = 15;
    private static final int MaxExponent = 308;
    private static final int MinExponent = -308;
    /**
     * Natural log of ten, letting Exponent compute base-ten logarithms; it stays zero until a
     * Format is constructed.
     */
    private static double Log10;

    /**
     * Each construction overwrites the shared static fields, so all instances follow the last
     * locale given.
     */
    Format(Locale loc) {
	DecimalFormatSymbols symbols = new DecimalFormatSymbols(loc);
	Comma = symbols.getGroupingSeparator();
	DecimalPoint = symbols.getDecimalSeparator();
	Log10 = Math.log(10.0);
    }

    static final void dspint(int i, StringBuffer s) {
	s.append(i);
    }

    /**
     * Reads an optional sign and digits from str.strIndex, which must be inside the string, and
     * leaves strIndex on the first non-digit. Throws NumberFormatException when no digit follows,
     * or when a digit arrives after the sum already exceeds 3276.
     */
    static final int stoi(IndexedString str) throws NumberFormatException {    
	int sign = 0;
	int sum = 0;
	boolean digitFound = false;

	char ch = str.str.charAt(str.strIndex);
	if (ch == '-') {
	    sign = 1;
	    str.strIndex++;
	}
	else if (ch == '+')
	    str.strIndex++;

	while (str.strIndex < str.str.length()) {
	    ch = str.str.charAt(str.strIndex);
	    if (ch < '0' || ch > '9')
		break;
	    if (sum > MAXINT/10 && 
		(sum > MAXINT/10 || ch > '0' + MAXINT%10 + sign))
		throw new NumberFormatException();
	    digitFound = true;
	    sum = sum*10 + ch - '0';
	    str.strIndex++;
	}

	if (!digitFound)
	    throw new NumberFormatException();

	if (sign != 0)
	    sum = -sum;
	return sum;
    }

    /**
     * Parses a decimal number from str.strIndex, advancing past what it uses, and returns negative
     * infinity on a second decimal point, a bad exponent or no digits. Digits build one whole
     * number, and decimalPlace counts the powers of ten to divide by: 1.5E2 gives 15 over
     * 10^(1-2), which is 150.
     */
    static final double stod(IndexedString str, boolean pct) {
	boolean sign = false;
	boolean digitFound = false;
	boolean decimalFound = false;
	int decimalPlace = 0;
	double dbl = 0.0;

	if (str.str.charAt(str.strIndex) == '+')
	    str.strIndex++;
	else if (str.str.charAt(str.strIndex) == '-') {
	    sign = true;
	    str.strIndex++;
	}

	while (str.strIndex < str.str.length()) {
	    char ch = str.str.charAt(str.strIndex);
	    if (ch >= '0' && ch <= '9') {
		digitFound = true;
		dbl = dbl * 10.0 + (ch - '0');
		if (decimalFound)
		    decimalPlace++;
	    }
	    else if (ch == DecimalPoint) {
		if (decimalFound)
		    return Double.NEGATIVE_INFINITY;
		decimalFound = true;
	    }
	    else if (str.str.charAt(str.strIndex) == 'E' ||
		     str.str.charAt(str.strIndex) == 'e') {

		int exponent;
		/*
		 *	Exponent notation.
		 */
		str.strIndex++;
		if (str.strIndex >= str.str.length())
		    return Double.NEGATIVE_INFINITY;
		try {
		    exponent = stoi(str);
		}
		catch (NumberFormatException e) {
		    return Double.NEGATIVE_INFINITY;
		}

		if (exponent >= -99 && exponent <= 99)
		    decimalPlace -= exponent;
		else
		    return Double.NEGATIVE_INFINITY;
		break;
	    }
	    else {
		// A percent sign adds two decimal places, so 12.5% is 125 over 10^3, or 0.125; any other
		// character ends the scan with strIndex left on it.
		if (str.strIndex < str.str.length() && str.str.charAt(str.strIndex) == '%') {
		    str.strIndex++;
		    decimalPlace += 2;
		}
		break;
	    }
	    str.strIndex++;
	}

	dbl = dbl / Math.pow(10.0, decimalPlace);

	if (sign)
	    dbl = -dbl;

	if (digitFound)
	    return dbl;
	else
	    return Double.NEGATIVE_INFINITY;
    }

    /**
     * Reads a signed integer from the iterator. When there are no digits, or the value passes 3276
     * before another digit, the iterator is reset to where it started, so callers test the index
     * rather than the returned value, which may then be 0 or partial.
     */
    public static final int ParseInt(StringCharacterIterator s)
    {
	int val = 0;
	int sign = 0;
	int valid = 0;
	int overflow = 0;
	int index = s.getIndex();

	char ch = s.current();
	if (ch == '-') {
	    sign = 1;
	    s.next();
	}
	else if (ch == '+')
	    s.next();
	
	for (ch = s.current(); ch != CharacterIterator.DONE && Character.isDigit(ch); ch = s.next()) {
	    if (val > MAXINT/10) {
		overflow = 1;
		break;
	    }
	    val = val * 10 + Character.digit(ch, 10);
	    valid = 1;
	}

	if (sign != 0)
	    val = -val;

	if (valid == 0 || overflow != 0)
	    s.setIndex(index);

	return val;
    }
    
    /**
     * Parses input such as 1,234.5, (42), 12% or 2.5E3 into p.Value and a display format in
     * p.NumericFormat, stopping at the first character it does not accept and leaving the iterator
     * there. On failure the iterator returns to its start and ParsedFlag is false.
     */
    public boolean ParseNumber(UdfParseBlock p)
    {
	boolean invalidEntry = false;
	boolean sign = false;
	boolean digitFound = false;
	boolean separatorFound = false;
	boolean decimalFound = false;
	boolean pctFound = false;
	boolean expFound = false;
	boolean hasParen = false;
	int digitCtr = 0;
	int decimalCount = 0;
	int expVal = 0;
	double dbl = 0.0;
	int prevIndex;

	char ch = p.ParseStr.current();

	p.Value = 0.0;
	p.ParsedFlag = false;

	prevIndex = p.ParseStr.getIndex();

	if (ch == '+')
	    p.ParseStr.next();
	else if (ch == '-') {
	    sign = true;
	    p.ParseStr.next();
	}
	else if (ch == '(') {
	    sign = true;
	    hasParen = true;
	    p.ParseStr.next();
	}
	
	for (ch = p.ParseStr.current(); ch != CharacterIterator.DONE && invalidEntry == false; ch = p.ParseStr.next()) {

	    // Digits before the first separator are not counted; each later separator, and the decimal
	    // point after a separator, must follow exactly three digits, so 1,23.4 fails.
	    if (ch == Comma) {
		if (separatorFound) {
		    if (digitCtr != 3)
			invalidEntry = true;
		}
		else
		    separatorFound = true;
		digitCtr = 0;
	    }
	    else if (Character.isDigit(ch)) {
		digitFound = true;
		digitCtr++;
		dbl = dbl * 10.0 + Character.digit(ch, 10);
		if (decimalFound)
		    decimalCount++;
	    }
	    else if (ch == DecimalPoint) {
		if (decimalFound)
		    break;
		decimalFound = true;
	     	if (separatorFound) {
		    if (digitCtr != 3)
			invalidEntry = true;
		}
	    }
	    else if (ch == 'E' || ch == 'e') {
		int prevIndex2 = p.ParseStr.getIndex();
		ch = p.ParseStr.next();
		if (ch == CharacterIterator.DONE)
		    invalidEntry = true;
		else {
		    // ParseInt leaves the index past the exponent digits or resets it to just after the E,
		    // so an index beyond prevIndex2+1 means digits were read.
		    expVal = ParseInt(p.ParseStr);
		    if (p.ParseStr.getIndex() > prevIndex2+1 && 
			expVal >= MinExponent && expVal <= MaxExponent) {
			expFound = true;
			// Step back one so the loop's next() lands on the character after the exponent.
			p.ParseStr.setIndex(p.ParseStr.getIndex() - 1);
		    }
		    else {
			expVal = 0;
			// An unusable exponent is not an error: the E stays unconsumed and the number ends
			// before it.
			p.ParseStr.setIndex(prevIndex2);
			break;
		    }
		}
	    }
	    else if (ch == '%') {
		// The percent sign must be the last character of the whole string.
		pctFound = true;
		dbl = dbl/100.0;
		if (p.ParseStr.getIndex() + 1 != p.ParseStr.getEndIndex())
		    invalidEntry = true;
	    } 
	    else if (ch == ')' && hasParen) {
		p.ParseStr.next();
		break;
	    }
	    else
		break;
	}

	if (!invalidEntry) {
	    if (separatorFound && decimalFound == false && digitCtr != 3)
		invalidEntry = true;
	    else {
		// The digits are shifted once by the net power of ten: 2.5E3 gives 25 moved left by 1-3,
		// that is right by two, making 2500.
		dbl = new BigDecimal(dbl ).movePointLeft(decimalCount-expVal).doubleValue();
		
		if (sign)
		    dbl = -dbl;
	    }
	}

	/*
	 *	Fail if no digits or if we are ending with an entry
	 *	before the end of parse string.
	 */
	if (invalidEntry || digitFound == false || 
	    Double.isNaN(dbl) || Double.isInfinite(dbl)) {
	    if (p.ParseStr.getEndIndex() != prevIndex) {
		p.ParseStr.setIndex(prevIndex);
	    }
	    p.ParsedFlag = false;
	    return p.ParsedFlag;
	}

	/*
	 *	Valid entry.
	 */
	p.Value = dbl;
	// Later assignments win, so exponent beats percent, percent beats comma and comma beats fixed;
	// an exponent entry typed without decimals still shows two.
	p.NumericFormat.decimalPlaces = min(decimalCount, MaxSignificantDigits);
	p.NumericFormat.numberFormat = 1;	// fixed
	if (separatorFound)
	    p.NumericFormat.numberFormat = 3;	// comma
	if (pctFound)
	    p.NumericFormat.numberFormat = 5;	// percent
	if (expFound) {
	    p.NumericFormat.numberFormat = 4;	// exponent
	    if (p.NumericFormat.decimalPlaces == 0)
		p.NumericFormat.decimalPlaces = 2;
	}
	p.ParsedFlag = true;

	return p.ParsedFlag;
    }

    public void Fixed(StringBuffer str, double value, int dpls)
    {
	ValueToString(str, value, dpls, false, false);
    }

    public void Comma(StringBuffer str, double value, int dpls)
    {
	ValueToString(str, value, dpls, false, true);
    }

    public void Scientific(StringBuffer str, double value, int dpls)
    {
	int exp;

	exp = ValueToString(str, value, dpls, true, false);
	AppendExponent(str, exp);
    }

    /**
     * Appends value after format's current content and returns its pixel width, or 0 if it cannot
     * fit columnWidth. Fixed form with up to fifteen significant digits is tried first; if Round
     * cannot fit it, the appended text is cut back and exponent form is rounded instead.
     */
    public int General(StringBuffer format, double value,
		       int columnWidth, FontMetrics metrics)
    {
	int index = format.length();
	int exp, textWidth;

	exp = ValueToString(format, value, -1, false, false);
	if ((textWidth = Round(format, index, value, 
			exp, columnWidth, metrics, false)) == 0) {
	    format.setLength(index);
	    exp = ValueToString(format, value, -1, true, false);
	    AppendExponent(format, exp);
	    textWidth = Round(format, index, value, 
			exp, columnWidth, metrics, true);
	}
	return textWidth;
    }


    /**
     * Writes E, a sign and at least three exponent digits: 5 gives E+005 and -12 gives E-012.
     */
    private static void AppendExponent(StringBuffer format, int exp)
    {
	format.append('E');
	if (exp >= 0)
	    format.append('+');
	else {
	    format.append('-');
	    exp = -exp;
	}

	if (exp < 100)
	    format.append('0');

	if (exp < 10)
	    format.append('0');

	format.append(exp);
    }

    /**
     * Rewrites the text after index with fewer decimals so it fits within columnWidth less half a
     * digit width, returning the pixel width, or 0 when it still does not fit. Decimals to drop
     * are the overflow pixels over the digit width, rounded up: 20 pixels over with 7-pixel digits
     * drops 3.
     */
    private int Round(StringBuffer formatStr, int index, double num,
		      int exponent, int columnWidth, FontMetrics metrics,
		      boolean exponentFormat)
    {
	int textWidth = metrics.stringWidth(formatStr.toString());
	int digitWidth = metrics.charWidth('9');
	int endPixel = columnWidth - digitWidth/2;
		
	if (textWidth > endPixel) {
	    int availChar = formatStr.length() - index;
	    int modifyDigits;
	    if (exponentFormat)
		availChar -= 7;
	    else if (exponent >= 0) 	// for the point and sign
		availChar -= exponent + 2;
	    else
		availChar -= 2;			// for the two signs

	    modifyDigits = availChar - (textWidth - 
				endPixel + digitWidth -1)/digitWidth;
	    if (modifyDigits < 0 && exponent > 0)
		modifyDigits = 0;

	    // Below 0.1 in fixed form the kept decimals must reach the first significant digit;
	    // otherwise 0 is returned, so General falls back to exponent form.
	    if (modifyDigits >= 0 && 
		(exponent >= -1 || modifyDigits >= -exponent || exponentFormat)) {
		formatStr.setLength(index);

		if (exponentFormat) {
		    exponent = ValueToString(formatStr,num,modifyDigits, true, false);
		    TruncateZeros(formatStr);
		    AppendExponent(formatStr, exponent);
		}
		else {
		    ValueToString(formatStr, num, modifyDigits, false, false);
		    TruncateZeros(formatStr);
		}
		textWidth = metrics.stringWidth(formatStr.toString());
		if (textWidth > endPixel)
		    textWidth = 0;
	    }
	    else
		textWidth = 0;
	}
	return textWidth;
    }

    /**
     * Replaces the buffer's contents with enough asterisks to cover the column, rounding up: a
     * width of 50 with 7-pixel stars gives 8.
     */
    public static void Asterisks(StringBuffer formatStr, 
				 int columnWidth, FontMetrics metrics)
    {
	int starWidth = metrics.charWidth('*');
	int numStars = (columnWidth + starWidth-1)/starWidth;

	formatStr.setLength(0);
	for (int i = 0; i < numStars; i++)
	    formatStr.append('*');
    }

    /**
     * Strips trailing zeros after the first decimal point found in the whole buffer, and the point
     * itself when nothing follows it: 12.500 becomes 12.5 and 3.000 becomes 3.
     */
    private void TruncateZeros(StringBuffer formatStr)
    {
	int len = formatStr.length();
	int dcIndex = -1;
	int end = len;

	for (int i = 0; i < len; i++)
	    if (formatStr.charAt(i) == DecimalPoint) {
		dcIndex = i;
		break;
	    }

	if (dcIndex >= 0) {
	    for (int i = len-1; i > dcIndex; i--)
		if (formatStr.charAt(i) == '0')
		    end = i;
		else
		    break;
	    // trailing period gets removed as well
	    if (dcIndex == end-1)
		end--;

	    if (end < len)
		formatStr.setLength(end);
	}
    }

    /**
     * Returns floor(log10(value)), so 1234.5 gives 3 and 0.05 gives -2. A negative value makes
     * Math.log return NaN, which the int cast turns into 0.
     */
    public static int Exponent(double value)
    {
	if (value == 0.0)
	    return 0;

	/*
	 *	Adjust for numbers that are off by one due to 
	 *	finite precision in the log function.
	 */
	return (int)Math.floor(Math.log(value)/Log10 + 1E-15);
    }

    /**
     * Appends value rounded to decimalPlaces, or, when that is negative, to fifteen significant
     * digits with trailing zeros trimmed, and returns the exponent of the rounded result. The
     * value is scaled by 10^formatIndex, rounded half up and written as a long; then the point,
     * zeros and separators are inserted. For example 1234.5678 with two places becomes 123457 with
     * resultExp 3, and then 1234.57.
     */
    public int ValueToString(StringBuffer formatStr, 
			     double value,
			     int decimalPlaces,
			     boolean expFormat,
			     boolean commas)
    {
	int resultExp = 0;
	int startIndex;
	int formatIndex;
	Double dbl;
	double formattedValue;
	int exponent = 0;
	int autoDecimal = 0;
	int added_dp = 0;
	int padDigits = 0;

	startIndex = formatStr.length();

	formatIndex = decimalPlaces;
	exponent = Exponent(value);

	/*
	 *	Use max significant digits case.
	 */
	if (decimalPlaces < 0) {
	    autoDecimal = 1;
	    decimalPlaces = MaxSignificantDigits;
	    formatIndex = decimalPlaces - (exponent+1);
	    if (!expFormat)
		decimalPlaces = formatIndex;
	}

	if (expFormat) {
	    if (decimalPlaces > 14) {
		padDigits = decimalPlaces-14;
		decimalPlaces -= padDigits;
	    }
	    formatIndex = decimalPlaces - exponent;
	}
	else if (exponent > 0 && exponent+decimalPlaces >= MaxSignificantDigits) 
	    formatIndex = MaxSignificantDigits - exponent - 1;

	formattedValue = value;
	if (value != 0.0) {
	    formattedValue = Math.floor(value*Math.pow(10.0, formatIndex) + .5);
	    resultExp = Exponent(formattedValue) - formatIndex;
	}

	dbl = new Double (formattedValue);
	formatStr.append(String.valueOf(dbl.longValue()));

	if (expFormat) {
	    if (decimalPlaces > 0) {
		// formattedValue can be zero if rounding, i.e. 0.0000001
		if (formattedValue == 0.0) {
		    // append trailing zeros
		    for (int i=0; i< decimalPlaces; i++) 
			formatStr.append("0");
		}
		formatStr.insert(startIndex+1, DecimalPoint);
		added_dp = 1;
	    }
	    // A rounding carry produces one extra digit, which is dropped: 9.996 to two places rounds
	    // to 1000, shows as 1.00, and returns exponent 1.
	    if (resultExp > exponent)
		formatStr.setLength(formatStr.length()-1);

	    for (int i = 0; i < padDigits; i++)
		formatStr.append("0");
	}
	else if (resultExp >= 0 && dbl.doubleValue() != 0.0){
	    if (resultExp >= MaxSignificantDigits) {		
		for (int i = 0; i < -formatIndex; i++)
		    formatStr.append("0");
	    }
	    if (decimalPlaces > 0) {
		formatStr.insert(startIndex+resultExp+1, DecimalPoint);
		added_dp = 1;
	    }
	    // append trailing zeros
	    if (formatIndex < decimalPlaces) {
		int endUserFormat = formatIndex;
		if (formatIndex > 0)
		    endUserFormat = decimalPlaces - formatIndex;
		else 
		    endUserFormat = decimalPlaces;
		
		for (int i=0; i< endUserFormat; i++) 
		    formatStr.append("0");
	    }
	}
	else if (decimalPlaces > 0) {
	    // Values below one are left-padded to fill the decimals: 0.05 to three places is 50, then
	    // 050, then 0.050.
	    int pad = decimalPlaces - (formatStr.length() - startIndex);
	    for (int i=0; i< pad; i++) 
		formatStr.insert(startIndex, "0");
	    formatStr.insert(startIndex, DecimalPoint);
	    formatStr.insert(startIndex, "0");
	    added_dp = 1;
	}

	if (commas && !expFormat && resultExp >= 3) {
	    int commaPos;
	    // The first separator follows resultExp%3+1 leading digits, and each later one is four
	    // characters on, past three digits and the previous separator.
	    if ((commaPos = resultExp/3) > 0)
		commaPos = startIndex + 1 + resultExp%3;
	    for (int i = 0; i < resultExp/3; i++) {
		formatStr.insert(commaPos, Comma);
		commaPos += 4;
	    }
	}
	
	if (autoDecimal != 0 && added_dp != 0)
	    TruncateZeros(formatStr);

	return resultExp;
    }

    private final static int min(int a, int b)
    {
	if (a < b)
	    return a;
	else
	    return b;
    }

    private final static int max(int a, int b)
    {
	if (a > b)
	    return a;
	else
	    return b;
    }

    /*
     *	Half-unit rounding epsilons, indexed by number of decimal places.
     */
    final static double	round_eps[] = {
				.5, 
				.05, 
				.005, 
				.0005, 
				.00005, 
				.000005, 
				.0000005, 
				.00000005,
				.000000005,
				.0000000005,
				.00000000005,
				.000000000005,
				.0000000000005,
				.00000000000005,
				.000000000000005,
				.0000000000000005 
				};
}
