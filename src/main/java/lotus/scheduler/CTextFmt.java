/*
 * Holds display settings for one kind of value and writes dates, time spans, integers, doubles and
 * text as strings into a StringBuffer supplied by the caller. Labels and the locale come from the
 * Scheduler parent, so m_AppParent must be set, by the parameterised constructor or by Serialize,
 * before most formatting paths run. Dates use a SimpleDateFormat pattern taken from the locale's
 * date instance for the chosen style, or a quarter label when quarters are on. Doubles pick a
 * number, percent or currency format and then apply optional digit minimums and grouping.
 */
package lotus.scheduler;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// Class CTextFmt

@SuppressWarnings("unused")
class CTextFmt implements Archivable 
{
	Scheduler    m_AppParent;				// create with a pointer to the application
	String       m_sTimePattern;			// non-qtr pattern
	/**
	 * Holds a DateFormat style constant, which is passed to getDateInstance to produce
	 * m_sTimePattern.
	 */
	int          m_nDateType;				// dt.long, dt.medium, dt.short
	boolean      m_bShowSpanHours = true;
	boolean      m_bShowSpanMins = true;
	boolean      m_bShowSpanSecs = false;
	boolean      m_bShowQtrs = false;

	static final int NUMBER = 0;
	static final int PERCENT = 1;
	static final int CURRENCY = 2;
	
	int          m_nFloatType = NUMBER;
	/**
	 * A value of -1 means the NumberFormat's own minimum is kept; the same holds for the
	 * fractional minimum.
	 */
	int			 m_nMinIntegerDigits = -1;
	int			 m_nMinFractionalDigits = -1;
	boolean		 m_bNumGrouping = true;

	static final int AS_TYPED = 0;
	static final int ALL_UPPER_CASE = 1;
	static final int ALL_LOWER_CASE = 2;

	int 		 m_nTextFormat = AS_TYPED;
	
// set the "short custom" date pattern
	void SetTimePattern(String sTimePattern)
	{
		m_sTimePattern = sTimePattern;
	}

	void SetShowQtrs(boolean bShow)
	{
		m_bShowQtrs = bShow;
	}

	
	void SetFloatType(int nFloatType)
	{
		// A new float type clears both digit minimums, so any custom minimums must be set again
		// after this call.
		m_nFloatType = nFloatType;
		m_nMinIntegerDigits = -1;
		m_nMinFractionalDigits = -1;
	}		   

	void SetMinIntegerDigits(int nMinIntegerDigits)
	{
		m_nMinIntegerDigits = nMinIntegerDigits;
	}		   

	void SetMinFractionalDigits(int nMinFractionalDigits)
	{
		m_nMinFractionalDigits = nMinFractionalDigits;
	}		   

	void SetTextFormat(int nTextFormat)
	{
		m_nTextFormat = nTextFormat;
	}		   

	void SetNumberGrouping(boolean bOn)
	{
		m_bNumGrouping = bOn;
	}
	
	String GetTimePattern()
	{
		return(m_sTimePattern);
	}		   

	int GetFloatType()
	{
		return(m_nFloatType);
	}		   

	int GetMinIntegerDigits()
	{
		return(m_nMinIntegerDigits);
	}		   

	int GetMinFractionalDigits()
	{
		return(m_nMinFractionalDigits);
	}		   

	int GetTextFormat()
	{
		return(m_nTextFormat);
	}		   

	boolean GetNumberGrouping()
	{
		return(m_bNumGrouping);
	}
								
	CTextFmt(Scheduler parm)
	{
		try
		{
			m_AppParent = parm;
			// The "aa" string must parse as an integer style. If it does not, or the cast below
			// fails, the exception is caught and m_sTimePattern stays null.
			m_nDateType = Integer.valueOf(
				m_AppParent.GetPRStr("aa")).intValue();
			SimpleDateFormat sdf = 
				(SimpleDateFormat)DateFormat.getDateInstance(
						m_nDateType, m_AppParent.getActiveLocale());
			m_sTimePattern = sdf.toPattern();
		}
		catch (Exception e)
		{
			System.out.println("CTextFmt, could not get pattern " + e);
		}
	}

	CTextFmt()
	{
		
	}
	
// change the format date type 
	void SetDateType(int nType)
	{
		try
		{
			// The style is stored before the lookup, so if the lookup fails the new style is kept
			// alongside the old pattern.
			m_nDateType = nType;
			SimpleDateFormat sdf = 
			(SimpleDateFormat)DateFormat.getDateInstance(
				m_nDateType, m_AppParent.getActiveLocale());
			m_sTimePattern = sdf.toPattern();
		}
		catch (Exception e)
		{
			System.out.println("CTextFmt, could not get pattern " + e);
		}
	}
		
	int GetDateType()
	{
		return(m_nDateType);
	}
			
// format a date using CTextFmt class settings
	void Format(Date dt, StringBuffer s)
	{
		// With a null argument the method returns before clearing s, so s keeps its earlier
		// contents.
		if (dt == null)
			return;
		if (s == null)
			return;
			
		s.setLength(0);

		// Quarter mode replaces the date text completely, and the pattern is not used.
		if (m_bShowQtrs)
		{
			AppendQtr(s, dt);
			return;
		}	           
			
		SimpleDateFormat sdf = null;
		try
		{
			// A null or invalid pattern throws here, which sends control to the fallback below.
			// This constructor takes no locale, so the JVM default locale's symbols are used.
			sdf = new SimpleDateFormat(m_sTimePattern);
			s.append(sdf.format(dt));
		}	
		catch (Exception e)
		{
			// fall back to the default date type of the application
			try
			{
				s.append(
					DateFormat.getDateInstance(Integer.valueOf(
						m_AppParent.GetPRStr("aa")).intValue(), 
						m_AppParent.getActiveLocale()).format(dt));
			}	
			catch (Exception e2)
			{
				System.out.println("could not format date " + e2);
			}
			
		}
			
		return;
	}	
	
// format a timespan for printing, etc
	void Format(CTimeSpan R, StringBuffer s)
	{
		s.setLength(0);
		boolean bFirst = false;
		boolean bUsed = false;
		
		long dh = R.GetDays();
		int nhh = R.GetHours();
		int nmm = R.GetMinutes();
		
		// show days also when there are no hours and no minutes
		if (dh > 0 || 
                (nhh == 0 && nmm == 0))
		{
			String sp = m_AppParent.GetPRStr("V");
			s.append(dh);
			s.append(sp);
			bFirst = true;
		}
		
		if (m_bShowSpanHours)
			if (nhh > 0)
			{
				if (bFirst)
					s.append(" ");
				String sp = m_AppParent.GetPRStr("U");
				s.append(nhh);
				s.append(sp);
				bUsed = true;
			}
		
		if (m_bShowSpanMins)
			if (nmm > 0)
			{
				// A space is added only when days or hours were already written.
				if (bFirst || bUsed)
					s.append(" ");
				String sp = m_AppParent.GetPRStr("X");
				s.append(nmm);
				s.append(sp);
				bUsed = true;
			}
			
		if (m_bShowSpanSecs)
		{
			long ss = R.GetSeconds();
			if (ss > 0)
			{
				if (bFirst || bUsed)
					s.append(" ");
				String sp = m_AppParent.GetPRStr("T");
				s.append(ss);
				s.append(sp);
			}
		}
		
		return;
	}

// format an integer for printing, etc
	void Format(long dv, StringBuffer s)
	{
		// The integer overload ignores every format setting.
		s.setLength(0);
		s.append(dv);
		return;
	}

// format a float for printing, etc
	void Format(double dv, StringBuffer s)
	{
		NumberFormat nf = null;

		switch (m_nFloatType)
		{
		case PERCENT:
			nf = NumberFormat.getPercentInstance(m_AppParent.getActiveLocale());
			break;
			
		case CURRENCY:
			nf = NumberFormat.getCurrencyInstance(m_AppParent.getActiveLocale());
			break;
			
		case NUMBER:
		default:
			nf = NumberFormat.getNumberInstance(m_AppParent.getActiveLocale());
			break;
			
		}
		
		// Each minimum is applied only when it is not -1.
		if (m_nMinIntegerDigits != -1)
			nf.setMinimumIntegerDigits(m_nMinIntegerDigits);

		if (m_nMinFractionalDigits != -1)
			nf.setMinimumFractionDigits(m_nMinFractionalDigits);

		nf.setGroupingUsed(m_bNumGrouping);
		
		s.setLength(0);
		// The value is divided by 100 first. For example, 1234.0 becomes 12.34 as a NUMBER, and as
		// a PERCENT it becomes "1,234%" in an English locale, because the percent format
		// multiplies by 100 again.
		s.append(nf.format(dv / 100.0));
	
		return;
	}
	
// format a text object for printing, etc
	void Format(StringBuffer sbv, StringBuffer s)
	{
		// The source text is read before s is cleared, so the same buffer can be passed as both
		// arguments.
		String stCurrent = sbv.toString();

		// AS_TYPED and any unrecognised value copy the text unchanged.
		switch (m_nTextFormat)
		{
		case ALL_UPPER_CASE:
			stCurrent = stCurrent.toUpperCase(m_AppParent.getActiveLocale());
			break;
			
		case ALL_LOWER_CASE:
			stCurrent = stCurrent.toLowerCase(m_AppParent.getActiveLocale());
			break;
			
		default:
			break;
		}
		
		s.setLength(0);
		s.append(stCurrent);
		return;
	}
	
	void AppendQtr(StringBuffer s, Date dt)
	{
		if (!m_bShowQtrs)
			return;
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar.MONTH is zero-based, so May is 4 and selects the "PP" label. The default time
		// zone decides the month.
		int nMonth = cal.get(Calendar.MONTH);
		
		if (nMonth < 3)
		{
			s.append(m_AppParent.GetPRStr("OO"));
			return;
		}
		
		if (nMonth < 6)
		{
			s.append(m_AppParent.GetPRStr("PP"));
			return;
		}
		
		if (nMonth < 9)
		{
			s.append(m_AppParent.GetPRStr("QQ"));
			return;
		}
		
		{
			s.append(m_AppParent.GetPRStr("RR"));
			return;
		}
	}
	
	public void Serialize(CArchive achv)
	{
		if (achv == null)
			return;
			
		// Only version 1 is handled, and any other version leaves all fields unchanged.
		switch (Scheduler.GetSerializingVersion())
		{
			case 1:
			{              
				// The fields must be archived in this fixed order in both directions. The date
				// style, float type, digit minimums, grouping and text format are not archived.
				m_AppParent	= achv.Archive(m_AppParent);
				m_sTimePattern = achv.Archive(m_sTimePattern);
				m_bShowSpanHours = achv.Archive(m_bShowSpanHours);
				m_bShowSpanMins = achv.Archive(m_bShowSpanMins);
				m_bShowSpanSecs = achv.Archive(m_bShowSpanSecs);
				m_bShowQtrs = achv.Archive(m_bShowQtrs);
				// A constant false is archived and the value returned is discarded, which keeps
				// this slot in the stream layout.
				achv.Archive(false);
				break;
			}
		}
	}
	
}

// Class CTextFmt
