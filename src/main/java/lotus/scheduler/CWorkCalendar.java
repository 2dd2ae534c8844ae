/*
 * Models a working calendar of weekdays and hours of the day, and uses it to measure and step
 * through working time between dates. The constructor parses two locale resource strings into
 * lists of days and hours off, then builds two Boolean tables, one per weekday and one per hour of
 * the day, in which true marks time off. Queries such as IsDuringWorkingTime read those tables.
 * The transition walkers move a Calendar one hour or one day at a time through IncrementField, and
 * GetWorkingTimeSpan and GetCalendarEndTime build on them to turn calendar spans into working
 * spans. The static startHour is shared by all instances and is reset by every ConstructWorkDay
 * call.
 */
package lotus.scheduler;

import java.text.BreakIterator;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import lotus.util.cbreak.CBreakIterator;

class CWorkCalendar implements Archivable {
    Scheduler m_AppParent;

  // Work Schedule
    Vector m_WorkWeek = new Vector ();
    /**
     * Each m_WorkWeek entry is a Boolean that is true when that weekday is off. Index 0 belongs to
     * m_nMinDayOfWeek, and both bounds are reread from Calendar in ConstructWorkWeek.
     */
    int m_nMinDayOfWeek = 1;
    int m_nMaxDayOfWeek = 7;
    /**
     * Same layout per hour: entry h is true when hour m_nMinHourOfDay + h is off.
     */
    Vector m_WorkDay = new Vector();
    int m_nMinHourOfDay = 0;
    int m_nMaxHourOfDay = 23;

    /**
     * Integer lists parsed from the resource strings; only the two Construct methods read them.
     */
    Vector m_HoursOff = new Vector();
    Vector m_DaysOff = new Vector();

    /**
     * Shared by every instance: ConstructWorkDay sets it to the first working hour, and
     * StripPartialDays and GetNextTransitionDay snap times to it.
     */
    static int startHour = 8;
    /**
     * Non-leap month lengths indexed by the Calendar.MONTH value (0 is January); IncrementField
     * handles the leap-year February case itself.
     */
    static int [] maxDaysInMonth = {31,28,31,30,31,30,31,31,30,31,30,31};

    /**
     * Leaves the tables empty and the parent null; with empty tables every day and hour counts as
     * working until Serialize fills them.
     */
    CWorkCalendar() // Serialization
    {
    };
    CWorkCalendar(Scheduler AppParent)
    {
        m_AppParent = AppParent;
        // Must run first, because both Construct methods read the lists it fills.
        BuildHoursAndDaysOff();
        ConstructWorkWeek();
        ConstructWorkDay();
    }

    void BuildHoursAndDaysOff()
    {
        CBreakIterator HoursOffIterator=null;
        String daysofflist=m_AppParent.GetPRStr("LLL");
        String hoursofflist=m_AppParent.GetPRStr("MMM");
        // A word iterator splits the list into segments; separator segments such as spaces fail
        // Integer.valueOf and are dropped, so a list "1 7" yields 1 and 7.
        BreakIterator bi=CBreakIterator.getWordInstance(m_AppParent.getActiveLocale());
        bi.setText(hoursofflist);
        int start = bi.first();
        int end = bi.next();
        while (end != BreakIterator.DONE) {
          try{
            String word=hoursofflist.substring(start,end);
            m_HoursOff.addElement(Integer.valueOf(word));
          }catch (NumberFormatException e){};
        start=end;
  	    end=bi.next();
        }
        // The same iterator is reused for the days-off list.
        bi.setText(daysofflist);
        start = bi.first();
        end = bi.next();
        while (end != BreakIterator.DONE) {
          try{
    	    String word = daysofflist.substring(start,end);
            m_DaysOff.addElement(Integer.valueOf(word));
          }catch (NumberFormatException e){};
			start=end;
	  		end=bi.next();
		}
    }
    void ConstructWorkWeek()
    {
        m_WorkWeek.removeAllElements();
        Calendar cal = Calendar.getInstance();
        // Bounds come from the default Calendar, 1 to 7 for a Gregorian one, giving one table
        // entry per weekday.
        m_nMinDayOfWeek = cal.getMinimum(Calendar.DAY_OF_WEEK);
        m_nMaxDayOfWeek = cal.getMaximum(Calendar.DAY_OF_WEEK);

        Boolean boolBuffer = null;
        for (int index = m_nMinDayOfWeek; index <= m_nMaxDayOfWeek; index++)
        {
            boolean val = false;
            for (int idx = 0; idx < m_DaysOff.size(); idx++)
            {
                // A day is off if it appears anywhere in the list; duplicates change nothing.
                val = val || index == ((Integer)m_DaysOff.elementAt(idx)).intValue();
            }
            boolBuffer = new Boolean(val);
            m_WorkWeek.addElement(boolBuffer);
        }
    }
    void SetWorkWeekDay(int dayOfWeek, boolean isWorking)
    {
        // Out-of-range weekdays are ignored; the flag is stored inverted because the table records
        // time off.
        int day = dayOfWeek - m_nMinDayOfWeek;

        if (day < 0) return;
        if (day >= m_WorkWeek.size()) return;

        Boolean boolBuffer = new Boolean(!isWorking);
        m_WorkWeek.setElementAt(boolBuffer, day);
    }
    boolean IsWorkingDay(int dayOfWeek)
    {
        // A weekday outside the table, which means every weekday while the table is empty, counts
        // as working.
        int day=dayOfWeek - m_nMinDayOfWeek;


        if (day < 0) return true;
        if (day >= m_WorkWeek.size()) return true;

        Boolean notworking = (Boolean)m_WorkWeek.elementAt(day);

        if (notworking.booleanValue())
            return false;
        else
            return true;
    }
    boolean IsWorkingDate(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return IsWorkingDay(cal.get(Calendar.DAY_OF_WEEK));
    }
    static boolean SameDay(Date d1, Date d2)
    {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        cal1.setTime(d1);
        cal2.setTime(d2);

        // Dates match only when both day of year and year agree in the default time zone, so the
        // same calendar date a year apart does not match.
        boolean retval=cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        if(retval)
        	retval=cal1.get(Calendar.YEAR)==cal2.get(Calendar.YEAR);
        return retval;
    }

    void ConstructWorkDay()
    {
        m_WorkDay.removeAllElements();
        Calendar cal = Calendar.getInstance();
        m_nMinHourOfDay = cal.getMinimum(Calendar.HOUR_OF_DAY);
        m_nMaxHourOfDay = cal.getMaximum(Calendar.HOUR_OF_DAY);

        Boolean boolBuffer = null;
        for (int i = m_nMinHourOfDay; i <= m_nMaxHourOfDay; i++)
        {
            boolean val = false;
            for (int idx = 0; idx < m_HoursOff.size(); idx++)
            {
                val = val || i == ((Integer)m_HoursOff.elementAt(idx)).intValue();
            }
            boolBuffer = new Boolean(val);
            m_WorkDay.addElement(boolBuffer);
        }
        // Resets the shared snap hour; if no hour is working, GetFirstWorkHour yields 0.
        startHour = GetFirstWorkHour();
    }
    void SetWorkHour(int hour, boolean val)
    {
        int h = hour - m_nMinHourOfDay;

        if (h < 0) return;
        if (h >= m_WorkDay.size()) return;

        // Out-of-range hours are ignored above; val goes into the time-off table as given, so true
        // makes the hour non-working.
        m_WorkDay.setElementAt(new Boolean(val), h);
    }
    boolean IsWorkingHour(int hour)
    {
      int h=hour - m_nMinHourOfDay;

      // Hours outside the table count as working.
      if (h < 0) return true;
      if (h >= m_WorkDay.size()) return true;

      Boolean notworking = (Boolean)m_WorkDay.elementAt(h);

      if (notworking.booleanValue())
          return false;
      else
          return true;
    }

    /**
     * Counts working hours across the day; with hours 0-7 and 17-23 off, 15 hours are off and it
     * returns 9.
     */
    int WorkingHoursPerDay()
    {
        int retval = 0;
        for (int hour = m_nMinHourOfDay; hour <= m_nMaxHourOfDay; hour++)
        {
            boolean working = IsWorkingHour(hour);
            retval += working ? 1 : 0;
        }
        return retval;
    }
    /**
     * Scans upward for the first working hour, returning 0 when no hour is working.
     */
    int GetFirstWorkHour()
    {
        for (int hour = m_nMinHourOfDay; hour <= m_nMaxHourOfDay; hour++)
        {
            boolean working = IsWorkingHour(hour);
            if (working)
                return hour;
        }
        return 0;
    }
    /**
     * Scans downward for the last working hour, also returning 0 when none is.
     */
    int GetLastWorkHour()
    {
        for (int hour = m_nMaxHourOfDay; hour >= m_nMinHourOfDay; hour--)
        {
            boolean working = IsWorkingHour(hour);
            if (working)
                return hour;
        }
        return 0;
    }

    /**
     * Keeps the date, clears minutes, seconds and milliseconds, and replaces the hour; the default
     * lenient Calendar turns an hour of 24 into 00:00 of the next day.
     */
    Date GetTimeAtHour(Date d1, int hour)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);

        int second = cal.get(Calendar.SECOND);
        cal.set(Calendar.MILLISECOND,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.HOUR_OF_DAY,hour);
        return cal.getTime();
    }
    Date GetStartTimeOnDate(Date d)
    {
        int hour = GetFirstWorkHour();
        return GetTimeAtHour(d, hour);
    }
    Date GetEndTimeOnDate(Date d)
    {
        int hour = GetLastWorkHour();
        // The end is the close of the last working hour: last hour 16 gives 17:00, and last hour
        // 23 gives midnight of the following day.
        hour++;
        return GetTimeAtHour(d, hour);
    }
    /**
     * Unlike GetTimeAtHour, this snaps to the shared startHour, so any two instants on one day map
     * to the same value; GetWorkingTimeSpan relies on that to step whole days.
     */
    static Date StripPartialDays(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int second = cal.get(Calendar.SECOND);
        cal.set(Calendar.MILLISECOND,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.HOUR_OF_DAY,startHour);
        return cal.getTime();
    }
    Date GetCalendarEndTime(Date startDate, CTimeSpan duration)
    {
        // Add duration to get approximate end date
        Date endDate = duration.AddToDate(startDate);


        // compute working time
        Date previousDate = new Date(startDate.getTime());
        // Each pass measures the working time inside the span just covered, subtracts it, and
        // extends the end from there by what remains. For example, if the first calendar span
        // holds a third of the needed working time, the next pass adds the other two thirds and
        // measures again.
        CTimeSpan remaining = new CTimeSpan(duration);
        CTimeSpan working;

        while (true)
        {
            working = GetWorkingTimeSpan(previousDate, endDate);

            remaining = remaining.minus(working);
            previousDate = endDate;
            endDate = remaining.AddToDate(previousDate);

            // If no time remains, then we've arrived at the correct end day
            if (remaining.lessthanequalzero())
                break;
        }

        // The loop ends only once the remainder is zero or below; the result is the end computed
        // from that final remainder.
        return endDate;
    }
    Date GetCalendarStartTime(Date endDate, CTimeSpan duration)
    {
        // Unlike GetCalendarEndTime, this subtracts plain calendar time and ignores the work
        // tables.
        return duration.SubtractFromDate(endDate);
    }
    CTimeSpan GetWorkingTimeSpan(Date startDate, Date endDate)
    {
        // Hours per working day, used both for the full days in the middle and to convert the
        // summed hours into days.
        int hours = WorkingHoursPerDay();
        Calendar cal1 = Calendar.getInstance();
        // Both ends are snapped to startHour so the loop below compares whole days.
        cal1.setTime(CWorkCalendar.StripPartialDays(startDate));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(CWorkCalendar.StripPartialDays(endDate));
        CTimeSpan workingDays = new CTimeSpan();

        // Across days, the total is the working time after startDate on its day, plus the time
        // before endDate on its day, plus full days strictly between. With work 8-16 on weekdays,
        // Mon 14:00 to Wed 10:00 gives 3 + 2 + 9 = 14 hours.
        if (!CWorkCalendar.SameDay(startDate,endDate))
        {
            workingDays.plusequals(GetPartialDayWorkHours(startDate, true));
            workingDays.plusequals(GetPartialDayWorkHours(endDate, false));

            // Skips the start day, which is already counted as a partial day.
            CWorkCalendar.IncrementField(cal1,Calendar.DAY_OF_MONTH,true);
            while (cal1.getTime().before(cal2.getTime()))
            {
                // Increment the hours if on a working day
                if (IsWorkingDay(cal1.get(Calendar.DAY_OF_WEEK)))
                    workingDays.plusequals(0, hours,0,0);
                CWorkCalendar.IncrementField(cal1,Calendar.DAY_OF_MONTH,true);
            }
            workingDays.ConvertHoursToDays(hours);
            return workingDays;
        }

        // On the same day, the time is measured directly between the two instants.
        workingDays = GetWorkingTimeBetweenTimes(startDate, endDate);
        workingDays.ConvertHoursToDays(hours);
        return workingDays;
    }
    boolean IsDuringWorkingTime(Date time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        if (!IsWorkingDay(cal.get(Calendar.DAY_OF_WEEK)))
            return false;
        if (!IsWorkingHour(cal.get(Calendar.HOUR_OF_DAY)))
            return false;

        return true;
    }
    /**
     * True when time is working but the same time one hour earlier is not, so time lies in the
     * first hour of a working block, e.g. 08:30 with work starting at 08:00.
     */
    boolean IsOnStartTransition(Date time)
    {
        // If not during working time, then can't be on a start transistion
        if(!IsDuringWorkingTime(time)) return false;

        // If time is working time, but time-1hour is not working time,
        // then we are on a start transition
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        CWorkCalendar.IncrementField(cal,Calendar.HOUR_OF_DAY,false);
        return !IsDuringWorkingTime(cal.getTime());
    }
    /**
     * Steps a day at a time until the working-day status differs from the starting day's, then
     * snaps to startHour; with Saturday and Sunday off, Friday gives Saturday at startHour.
     */
    Date GetNextTransitionDay(Date time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        // Is the day at time a working day?
        boolean startedWorking = IsWorkingDay(cal.get(Calendar.DAY_OF_WEEK));
        do
        {
            CWorkCalendar.IncrementField(cal,Calendar.DAY_OF_MONTH,true);
        }
        while (IsWorkingDay(cal.get(Calendar.DAY_OF_WEEK)) == startedWorking);

        // Set the time to the right start hour
        cal.set(Calendar.MILLISECOND,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.HOUR_OF_DAY,startHour);

       return cal.getTime();
    }
    /**
     * Steps whole hours from time until the working status flips, then truncates to the hour; with
     * work 8-16, 16:30 gives 17:00 and 06:30 gives 08:00.
     */
    Date GetNextTransitionTime(Date time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        // Is the hour at time a working hour?
        boolean startedWorking = IsDuringWorkingTime(time);
        // Increment hours until the opposite is found
        do
        {
            CWorkCalendar.IncrementField(cal,Calendar.HOUR_OF_DAY,true);
        }
        while (IsDuringWorkingTime(cal.getTime()) == startedWorking);

        cal.set(Calendar.MILLISECOND,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);

        return cal.getTime();
    }
    Date GetNextWorkTime(Date time)
    {
        if (IsDuringWorkingTime(time))
            // If during working time then return input time
            return new Date(time.getTime());
        else
            // Return next work time
            return GetNextTransitionTime(time);
    }
    /**
     * Walks back past the block that contains time, steps forward one hour and truncates, which
     * gives that block's start; with work 8-16, 10:30 gives 08:00 and 20:00 gives 17:00.
     */
    Date GetPrevTransitionTime(Date time)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);

        // What is the working time value at time?
        boolean startedWorking = IsDuringWorkingTime(time);
        // In the first hour of a working block, the sought status is flipped so the walk crosses
        // the preceding off block and stops at its start; Tue 08:00 gives Mon 17:00.
        if (IsOnStartTransition(time))
            startedWorking=!startedWorking;

        // Step back from time until opposite boolean is found
        do
        {
            CWorkCalendar.IncrementField(cal,Calendar.HOUR_OF_DAY,false);
        }
        while (IsDuringWorkingTime(cal.getTime()) == startedWorking);
        CWorkCalendar.IncrementField(cal,Calendar.HOUR_OF_DAY,true);
        cal.set(Calendar.MILLISECOND,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MINUTE,0);

        return cal.getTime();
    }
    Date GetPrevWorkTime(Date time)
    {
        // An instant in the first hour of a working block is handled like off time and resolves
        // through GetPrevTransitionTime.
        if (IsDuringWorkingTime(time) && !IsOnStartTransition(time))
            // If during working time then return input time
            return new Date(time.getTime());
        else
            // Return previous work time
            return GetPrevTransitionTime(time);
    }
    /**
     * Sums the working stretches between two instants by walking transitions from the first
     * working moment. With work 8-16, 10:30 to 15:00 gives 4.5 hours, while 18:00 to 19:00 gives
     * zero because the next working moment, 08:00, lies past endDate.
     */
    CTimeSpan GetWorkingTimeBetweenTimes(Date startDate,Date endDate)
    {
        CTimeSpan workingTime = new CTimeSpan();

        Date transition = new Date(startDate.getTime());

        if (!IsDuringWorkingTime(transition))
            transition = GetNextTransitionTime(transition);

        if (transition.after(endDate) || transition.equals(endDate)) return workingTime;

        do
        {
            Date nextTransition = GetNextTransitionTime(transition);
            if (IsDuringWorkingTime(transition))
            {
                // The last working stretch is clipped at endDate.
                if (nextTransition.before(endDate))
                    workingTime.plusequals(new CTimeSpan(transition, nextTransition));
                else
                    workingTime.plusequals(new CTimeSpan(transition, endDate));
            }
            transition = nextTransition;
        }
        while (transition.before(endDate));
        return workingTime;
    }
    /**
     * Returns zero on a non-working day; otherwise the working time from d to 23:00 of its day
     * when trimStart is set, or from 00:00 of its day up to d.
     */
    CTimeSpan GetPartialDayWorkHours(Date d, boolean trimStart)
    {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d);



        if (!IsWorkingDay(cal1.get(Calendar.DAY_OF_WEEK)))
            return new CTimeSpan();

        CTimeSpan dhe = new CTimeSpan();
        if (trimStart)
        {
            dhe=GetWorkingTimeBetweenTimes(d, GetTimeAtHour(d, m_nMaxHourOfDay));
        }
        else
        {
            dhe=GetWorkingTimeBetweenTimes(GetTimeAtHour(d,  m_nMinHourOfDay), d);
        }
        return dhe;
    }
    /**
     * Moves one unit forward or back in attr by using roll, then carries into the next larger
     * field by hand when the rolled field wraps. Forward from 23:00 on 31 December, the hour rolls
     * to 0, the day to 1, the month to January, and the year goes up by one. c is cast to
     * GregorianCalendar for isLeapYear.
     */
    static void IncrementField(Calendar c,int attr,boolean forward)
    {
        GregorianCalendar cal=null;
        try{cal=(GregorianCalendar)c;
        } catch (Exception e) {}
        int numOfDays,temp;
        if(forward)
        {
        	// roll changes only attr, so each larger field is carried below.
        	cal.roll(attr,true);
        	switch(attr)
        	{
        	case Calendar.SECOND:
        		break;
        	case Calendar.MINUTE:
        		if(cal.get(Calendar.MINUTE)==cal.getMinimum(Calendar.MINUTE))
        			IncrementField(cal,Calendar.HOUR_OF_DAY,true);
        		break;
        	case Calendar.HOUR_OF_DAY:
        		// The hour wrapped to 0, so the day moves on.
        		if(cal.get(Calendar.HOUR_OF_DAY)==cal.getMinimum(Calendar.HOUR_OF_DAY))
        			IncrementField(cal,Calendar.DAY_OF_MONTH,true);
        		break;
        	case Calendar.DAY_OF_MONTH:
        		// roll() keeps the day of week in step; setting it here again would move the date
        		// to that weekday of the old week.
        		if(cal.get(Calendar.DAY_OF_MONTH)==cal.getMinimum(Calendar.DAY_OF_MONTH))
        			IncrementField(cal,Calendar.MONTH,true);
        		break;
        	case Calendar.MONTH:
        		if(cal.get(Calendar.MONTH)==cal.getMinimum(Calendar.MONTH))
        			IncrementField(cal,Calendar.YEAR,true);
        		break;
        	default: break;
        	}
        }
        else
        {
        	// Backward carries trigger when the rolled field wraps to its maximum.
        	cal.roll(attr,false);
        	switch(attr)
        	{
        	case Calendar.SECOND:
        		break;
        	case Calendar.MINUTE:
        		if(cal.get(Calendar.MINUTE)==cal.getMaximum(Calendar.MINUTE))
        			IncrementField(cal,Calendar.HOUR_OF_DAY,false);
        		break;
        	case Calendar.HOUR_OF_DAY:
        		if(cal.get(Calendar.HOUR_OF_DAY)==cal.getMaximum(Calendar.HOUR_OF_DAY))
        			IncrementField(cal,Calendar.DAY_OF_MONTH,false);
        		break;
        	case Calendar.DAY_OF_MONTH:
        		// Going back from day 1, roll lands on the month's last day, and that is the only
        		// way to reach the last day backward, so equality with the month length marks the
        		// wrap.
        		if((cal.get(Calendar.MONTH)==1)&&(cal.isLeapYear(cal.get(Calendar.YEAR))))
        			numOfDays=29;
        		else
        			numOfDays=maxDaysInMonth[cal.get(Calendar.MONTH)];
        		if(cal.get(Calendar.DAY_OF_MONTH)==numOfDays)
        		{
        			// Works out the previous month's length (29 when the current month is March of
        			// a leap year), moves the month back, then sets the day. For example, 1 Mar
        			// 2024 rolls to 31 Mar, then becomes 29 Feb 2024; 1 Jan rolls to 31 Jan, then
        			// becomes 31 Dec of the year before.
        			if(cal.get(Calendar.MONTH)==cal.getMinimum(Calendar.MONTH))
        				 	temp=cal.getMaximum(Calendar.MONTH);
        			else
        				temp=(cal.get(Calendar.MONTH)-1);
        			if((cal.get(Calendar.MONTH)==2)&&(cal.isLeapYear(cal.get(Calendar.YEAR))))
        				numOfDays=29;
        			else
        				numOfDays=maxDaysInMonth[temp];
        			IncrementField(cal,Calendar.MONTH,false);
        			cal.set(Calendar.DAY_OF_MONTH,numOfDays);
        		}
        		break;
        	case Calendar.MONTH:
        		if(cal.get(Calendar.MONTH)==cal.getMaximum(Calendar.MONTH))
        			IncrementField(cal,Calendar.YEAR,false);
        		break;
        	default: break;
        	}
        }
    }

    public void Serialize(CArchive ar)
    {
        if (ar == null) return;
        // Only serializing version 1 archives anything, and only the two flag tables; the parsed
        // lists, bounds and parent are not passed, and a null archive does nothing.
        switch (Scheduler.GetSerializingVersion())
        {
        case 1:
            m_WorkWeek = ar.Archive(m_WorkWeek);
        	m_WorkDay = ar.Archive(m_WorkDay);
            return;
        }
    }
}
