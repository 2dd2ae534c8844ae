/*
 * Represents a signed duration as a whole number of seconds, with comparisons, arithmetic, Date
 * conversion and day/hour/minute/second breakdowns. Every breakdown getter derives from m_lSeconds
 * by truncating integer division. The rescaling methods read the current components and rebuild
 * the total in seconds. Serialize moves the total through a CArchive only for serializing version
 * 1.
 */
package lotus.scheduler;

import java.util.Date;

class CTimeSpan extends CAppObject {
	/**
	 * Total length in seconds; every other value is derived from it, and it may be negative.
	 */
	long m_lSeconds;

	public CTimeSpan() {
		m_lSeconds = 0L;
	}
	public CTimeSpan(CTimeSpan ts) {
		m_lSeconds = ts.m_lSeconds;
	}
	public CTimeSpan(long seconds) {
		m_lSeconds = seconds;
	}
	public CTimeSpan(int nDays, int nHours, int nMinutes, int nSeconds) {
		// Example: 1 day 2 h 3 min 4 s gives 4 + 60*(3 + 60*(2 + 24)) = 93784 seconds.
		m_lSeconds = nSeconds + 60 * (nMinutes + 60 * (nHours + 24*nDays));
	}
	public CTimeSpan(Date d1, Date d2) {
		// Positive when d2 is later than d1; the millisecond difference is truncated toward zero
		// to whole seconds.
		m_lSeconds = (d2.getTime() - d1.getTime())/1000;
	}
	void SetTotalSeconds(long seconds) {
		m_lSeconds = seconds;
	}
	void SetTotalSeconds(int nDays, int nHours, int nMinutes, int nSeconds) {
		m_lSeconds = nSeconds + 60 * (nMinutes + 60 * (nHours + 24*nDays));
	}
	long GetDays() {
		return m_lSeconds/86400L;
	}
	long GetTotalHours() {
		return m_lSeconds/3600L;
	}
	int GetHours() {
		// Hours left after whole days: for 93784 s, 26 total hours minus 1*24 gives 2; minutes and
		// seconds below follow the same pattern and give 3 and 4.
		return (int)(GetTotalHours() - GetDays()*24);
	}
	long GetTotalMinutes() {
		return m_lSeconds/60L;
	}
	int GetMinutes() {
		return (int)(GetTotalMinutes() - GetTotalHours()*60);
	}
	long GetTotalSeconds() {
		return m_lSeconds;
	}
	long GetSeconds() {
		return (int)(GetTotalSeconds()- GetTotalMinutes()*60);
	}
	boolean equals(CTimeSpan ts) {
		if (m_lSeconds != ts.m_lSeconds)
			return(false);
		return(true);
	}
	boolean notequals(CTimeSpan ts) {
		if (m_lSeconds == ts.m_lSeconds)
			return(false);
		return(true);
	}
	boolean greater(CTimeSpan ts) {
		if (m_lSeconds <= ts.m_lSeconds)
			return(false);
		return(true);
	}
	boolean greaterorequal(CTimeSpan ts) {
		if (m_lSeconds < ts.m_lSeconds)
			return(false);
		return(true);
	}
	boolean lessorequal(CTimeSpan ts) {
		if (m_lSeconds > ts.m_lSeconds)
			return(false);
		return(true);
	}
	boolean iszero() {
		if (m_lSeconds != 0L)
			return(false);
		return(true);
	}
	boolean lessthanzero() {
		if (m_lSeconds >= 0L)
			return(false);
		return(true);
	}
	boolean lessthanequalzero() {
		if (m_lSeconds > 0L)
			return(false);
		return(true);
	}
	CTimeSpan minus(CTimeSpan ts) {
		return(new CTimeSpan(m_lSeconds - ts.m_lSeconds));
	}
	CTimeSpan plus(CTimeSpan ts) {
		return(new CTimeSpan(m_lSeconds + ts.m_lSeconds));
	}
	CTimeSpan times(CTimeSpan ts) {
		return(new CTimeSpan(m_lSeconds * ts.m_lSeconds));
	}
	CTimeSpan times(double d) {
		return(new CTimeSpan((long)(m_lSeconds * d)));
	}
	double divide(CTimeSpan ts) {
		// Floating-point division, so a zero divisor yields an infinite or NaN result instead of
		// an exception.
		return((double)m_lSeconds / ts.m_lSeconds);
	}
	void minusequals(CTimeSpan ts) {
		m_lSeconds -= ts.m_lSeconds;
	}
	void plusequals(CTimeSpan ts) {
		m_lSeconds += ts.m_lSeconds;
	}
	void timesequals(CTimeSpan ts) {
		m_lSeconds *= ts.m_lSeconds;
	}
	void divideequals(CTimeSpan ts) {
		m_lSeconds = (long)((double)m_lSeconds / ts.m_lSeconds);
	}
	void minusequals(int nDays, int nHours, int nMinutes, int nSeconds) {
		m_lSeconds -= (nSeconds + 60 * (nMinutes + 60 * (nHours + 24*nDays)));
	}
	void plusequals(int nDays, int nHours, int nMinutes, int nSeconds) {
		m_lSeconds += (nSeconds + 60 * (nMinutes + 60 * (nHours + 24*nDays)));
	}
	void SubtractDates(Date d1, Date d2) {
		// Operand order is d1 minus d2, the reverse of the two-Date constructor.
		m_lSeconds  = (d1.getTime() - d2.getTime())/1000;
	}
	Date AddToDate(Date d1) {
		return(new Date(d1.getTime()+(m_lSeconds*1000)));
	}
	Date SubtractFromDate(Date d1) {
		return(new Date(d1.getTime()-(m_lSeconds*1000)));
	}
	void Dump() {
		System.out.println(toString());
	}
	public String toString() {
		return(new String(
			new StringBuffer("Duration:").append(m_lSeconds).append(" ").
							append(GetDays()).append(" ").
							append(GetHours()).append(" ").
							append(GetMinutes()).append(" ").
							append(GetSeconds())
		));
	}
	void ConvertDaysToHours(int nHoursPerDay) {
		// Treats each whole day as nHoursPerDay hours: 1 day 2 h at 8 hours per day becomes 10
		// hours.
		m_lSeconds =   GetSeconds()
					+ 60*(GetMinutes()
					+ 60*(GetHours() + (GetDays() * nHoursPerDay)));
	}
	void ConvertHoursToDays(int nHoursPerDay) {
		long hours = GetTotalHours();
		long seconds = GetSeconds();
		long minutes = GetMinutes();

		// Regroups total hours into days of nHoursPerDay, then stores them as 24-hour days: 10
		// hours at 8 per day become 1 day 2 h, so 26 hours are stored.
		long days = hours / nHoursPerDay;
		hours = hours % nHoursPerDay;
		m_lSeconds =   seconds
					+ 60*(minutes
					+ 60*(hours + (24 *days)));
	}
	void ConvertExtraHoursToWorkDay(int hoursPerDay) {
		long seconds = GetSeconds();
		long minutes = GetMinutes();
		long hours = GetHours();
		long days = GetDays();

		//	Get the extra hours in the partial day...
		long extra = hours * hoursPerDay / 24;

		// Only the partial-day hours are scaled by hoursPerDay/24 with integer division, so 12
		// hours at 8 per day keep 4; whole days stay 24 hours.
		m_lSeconds =   seconds
					+ 60*(minutes
					+ 60*(extra + (24 *days)));
	}
	void CheckScalePartialDaysTo24Hours() {
		int hours = GetHours();

		// A span with no partial-day hours is left unchanged.
		if (hours == 0)	{
			return;
		}

		//	Get the extra hours in the partial day...
		int hoursPerDay = Scheduler.DefaultDay;
		int days = (int)GetDays();
		int minutes = GetMinutes();
		// Hours are capped at one working day and then stretched to a 24-hour scale: if DefaultDay
		// is 8, 4 hours become 12 and 10 hours become 24, a full extra day; leftover seconds are
		// dropped.
		int extra = Math.min(hours, hoursPerDay);

		SetTotalSeconds(days, extra * 24 / hoursPerDay, minutes, 0);
	}
	public void Serialize(CArchive ar) {
		if (ar == null)
			return;

		int nVersion = Scheduler.GetSerializingVersion();
		// Only version 1 touches the archive; any other version leaves the span as it is.
		switch (nVersion) {
		case 1: {
			super.Serialize(ar);
			m_lSeconds = ar.Archive(m_lSeconds);
			}
			break;
		default:
			break;
		}
	}
}
