/*
 * Parses one text entry into a typed value held on the object. Translate keeps the raw text and
 * derives the pure type with CMstrDatConst.GetPureDatType. It then picks the number, date or
 * time-span parser for that pure type and records the outcome in m_bValid. The getters expose
 * whichever field that parser filled, while fields the chosen branch does not touch keep values
 * from earlier calls. Time-span parsing takes its separator and unit strings and the default day
 * length from the parent Scheduler.
 */
package lotus.scheduler;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

//***************************************************
// CLASS CEntryData
//***************************************************
class CEntryData 
{
	/**
	 * TranslateTimeSpan dereferences this for any non-empty text, so it must be set before such a
	 * call.
	 */
	Scheduler m_AppParent;

	/**
	 * m_nType is the type exactly as passed to Translate; m_nPureType is derived from it and alone
	 * selects the parser.
	 */
	int 			m_nType, m_nPureType;
	boolean 	m_bValid = false;
	/**
	 * TranslateDateTime overwrites this with the parse result, which is null when parsing fails.
	 */
	Date  	 	m_Date = new Date();
	CTimeSpan   	m_TimeSpan = new CTimeSpan();
	double      	m_dNum;
	/**
	 * Cleared and refilled on each Translate, so it always holds the most recent input text.
	 */
	StringBuffer 	m_sData = new StringBuffer();

	int GetMstrConst()  { return m_nType; }
	int GetPureType() { return m_nPureType;}
	boolean GetValid()  { return m_bValid; }
	Date GetDate() { return m_Date; }
	CTimeSpan GetTimeSpan() { return m_TimeSpan; }
	double GetNumber() { return m_dNum; }
	StringBuffer GetTextData() { return m_sData; }

	CEntryData(Scheduler app_parent)
	{
		m_AppParent= app_parent;
	}

	/**
	 * Returns m_bValid; bVerify only decides whether a failure is also printed to standard output.
	 */
	boolean Translate( StringBuffer data, int nType, CTextFmt pFmt, boolean bVerify )
	{
		m_sData.setLength(0);
		m_sData.append(data);

				// The TranslateXXX functions work on a copy of the data.
		StringBuffer strCheckData = new StringBuffer(data.toString());
		m_nType   = nType;
		m_nPureType = CMstrDatConst.GetPureDatType( nType );

		// A pure type with no case here runs no parser, and m_bValid keeps its value from the
		// previous call.
		switch( m_nPureType ) 
		{
		    case 16:
		    case 19:
			m_bValid = TranslateDouble( strCheckData, pFmt );
			break;

		    // This pure type accepts any text without parsing; the value lives only in m_sData.
		    case 18:
			m_bValid = true;
			break;

		    case 20:
			m_bValid = TranslateTimeSpan( strCheckData, pFmt );
			break;

		    case 17:
			m_bValid = TranslateDateTime( strCheckData, pFmt );
			break;
		}

		if( bVerify && !m_bValid )
		{
			System.out.println( "Invalid text entered" );
		}
	      return( m_bValid );
	}

	/**
	 * Always reports success: StringToDouble yields 0.0 for text with no digits, so "abc" is
	 * stored as 0.0 and still counts as valid.
	 */
	boolean TranslateDouble( StringBuffer strData, CTextFmt pFmt )
	{
		m_dNum = CGlobals.StringToDouble( strData );
		return( true );
	}

	/**
	 * Fails without touching m_Date when no format is given. SimpleDateFormat.parse with a
	 * ParsePosition stops at the first character that does not fit the pattern, so trailing text
	 * after a valid date is ignored.
	 */
	boolean TranslateDateTime( StringBuffer strData, CTextFmt pFmt )
	{
		if( pFmt == null )
		{
			return( false );
		}

		SimpleDateFormat format = new SimpleDateFormat(pFmt.GetTimePattern());

		ParsePosition pp = new ParsePosition(0);

		m_Date = format.parse(strData.toString(), pp);

		if(m_Date == null)
		    return (false);

		return(true);			
	}

	boolean TranslateTimeSpan( StringBuffer strData, CTextFmt pFmt )
	{
	  	int			nTokPos, nTextLength;
	  	double		dVal;
	  	long		lSeconds;
	 	boolean		bValid;
		double      dTotalSeconds;
		double      dSpan;
		StringBuffer sTokens;
		StringBuffer	sTok;
		String sCurrToken;

		// Empty text is a valid zero-length span.
		if (strData.length() == 0)
		{
			m_TimeSpan.SetTotalSeconds(0);
			return( true );
		}

	 	// Seconds in one default day, used to scale the fractional part of day-type units.
	 	lSeconds = Scheduler.DefaultDay * 3600;
		bValid   = false;

	  	dTotalSeconds = 0.;
		sTok = new StringBuffer();

	  	sTokens = new StringBuffer(m_AppParent.GetPRStr("VV"));

	  	nTextLength = strData.length();

	  	// StringToken returns the separator's index, or the length at the end, so the loop
	  	// increment steps over exactly one character. Adjacent separators yield an empty token
	  	// that parses as 0 and adds nothing.
	  	for( nTokPos = 0; nTokPos < nTextLength; nTokPos++ )
	  	{
	    		nTokPos = CGlobals.StringToken( strData, sTokens, sTok, nTokPos );

	    		dVal = CGlobals.StringToDouble( sTok );

	    		if( sTok.length() >= 1 )
	    		{
				// The span becomes valid once any token starts with a digit; tokens starting with
				// '.' or a letter still add to the total but do not validate it.
				bValid |= CGlobals.IsNumeric( sTok.charAt(0) );
	    		}

				sCurrToken = m_AppParent.GetPRStr("WW");
	    		if( nTokPos < nTextLength )
	    		{
				// The unit is the single separator character that ends the token; at the end of
				// the text the WW unit applies.
				sCurrToken = new String(String.valueOf(strData.charAt(nTokPos)));
	    		}


			// The unit letter is lower-cased so the unit match
			// ignores case.
			sCurrToken = sCurrToken.toLowerCase();
	    		// The unit character following the number decides how it is counted.
	    		if(  sCurrToken.startsWith(m_AppParent.GetPRStr("WW")) 
		        || sCurrToken.startsWith(m_AppParent.GetPRStr("aaa")) 
		        || sCurrToken.startsWith(m_AppParent.GetPRStr("CCC"))  )
	    		{
	      			// The whole part counts 86400 seconds per unit and the fraction counts as part
	      			// of a default day. With DefaultDay 8, 1.5 gives 86400 + 0.5 × 28800 = 100800
	      			// seconds; the aaa unit then multiplies this by 5.
	      			dSpan = (long)dVal * 86400
					 + (dVal-(long)dVal) * lSeconds;

	      			if( sCurrToken.startsWith(m_AppParent.GetPRStr("aaa")))
				{
	      				dSpan *= 5.0;
				}
				dTotalSeconds += dSpan;
	    		}
	    		else if( sCurrToken.startsWith(m_AppParent.GetPRStr("XX")) )
	    		{
		  		// Each full DefaultDay in the value becomes 86400 seconds and the remainder counts
		  		// 3600 seconds per unit. With DefaultDay 8, a value of 10 gives 1 × 86400 + 2 ×
		  		// 3600 = 93600.
		  		dTotalSeconds += ((int)(dVal / Scheduler.DefaultDay)) * 86400
						  + ((dVal % Scheduler.DefaultDay)) * 3600;
	    		}

	    		else if( sCurrToken.startsWith(m_AppParent.GetPRStr("YY")) )
	    		{
		  		// Counts 60 seconds per unit, so 30 adds 1800.
		  		dTotalSeconds += dVal * 60;
	    		}
	  	}

		// An invalid span leaves the previous m_TimeSpan in place; a valid one is truncated to
		// whole seconds.
		if( bValid )
		{
			m_TimeSpan.SetTotalSeconds( (long)dTotalSeconds );
		}
	  	return( bValid );
	}       
}
