/*
 * Converts spreadsheet numbers to display text under one of the built-in format IDs, and parses
 * typed text back into a number under the same format. Each format ID maps to a token string read
 * from sheet resources, where every char is a token code. FormatValue walks those codes and
 * appends date parts expanded by DateUtil, or numbers drawn by the shared Formatter. ParseValue
 * walks the codes against a parse block's input, consuming matching text and encoding any date or
 * time back through DateUtil. Locale names and separators are loaded once by LoadSymbols and used
 * by both directions.
 */
package lotus.sheet;

import java.awt.FontMetrics;
import java.text.CharacterIterator;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.text.StringCharacterIterator;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

final class UdfFormat
{
	/**
	 * Owning manager; it supplies the sheet, the format category and the shared Formatter.
	 */
	private UdfFormatMgr FormatMgr;
	/**
	 * Current format, kept within FORMAT_MIN..FORMAT_MAX because only getFormat assigns it.
	 */
	private int FormatID;
	/**
	 * Scratch date/time fields, refilled by each FormatValue call on a date or time format.
	 */
	private UdfDateBlock DateTimeValue;
	/**
	 * Shared number renderer used for general, fixed, scientific and comma output, and for
	 * ParseNumber.
	 */
	private Format Formatter;
	/**
	 * Calendar in the user's time zone and active locale, reused to build Date objects for
	 * DateFormat output.
	 */
	private GregorianCalendar GregCal;

	/**
	 * Set once LoadSymbols has run; the symbol arrays then keep the locale seen on that first
	 * load.
	 */
	private boolean Loaded;
	private String[] Months;
	private String[] ShortMonths;
	/**
	 * Weekday arrays from DateFormatSymbols have eight slots indexed by Calendar's
	 * SUNDAY=1..SATURDAY=7, which is why the parser scans eight entries.
	 */
	private String[] Days;
	private String[] ShortDays;
	private String[] AmPm;
	private String DateSep;
	private String TimeSep;
	/**
	 * Filled only when the active language is zh, ko, ja or th; otherwise left unset.
	 */
	private String[] ShortMonthsCJKT;
	private String[] DaysCJKT;
	private String[] AmPmCJKT;

	// Range limitations
	static final int FORMAT_MIN = 1;
	/**
	 * Highest format ID that getFormat accepts.
	 */
	static final int FORMAT_MAX = 140;

	static final int DATE_MIN = 1;
	/**
	 * Date serials outside DATE_MIN..DATE_MAX are shown as asterisks rather than expanded.
	 */
	static final int DATE_MAX = 2958525;

	// Tokens.
	static final int TokenDone = 0;
	/**
	 * Token codes are the char values stored in resource token strings; FormatValue and ParseValue
	 * switch on them, and TokenPercent doubles as the ID of the percent format.
	 */
	static final int TokenPercent = 5;
	static final int TokenGeneral = 7;
	static final int TokenString = 60;
	/**
	 * In a token string this code is followed by a length char and then that many literal chars.
	 */
	static final int TokenMultiString = 61;
	static final int TokenAllDig = 128;
	static final int TokenFixed = 132;
	static final int TokenScientific = 133;
	static final int TokenS = 16;
	static final int TokenSS = 17;
	static final int TokenMi = 18;
	static final int TokenMMi = 19;
	static final int TokenH = 20;
	static final int TokenHH = 21;
	static final int TokenD = 22;
	static final int TokenDD = 23;
	static final int TokenMo = 24;
	static final int TokenMMo = 25;
	static final int TokenYY = 26;
	static final int TokenYYYY = 27;
	static final int TokenMon = 28;
	static final int TokenMonth = 29;
	static final int TokenWday = 34;
	static final int TokenWeekday = 35;
	static final int TokenAMPM = 99;
	static final int TokenDateSep = 129;
	static final int TokenTimeSep = 130;
	static final int TokenMonCJKT = 134;
	static final int TokenWeekdayCJKT = 135;
	static final int TokenAMPMCJKT = 136;
	static final int TokenFormula = 137;
	static final int TokenShortDate = 138;
	static final int TokenMediumDate = 139;
	static final int TokenLongDate = 140;
	static final int TokenFullDate = 141;
	static final int TokenShortTime = 142;
	static final int TokenMediumTime = 143;
	static final int TokenLongTime = 144;
	static final int TokenFullTime = 145;

	UdfFormat(UdfFormatMgr F)
	{
		// Assigned first because getSheet, used for the calendar below, goes through the manager.
		FormatMgr = F;

		// Starts on format 1; symbols stay unloaded until a date, time or parse call needs them.
		getFormat(1);

		Formatter = F.getFormatter();
		DateTimeValue = new UdfDateBlock();

		GregCal = new GregorianCalendar(getSheet().getUserTimeZone(), getSheet().getActiveLocale());
		Loaded = false;
	}

	/**
	 * Out-of-range IDs leave the current format unchanged, e.g. getFormat(200) keeps the previous
	 * ID; returns this so a call can be chained.
	 */
	UdfFormat getFormat(int i)
	{
		if (i >= FORMAT_MIN && i <= FORMAT_MAX)
			FormatID = i;

		return this;
	}


	int getFormatID()
	{
		return FormatID;
	}

	String getFormatName()
	{
		// Resource key is "f" plus the ID, e.g. "f12".
		return getSheet().getSheetResourceString("f"+FormatID);
	}

	String getFormatName(int formatID)
	{
		return getSheet().getSheetResourceString("f"+formatID);
	}

	StringCharacterIterator getTokenString(int tokenID)
	{
		// A new iterator positioned on the first token code of the "u"+ID resource string.
		return new StringCharacterIterator(getSheet().getSheetResourceString("u"+tokenID));
	}

	Sheet getSheet()
	{
		return FormatMgr.getSheet();
	}

// Number Formatting section

    String FormatValue(double number, NumberDescriptor descriptor, int desWidth, FontMetrics fm)
	{
		// Renders number in the current format and fits it to desWidth pixels measured with fm;
		// error and infinite values give the "err" text, NA gives "na", and text too wide becomes
		// asterisks.
		String strNumber;
		StringBuffer sbString;
		boolean InsertParen;
		boolean bFinished;
		int k;
		char curCh;
		int LeadSpace;
		boolean bNeg;
		int stringWidth;
		int cellWidth;
		UdfCategory fCategory = FormatMgr.getCategory();
		DateFormat dateFormatter;

		sbString = new StringBuffer(100);
		// -1 means not measured yet; the General token returns its own measured width so the final
		// fit check can skip measuring.
		stringWidth = -1;
		// flag to denote whether we have to insert parens in front of the resulting string
		InsertParen = false;
		// flag to denote whether the number is negative or not
		bNeg = false;
		bFinished = false;
		LeadSpace = 0;
		dateFormatter = null;

		cellWidth = desWidth;
		if (!ValueUtil.isERR(number) && !Double.isInfinite(number))
		{
			if (!ValueUtil.isNA(number))
			{
				if(fCategory.isDate(FormatID)) {
					// The negated comparisons also send NaN to the asterisk path.
					if (!(number >= DATE_MIN) || !(number <= DATE_MAX))
					{
						// Returns early, so the width check at the end is skipped.
						Format.Asterisks(sbString, cellWidth, fm);
						return new String(sbString);
					}
					else
					{
						// Go and expand the integral portion of the date into its constituent elements
						DateUtil.ExpandDate(number, DateTimeValue);
						// The year is shifted by 1900 here; TokenYY subtracts 1900 again and
						// GregCal uses the shifted value.
						DateTimeValue.Year += 1900;

						// Go and expand the fractional portion of the date into its constituent elements
						DateUtil.ExpandTime(number, DateTimeValue);

						LoadSymbols();
					}
				}
				else if(fCategory.isTime(FormatID)) {
						// Time-only formats refresh just the hour, minute and second fields of
						// DateTimeValue.
						DateUtil.ExpandTime(number, DateTimeValue);
						LoadSymbols();
				}

				// The percent format is scaled before any token runs, e.g. 0.25 renders as 25.
				if (FormatID == TokenPercent)
					number *= 100;

				// A '-' is written first and the magnitude kept, so each token renders a positive
				// number; TokenAllDig may later turn the '-' into '('.
				if (number < 0)
				{
					bNeg = true;
					number = -number;
					sbString.append('-');
				}

				StringCharacterIterator tokenString = getTokenString(FormatID);

				// The loop ends on TokenDone, TokenPercent or any unlisted code, which includes
				// the iterator's DONE char past the last token.
				curCh = tokenString.current();

				while (!bFinished)
				{
					switch (curCh)
					{
						// General format
						case TokenGeneral:
							// General receives the cell width and metrics and returns the width it
							// measured.
							stringWidth = Formatter.General(sbString, number, cellWidth, fm);
							break;

						// Output time portion of a date number
						case TokenS:
							sbString.append(DateTimeValue.Second);
							break;

						case TokenSS:
							if (DateTimeValue.Second < 10)
								sbString.append("0");
							sbString.append(DateTimeValue.Second);
							break;

						case TokenMi:
							sbString.append(DateTimeValue.Minute);
							break;

						case TokenMMi:
							if (DateTimeValue.Minute < 10)
								sbString.append("0");
							sbString.append(DateTimeValue.Minute);
							break;

						case TokenH:
						case TokenHH:
						{
							int hour = DateTimeValue.Hour;

							// When the token string holds an AM/PM token the hour becomes 12-hour:
							// 0 gives 12, 15 gives 3, and 12 stays 12.
							if(isAMPM(tokenString)){
								if (DateTimeValue.Hour == 0)
									hour = 12;
								else if (DateTimeValue.Hour > 12)
									hour = DateTimeValue.Hour - 12;
							}

						if (curCh == TokenHH && hour < 10)
								sbString.append("0");
							sbString.append(hour);
							break;
						}

						// Output Date portion of a date number
						case TokenD:
							sbString.append(DateTimeValue.Date);
							break;

						case TokenDD:
							if (DateTimeValue.Date < 10)
								sbString.append("0");
							sbString.append(DateTimeValue.Date);
							break;

						case TokenMo:
							sbString.append(DateTimeValue.Month);
							break;

						case TokenMMo:
							if (DateTimeValue.Month < 10)
								sbString.append("0");
							sbString.append(DateTimeValue.Month);
							break;

						case TokenYY:
						{
							// Two-digit years come from the 1900 offset: 1905 gives "05", 1997
							// gives "97", while 2005 gives offset 105 and prints the full 2005.
							int year = DateTimeValue.Year - 1900;

							if (year < 10)
							{
								sbString.append("0");
								sbString.append(year);
							}
							else if (year > 99)
								sbString.append(DateTimeValue.Year);
							else
								sbString.append(year);
							break;
						}

						case TokenYYYY:
							sbString.append(DateTimeValue.Year);
							break;

						case TokenMon:
							// Month is 1-based while the name arrays are 0-based.
							sbString.append(ShortMonths[DateTimeValue.Month - 1]);
							break;

						case TokenMonth:
							sbString.append(Months[DateTimeValue.Month - 1]);
							break;

						case TokenWday:
							// Day indexes the weekday arrays directly, using their Calendar
							// day-of-week slots.
							sbString.append(ShortDays[DateTimeValue.Day]);
							break;

						case TokenWeekday:
							sbString.append(Days[DateTimeValue.Day]);
							break;

						// String constants
						case TokenMultiString:
						case TokenString:
							// The char after the token is the literal's length; the loop leaves
							// the iterator on the last literal char, so the next() below moves to
							// the following token, e.g. length 2 then "ab" appends "ab".
							for (k = tokenString.next(); k > 0; k--)
								sbString.append(tokenString.next());
							break;

						case TokenAMPM:
							// Slot 0 before noon, slot 1 from 12:00 onward.
							sbString.append(AmPm[DateTimeValue.Hour < 12 ? 0 : 1]);
							break;

						case TokenAllDig:
							// insert the parens
							if (bNeg)
							{
								// The '-' written earlier is always at index 0; the matching ')'
								// is appended after the loop.
								sbString.setCharAt(0, '(');          // replace the '-' sign
								InsertParen = true;
							}

							// Number tokens read decimalPlaces from descriptor.
							Formatter.Comma(sbString, number, descriptor.decimalPlaces);
							break;

						case TokenDateSep:
							sbString.append(getSheet().getSheetResourceString("dsp"));
							break;

						case TokenTimeSep:
							sbString.append(getSheet().getSheetResourceString("tsp"));
							break;

						case TokenFixed:
							Formatter.Fixed(sbString, number, descriptor.decimalPlaces);
							break;

						case TokenScientific:
							Formatter.Scientific(sbString, number, descriptor.decimalPlaces);
							break;

						case TokenMonCJKT:
							sbString.append(ShortMonthsCJKT[DateTimeValue.Month - 1]);
							break;

						case TokenWeekdayCJKT:
							sbString.append(DaysCJKT[DateTimeValue.Day]);
							break;

						case TokenAMPMCJKT:
							sbString.append(AmPmCJKT[DateTimeValue.Hour < 12 ? 0 : 1]);
							break;

						case TokenFullDate:
							// The date styles fall through: each case sets a formatter only if a
							// higher case has not, so FULL keeps FULL, and all of them share the
							// formatting code under TokenShortDate.
							if (dateFormatter == null)
								dateFormatter = DateFormat.getDateInstance(DateFormat.FULL, getSheet().getActiveLocale());
						case TokenLongDate:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, getSheet().getActiveLocale());
						case TokenMediumDate:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, getSheet().getActiveLocale());	
						case TokenShortDate:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, getSheet().getActiveLocale());

							// Calendar months are 0-based, hence Month-1.
							GregCal.set(DateTimeValue.Year, DateTimeValue.Month-1, DateTimeValue.Date);
							dateFormatter.setTimeZone(getSheet().getUserTimeZone());
							sbString.append(dateFormatter.format(GregCal.getTime()));
							// Cleared so a later date or time token in the same string picks its
							// own style.
							dateFormatter = null;
							break;


						case TokenFullTime:
							// Same fall-through as the date styles, but GregCal also gets hour,
							// minute and second.
							if (dateFormatter == null)
								dateFormatter = DateFormat.getTimeInstance(DateFormat.FULL, getSheet().getActiveLocale());
						case TokenLongTime:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getTimeInstance(DateFormat.LONG, getSheet().getActiveLocale());
						case TokenMediumTime:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, getSheet().getActiveLocale());
						case TokenShortTime:
							if (dateFormatter == null)
								dateFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, getSheet().getActiveLocale());

							GregCal.set(DateTimeValue.Year, DateTimeValue.Month-1, DateTimeValue.Date, DateTimeValue.Hour, DateTimeValue.Minute, DateTimeValue.Second);
							dateFormatter.setTimeZone(getSheet().getUserTimeZone());
							sbString.append(dateFormatter.format(GregCal.getTime()));
							dateFormatter = null;
							break;

						case TokenPercent:
						case TokenDone:
						default:
							// TokenPercent only marks the end; the scaling was applied before the
							// loop.
							bFinished = true;
							break;
					}

					curCh = tokenString.next();
				}

				// Insert paren for the negative number with AllDig numberFormat.
				if (InsertParen)
					sbString.append(')');
				strNumber = new String(sbString);
			}
			else
			{
				strNumber = getSheet().getSheetResourceString("na");
			}
		}
		else
		{
			strNumber = getSheet().getSheetResourceString("err");
		}

		// Show asterisks when the text does not fit the cell
		if (stringWidth < 0)
			stringWidth = fm.stringWidth(strNumber);

		// Zero-width text is also replaced with asterisks.
		if (stringWidth > cellWidth || stringWidth == 0)
		{
			Format.Asterisks(sbString, cellWidth, fm);
			strNumber = new String(sbString);
		}

		return strNumber;
    }

	/**
	 * Reports whether any AM/PM token appears anywhere in the token string; it scans from the
	 * first code to DONE, then restores the caller's position so the format loop can continue.
	 */
	boolean isAMPM(StringCharacterIterator token) {
		boolean bFound = false;
		int parseIndex = token.getIndex();
		char curCh = token.first();

		while(true){
			if(curCh  == TokenAMPM || curCh == TokenAMPMCJKT){
				bFound = true;
				break;
			}

			if(curCh == CharacterIterator.DONE)
				break;

			curCh = token.next();
		}
		token.setIndex(parseIndex);

		return bFound;
	}

	/**
	 * Parses pb.ParseStr against pb.TokenStr under the current format and returns true only when
	 * every token matched and the whole input was consumed. Fields a format lacks keep their
	 * defaults: day 1, month 1, and year offset 97, i.e. 1997.
	 */
	boolean ParseValue(UdfParseBlock pb)
	{
		int hour = 0;
		int min = 0;
		int sec = 0;
		int day = 1;
		int month = 1;
		int year = 97;
		boolean errorFound = false;
		UdfCategory fCategory = FormatMgr.getCategory();
		DateFormat dateFormatter = null;

		pb.ParsedFlag = false;

		// Name tokens and separator checks need the loaded symbols.
		LoadSymbols();

		try {
			// Walks the token string from its current position and stops at the first token that
			// fails.
			for (char token = pb.TokenStr.current(); token != CharacterIterator.DONE; token = pb.TokenStr.next())
			{
				switch (token)
				{
					case TokenHH:
					case TokenH:
					{
						// Both hour widths accept 0..23; ParseInteger restores the input position
						// when the value is out of range.
						errorFound = !ParseInteger(pb, 0, 23);
						hour = (int) pb.Value;
						break;
					}

					case TokenMMi:
						errorFound = !ParseInteger(pb, 0, 59);
						min = (int) pb.Value;
						break;

					case TokenMi:
						errorFound = !ParseInteger(pb, 0, 59);
						min = (int) pb.Value;
						break;

					case TokenSS:
						errorFound = !ParseInteger(pb, 0, 59);
						sec = (int) pb.Value;
						break;

					case TokenS:
						errorFound = !ParseInteger(pb, 0, 59);
						sec = (int) pb.Value;
						break;

					case TokenMMo:
						errorFound = !ParseInteger(pb, 1, 12);
						month = (int) pb.Value;
						break;

					case TokenMo:
						errorFound = !ParseInteger(pb, 1, 12);
						month = (int) pb.Value;
						break;

					case TokenDD:
						errorFound = !ParseInteger(pb, 1, 31);
						day = (int) pb.Value;
						break;

					case TokenD:
						errorFound = !ParseInteger(pb, 1, 31);
						day = (int) pb.Value;
						break;

					case TokenYY:
						// First tries a two-digit year; if the value is out of range ParseInteger
						// rewinds, and the retry reads it as a full year, e.g. "97" gives 97 and
						// "2005" gives 105.
						if (!ParseInteger(pb, 0, 99))
						{
							if (!ParseInteger(pb, 1900, 9999))
								errorFound = true;
							else
							{
								year = (int) pb.Value;   //is a number ie. 1997
								year -= 1900;
							}

						}
						else    //number >= 0 or < 100
							year = (int) pb.Value;
						break;

					case TokenYYYY:
						// The year is stored as an offset from 1900, matching the default and
						// EncodeDate's input.
						errorFound = !ParseInteger(pb, 1900, 9999);
						year = (int) pb.Value;
						year -= 1900;
						break;

					case TokenMon:
						// ParseSymbol returns the matched index, so index 0 becomes month 1.
						errorFound = !ParseSymbol(pb, ShortMonths, 12);
						month = (int) pb.Value + 1;
						break;

					case TokenMonCJKT:
						errorFound = !ParseSymbol(pb, ShortMonthsCJKT, 12);
						month = (int) pb.Value + 1;
						break;

					case TokenMonth:
						errorFound = !ParseSymbol(pb, Months, 12);
						month = (int) pb.Value + 1;
						break;

					// The weekday is matched but does not change the date
					case TokenWday:
					{
						// Eight entries cover the weekday array slots; the match only consumes
						// input.
						errorFound = !ParseSymbol(pb, ShortDays, 8);
						int weekday = (int) pb.Value;
						break;
					}

					case TokenWeekdayCJKT:
					{
						errorFound = !ParseSymbol(pb, DaysCJKT, 8);
						int weekday = (int) pb.Value;
						break;
					}

					case TokenWeekday:
					{
						errorFound = !ParseSymbol(pb, Days, 8);
						int weekday = (int) pb.Value;
						break;
					}

					case TokenMultiString:
					{
						// delim holds the literal's length; the second next() moves onto the first
						// literal char, where ParseString starts comparing.
						char delim = pb.TokenStr.next();
						pb.TokenStr.next(); // Skip the size byte;
						errorFound = !ParseString
						(
							pb.ParseStr,
							pb.TokenStr,
							delim
						);
						break;
					}

					case TokenAMPM:
						errorFound = !ParseSymbol(pb, AmPm, 2);
						// A nonzero index is the PM symbol, so 12 is added to an hour below 12,
						// and the AM symbol turns 12 into 0; this assumes the hour came before
						// the AM/PM token.
						if (pb.Value > 0 && hour < 12)
							hour += 12;
						else if (pb.Value == 0 && hour == 12)
							hour = 0;

						break;

					case TokenAMPMCJKT:
						errorFound = !ParseSymbol(pb, AmPmCJKT, 2);
						if (pb.Value > 0 && hour < 12)
							hour += 12;
						else if (pb.Value == 0 && hour == 12)
							hour = 0;

						break;

					case TokenAllDig:
						// The Formatter consumes the number and stores it in pb.
						errorFound = !Formatter.ParseNumber(pb);
						break;

					case TokenDateSep:
						// Only the first char of the resource separator is compared; the input
						// advances even on a mismatch, which stops the loop anyway.
						if (pb.ParseStr.current() == DateSep.charAt(0)) {
							errorFound = false;
						}
						else {
							errorFound = true;
						}

				        pb.ParseStr.next();
						break;

					case TokenTimeSep:
						if (pb.ParseStr.current() == TimeSep.charAt(0)) {
							errorFound = false;
						}
						else {
							errorFound = true;
						}

						pb.ParseStr.next();
						break;

					case TokenFullDate:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getDateInstance(DateFormat.FULL, getSheet().getActiveLocale());
					case TokenLongDate:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getDateInstance(DateFormat.LONG, getSheet().getActiveLocale());
					case TokenMediumDate:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, getSheet().getActiveLocale());
					case TokenShortDate:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, getSheet().getActiveLocale());
					{
						dateFormatter.setTimeZone(getSheet().getUserTimeZone());
						// Parses the rest of the input from the current position without leniency;
						// ParsePosition counts the chars consumed from the copied string, and 0
						// means nothing matched.
						int startIndex = pb.ParseStr.getIndex();
						ParsePosition parsePos = new ParsePosition(0);
						String strDate = CvtIterToString(pb.ParseStr);

						dateFormatter.setLenient(false);
						Date date = dateFormatter.parse(strDate, parsePos);

						errorFound = parsePos.getIndex() == 0;
						if (!errorFound){
							Calendar cal = dateFormatter.getCalendar();
							cal.setTime(date);
							// Year kept as an offset from 1900, like the numeric year tokens.
							year = cal.get(Calendar.YEAR) - 1900;
							month = cal.get(Calendar.MONTH)+1;
							day = cal.get(Calendar.DAY_OF_MONTH);

							// Moves the input past the matched text: start 3 with 8 chars consumed
							// lands on index 10, then next() moves to 11.
							pb.ParseStr.setIndex(startIndex + parsePos.getIndex() - 1 );
							pb.ParseStr.next();
						}

						dateFormatter = null;
						break;
					}
					case TokenFullTime:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getTimeInstance(DateFormat.FULL, getSheet().getActiveLocale());
					case TokenLongTime:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getTimeInstance(DateFormat.LONG, getSheet().getActiveLocale());
					case TokenMediumTime:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getTimeInstance(DateFormat.MEDIUM, getSheet().getActiveLocale());
					case TokenShortTime:
						if (dateFormatter == null)
							dateFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, getSheet().getActiveLocale());

					{
						dateFormatter.setTimeZone(getSheet().getUserTimeZone());
						int startIndex = pb.ParseStr.getIndex();
						ParsePosition parsePos = new ParsePosition(0);
						String strDate = CvtIterToString(pb.ParseStr);

						dateFormatter.setLenient(false);
						Date date = dateFormatter.parse(strDate, parsePos);

						errorFound = parsePos.getIndex() == 0;
						if (!errorFound){
							Calendar cal = dateFormatter.getCalendar();
							cal.setTime(date);
							// HOUR_OF_DAY gives 0..23, the same range the hour tokens accept.
							hour = cal.get(Calendar.HOUR_OF_DAY);
							min = cal.get(Calendar.MINUTE);
							sec = cal.get(Calendar.SECOND);

							pb.ParseStr.setIndex(startIndex + parsePos.getIndex() - 1 );
							pb.ParseStr.next();
						}

						dateFormatter = null;
						break;
					}

					// No significance for these
					case TokenPercent:
					case TokenGeneral:
					case TokenString:
					case TokenFormula:
					case TokenFixed:
					case TokenScientific:
					case TokenDone:
					default:
						break;
				}

				if (errorFound)
					break;
			}
		}
		catch(Exception e)
		{
			// Any exception thrown while matching counts as a parse failure.
			errorFound = true;
		}
		if (errorFound)
		{
			pb.ParsedFlag = false;
		}
		else
		{

			// Date formats encode date plus time, time formats replace the value with time only,
			// and other formats keep the value ParseNumber stored.
			if(fCategory.isDate(FormatID))
			{
				pb.Value = DateUtil.EncodeDate(year, month, day);
				pb.Value += DateUtil.EncodeTime(hour, min, sec);
			}

			if(fCategory.isTime(FormatID))
			{
				pb.Value = DateUtil.EncodeTime(hour, min, sec);
			}
			// Eat a trailing parenthesis.
			if (pb.ParseStr.current() == ')')
				pb.ParseStr.next();

			// Success requires the input to be fully consumed; the format ID is then recorded so
			// the caller knows which format matched.
			if (pb.ParseStr.getIndex() == pb.ParseStr.getEndIndex())
			{
				pb.NumericFormat.numberFormat = FormatID;
				pb.ParsedFlag = true;
			}
			else
				pb.ParsedFlag = false;
		}
		return pb.ParsedFlag;
	}

	/**
	 * Tries the first numsyms symbols in order with a case-insensitive char compare, rewinding to
	 * the start between tries; the first symbol whose chars all match wins and leaves its index in
	 * pb.Value. If a symbol is a prefix of a later one, the earlier symbol matches first. On
	 * failure pb.Value is unchanged.
	 */
	boolean ParseSymbol(UdfParseBlock pb, String syms[], int numsyms)
	{
		boolean bSuccess;
		int parseIndex;
		int i;

		bSuccess = false;
		parseIndex = pb.ParseStr.getIndex();

		for (i = 0; i < numsyms; i++)
		{
			for (int j = 0, len = syms[i].length(); j < len; j++)
			{
				char ch;
				bSuccess = true;

				// If we ever reach the end of the parse string then
				// that is automatically a failure.
				if ((ch = pb.ParseStr.current()) == CharacterIterator.DONE)
				{
					bSuccess = false;
					break;
				}
		    	if (ch != syms[i].charAt(j) && Character.toUpperCase(ch) != Character.toUpperCase(syms[i].charAt(j)))
				{
					bSuccess = false;
					break;
				}

				pb.ParseStr.next();
			}

			// We've got a match, so set the Value for return.
			if (bSuccess)
			{
				pb.Value = i;
				return bSuccess;
			}

			// Continue at this offset from here
			pb.ParseStr.setIndex(parseIndex);
		}

		return bSuccess;
    }

	// This will compare the 'strLen' number of characters in the
	// parseStr.
	boolean ParseString(StringCharacterIterator parseStr, StringCharacterIterator tokenStr, int strLen)
	{
		char ch1;
		char ch2;
		int parseIndex = parseStr.getIndex();
		int tokenIndex = tokenStr.getIndex();

		// The given string length should be within the bounds of the parse string
		if (parseIndex + strLen > parseStr.getEndIndex())
			return false;

		for (int i = 0; i < strLen; i++)
		{
			// Chars match when equal or equal after upper-casing; a mismatch rewinds both
			// iterators.
			if ((ch1 = parseStr.current()) != (ch2 = tokenStr.current()) && Character.toUpperCase(ch1) != Character.toUpperCase(ch2))
			{
				parseStr.setIndex(parseIndex);
				tokenStr.setIndex(tokenIndex);

				return false;
			}

			parseStr.next();
			tokenStr.next();
		}

		// Put tokenStr back on the ending data character
		tokenStr.previous();

		return true;
	}

	// Parses an integer and accepts it only if it lies within [low, high].
	boolean ParseInteger(UdfParseBlock pb, int low, int high)
	{
		int parseIndex;

		// Value is reset first, so a failure always reports 0.
		pb.Value = 0.0;
		pb.ParsedFlag = false;

		parseIndex = pb.ParseStr.getIndex();
		// ParseInt advances the iterator over the chars it reads; an unmoved position means no
		// number was there.
		pb.Value = Format.ParseInt(pb.ParseStr);

		// Something was consumed
		if (parseIndex != pb.ParseStr.getIndex())
		{
			if (pb.Value >= low && pb.Value <= high)
				pb.ParsedFlag = true;
			else
			{
				// Out of range rewinds the input, e.g. with range 1..12 the text "13" fails and
				// the position returns to the '1'.
				pb.ParseStr.setIndex(parseIndex);
				pb.Value = 0.0;
			}
		}

		return pb.ParsedFlag;
	}

	void LoadSymbols()
	{
		// For zh, ko, ja and th the native names fill the CJKT arrays and the regular arrays come
		// from en_US; other languages use their own names for the regular arrays. Separators come
		// from the same "dsp" and "tsp" resources FormatValue uses.
		if(!Loaded){
			Locale language = getSheet().getActiveLocale();
			DateFormatSymbols dateSymbols;
			if(language.getLanguage().equals("zh") || language.getLanguage().equals("ko") || language.getLanguage().equals("ja") || language.getLanguage().equals("th")){
				// Keep the native symbols for the CJKT tokens and use en_US for the others
				dateSymbols = new DateFormatSymbols(language);
				ShortMonthsCJKT = dateSymbols.getShortMonths();
				DaysCJKT = dateSymbols.getWeekdays();
				AmPmCJKT = dateSymbols.getAmPmStrings();
				language = new Locale("en", "US");
			}
			dateSymbols = new DateFormatSymbols(language);
			Months = dateSymbols.getMonths();
			ShortMonths = dateSymbols.getShortMonths();
			Days = dateSymbols.getWeekdays();
			ShortDays = dateSymbols.getShortWeekdays();
			AmPm = dateSymbols.getAmPmStrings();
			DateSep = getSheet().getSheetResourceString("dsp");
			TimeSep = getSheet().getSheetResourceString("tsp");
			Loaded = true;
		}
    }
    	/**
    	 * Copies the chars from the current position to the end, then restores the position so the
    	 * caller can still consume them; at the end index it returns an empty string.
    	 */
    	String CvtIterToString(StringCharacterIterator scIter){
		StringBuffer strBuf = new StringBuffer(40);
		char ch;
		int index;

		index = scIter.getIndex();
		ch = scIter.current();

		while(ch != StringCharacterIterator.DONE){
			strBuf.append(ch);
			ch = scIter.next();
		}

		if(scIter.getEndIndex() != index)
			scIter.setIndex(index);

		return strBuf.toString();
	}

	// an array in which array[month] will contain the number of days from the
// beginning of a leap year to that month
	static final int[] mdays =
	{
		0,
		31,
		31 + 29,
		31 + 29 + 31,
		31 + 29 + 31 + 30,
		31 + 29 + 31 + 30 + 31,
		31 + 29 + 31 + 30 + 31 + 30,
		31 + 29 + 31 + 30 + 31 + 30 + 31,
		31 + 29 + 31 + 30 + 31 + 30 + 31 + 31,
		31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30,
		31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31,
		31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30,
		31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30 + 31,
	};

}
