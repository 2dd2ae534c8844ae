/*
 * Converts calendar dates and times to serial numbers and back: a date is a whole day count and a
 * time is a fraction of a day. Encode methods return -1 for out-of-range input. Expand methods
 * fill a UdfDateBlock, and the J variants go through java.util.Date fields.
 */
package lotus.sheet;

import java.util.Date;

final class DateUtil
	{
		static final double EncodeDate(final int year, final int month, final int date)
			{
				int leap = year % 4;

				if (year < 0 || year > 8099 ||
					month < 1 || month > 12 ||
					date < 1 ||
					(date > (month == 2 && leap != 0 ?
							 28 :
							 mdays[month] - mdays[month-1])))
					return (-1.0);

				// Counts every year as 366 days with leap-year month offsets, then removes the
				// surplus: 3 days per whole four-year block, plus leap-1 days, plus one more after
				// February. Example: year 1, March 1 gives 366+60+1 = 427, minus 1, which is 426.
				return ((double)((year * 366 + mdays[month-1]) + date) -
						((year / 4) * 3 +
						 (leap == 0 ? leap :
						  leap - 1 + (month > 2 ? 1 : 0))));
			}
		
		static final int EncodeJDate(final Date d)
			{
				return (int)EncodeDate(d.getYear(), d.getMonth()+1, d.getDate());
			}
		
		static final double EncodeTime(final int h, final int m, final int s)
			{
				if (h < 0 || h > 23 || m < 0 || m > 59 || s < 0 || s > 59)
					return (-1.0);

				return (((double) ((h * 60) + m) * 60 + s)/86400.);
			}
				
		static final void ExpandDate(final double v, final UdfDateBlock block)
			{
				int date = (int) v;
				int ddate = date - 1;

				block.Day = ddate % 7 + 1;

				int i = ddate % 1461;
				// Adds back the days EncodeDate removed, so each year again spans 366 slots and
				// dividing by 366 gives the year.
				ddate += (ddate / 1461) * 3 + (i <= 60 ? 0 : (i - 60) / 365);

				int year = ddate / 366;
				int day = ddate % 366;

				int month;
				for (month = 11; day < mdays[month]; month--);

				month = month + 1;
				day = day - mdays[month-1] + 1;

				block.Year = year;
				block.Month = month;
				block.Date = day;		
			}

		static final void ExpandJDate(final double jd, final Date d)
			{
				UdfDateBlock block = new UdfDateBlock();

				ExpandDate(jd, block);

				d.setYear(block.Year);
				d.setMonth(block.Month-1);
				d.setDate(block.Date);
			}
		
		static final void ExpandTime(final double v, final UdfDateBlock block)
			{
				/* we need to truncate the integer part */

				double w =  v > 0 ? v - (int)v :v - (int)v + 1;
	
				int seconds = (int)(w * 86400. + .5);
	
				block.Hour =
					(int)((double)seconds/3600.) != 24 ? (int) ((double)seconds/3600.) : 0;

				seconds %= 3600;
				block.Minute = (int) ((double) seconds/60);
				block.Second = seconds % 60;
			}

		static final void ExpandJTime(final double v, final Date d)
			{
				UdfDateBlock block = new UdfDateBlock();
				ExpandTime(v, block);
				d.setHours(block.Hour);
				d.setMinutes(block.Minute);
				d.setSeconds(block.Second);
			}
		
		static final boolean isValidDateNumber( final double n ) {
			if ( n < (double)MIN_DATENUMBER || n > (double)MAX_DATENUMBER )
				return false;
			return true;
		}
		
		static private final int mdays[] = {0, 31, 60, 91, 121, 152, 182,
																					 213, 244, 274, 305, 335, 366};

		static final int MAX_DATENUMBER = 2958525;
		static final int MIN_DATENUMBER = 1;
		static final int MAX_YEAR = 9999;
		static final int MIN_YEAR = 1900;
		static final int ENCODE_ERR = -1;
	};
