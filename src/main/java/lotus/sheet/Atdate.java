/*
 * Date helpers for spreadsheet date functions, working on java.util.Date values whose years are
 * offsets from 1900 and on serial numbers built by DateUtil. Month arithmetic, day counts and year
 * fractions share five day-count bases given by the BASIS constants, and invalid results come back
 * as negative infinity or false.
 */
package lotus.sheet;

import java.util.Date;

final class Atdate
{
   /**
    * Four-digit years are cut to the 1900 offset, so 2005 and 105 encode the same date; a -1 from
    * EncodeDate is reported as negative infinity.
    */
   static final double atDate(int ayear, int amonth, int aday)
   {
      int theYear = ayear;
      if(theYear >= 1900) {
        theYear -= 1900;
      }
      double theJulianDate = DateUtil.EncodeDate(theYear, amonth,
			         aday);
      if(theJulianDate == (double)-1) {
         return Double.NEGATIVE_INFINITY;
      }
      else {
        return theJulianDate;
      }
   }

   /**
    * Base 0 returns the 1900 offset and any other base the full year, so a 2005 date gives 105 or
    * 2005.
    */
   static final double atYear(double theJavaDate, int base)
   {
      if(!DateUtil.isValidDateNumber(theJavaDate)) {
         return Double.NEGATIVE_INFINITY;
      }
      Date aDate = new Date(0,0,0);
      DateUtil.ExpandJDate(theJavaDate, aDate);
      int year = aDate.getYear();
      if(base == 0) {
         return (double)(year);
      }
      return (double)(year + 1900);
   }

   static final double atToday()
   {
      Date today = new Date(System.currentTimeMillis());
      double hilda =  DateUtil.EncodeDate(today.getYear(), today.getMonth()+1,
                         today.getDate());
      if(hilda == (double)-1) {
         return Double.NEGATIVE_INFINITY;
      }
      else {
        return hilda;
      }
   }

   /**
    * Under the two 30/360 bases day 30 always counts as month end; otherwise February uses 29 in
    * years isLeap accepts, and other months compare with daysInMonth by zero-based month.
    */
   static final boolean isLastDayOfMonth(Date adate, int basis)
   {
      if((basis == Atdate.BASIS_30_360 || basis == Atdate.BASIS_EUROPEAN_DATE) &&
          adate.getDate() == 30) {
         return true;
      }
      else if(adate.getMonth() == FEB - 1 && isLeap(adate.getYear())) {

         if(adate.getDate() == 29) {
            return true;
         }
         else {
            return false;
         }
      }
      else if(adate.getDate() == daysInMonth[adate.getMonth()]) {
         return true;
      }
      return false;
   }

   /**
    * Shifts the date in place by a signed month count, clamping the day to the target month or
    * forcing month end when lastOfMonth is set; returns true at once for a zero shift, and false
    * without touching the date if the year leaves 0..199.
    */
   static final boolean changeMonth(Date aTheDate, int amonths, int basis, 
				    boolean lastOfMonth)
   {
      if(amonths == 0) {
         return true;
      }
      int day = aTheDate.getDate();
      int year = aTheDate.getYear();
      int month = aTheDate.getMonth()+1;
      // Worked: November (11) plus 14 months adds one year from 14 / 12, remainder 2 gives 13 > 12
      // so another year, and 13 % 12 makes January; a result of 0 is turned into December below.
      if(amonths >= 0) {
         year = year + (amonths / 12);
         int monthR = amonths % 12;
         if(month + monthR > 12) {
            year++;
         }
         month = (month + monthR) % 12;
      }
      else {
         amonths = -amonths;
         year = year - (amonths / 12);
         int monthR = amonths % 12;
         // Backward example: March minus 3 gives remainder 3 >= 3, so the year drops and the month
         // becomes 0 + 12, December.
         if(monthR >= month) {
            year--;
            month = (month - monthR) + 12;
         }
         else {
            month = (month - monthR) % 12;
         }
      }
      if(month == 0) {
        month = 12;
      }
      if(year < 0 || year > 199) {
         return false;
      }

      switch(month) {
        case JAN:
        case MAR:
        case MAY:
        case JUL:
        case AUG:
        case OCT:
        case DEC:
        if(lastOfMonth) {
           if(basis == BASIS_30_360 || basis == BASIS_EUROPEAN_DATE) {
              day = 30;
           }
           else {
              day = 31;
           }
        }
        break;

        case FEB:
        if(lastOfMonth) {
           day = isLeap(year) ? 29 : 28;
        }
        else {
          if(day > 28) {
            day = isLeap(year) ? 29 : 28; 
          }
        }
        break;

        case APR:
        case JUN:
        case SEP:
        case NOV:
        if(lastOfMonth) {
            day = 30;
        }
        else {
          if(day > 30) {
            day = 30;
          }
        }
        break;
      }
      // Day 1 is set first so an old day such as 31 cannot roll the month over while year and
      // month change.
      aTheDate.setDate(1);
      aTheDate.setYear(year);
      aTheDate.setMonth(month-1);
      aTheDate.setDate(day);
      return true;
   }

   /**
    * Any year offset divisible by 4 counts as leap, offset 0 included.
    */
   private static boolean isLeap(int year)
   {
      if(year % 4 != 0) {
         return false;
      }
      return true;
   }

   /**
    * Returns the day count from date1 to date2, positive when date2 is later; the 30/360 helpers
    * take the dates as (date2, date1) to get that sign.
    */
   static final long diffDates(Date date1, Date date2, int basis)
   {
      if(date1.equals(date2)) {
         return 0;
      }
      switch(basis) {
         case BASIS_ACTUAL_ACTUAL: {
	   int julian1 = DateUtil.EncodeJDate(date1);
	   int julian2 = DateUtil.EncodeJDate(date2);
           return julian2 - julian1;
         }

         case BASIS_EUROPEAN_DATE:
            return at_d360(date2, date1);

         case BASIS_30_360:
            return at_days360(date2, date1);

         case BASIS_ACTUAL_360:
         case BASIS_ACTUAL_365:
         default: {
            // Actual/360 and actual/365 combine the whole years between the dates, scaled by 360
            // or 365, with the actual days since the last anniversary.
            int years = at_datedif(date1, date2, 0);
            int dsyr;
            if(basis == BASIS_ACTUAL_360) {
               dsyr = 360;
            }
            else {
               dsyr = 365;
            }
            int yrf = at_datedif(date1, date2, 1);
            return (long)(years * dsyr + yrf);
         }
      }
   }

   static final double diffYears(Date date1, Date date2, int basis)
   {
      int year1, year2, month1, month2, day1, day2;
      double years, dsdays;

      year1 = date1.getYear();
      month1 = date1.getMonth();
      day1 = date1.getDate();
      year2 = date2.getYear();
      month2 = date2.getMonth();
      day2 = date2.getDate();
      // If date2's month and day fall before date1's, one fewer whole year is counted and the
      // remainder is measured from the anniversary in the prior year. Example: Jan 15 2000 to Mar
      // 15 2003 on 30/360 gives 3 years plus 60 / 360, about 3.1667.
      if(!((month2 > month1) || (month1 == month2 && day2 >= day1))) {
        years = year2 - year1 - 1;
	dsdays = diffDates(new Date(year2-1, month1, day1),
				      new Date(year2, month2, day2),
				      basis);
      }
      else {
        years = year2 - year1;
        if(month1 == month2 && day1 == day2) {
          return years;
        }
	dsdays = diffDates(new Date(year2, month1, day1),
				      new Date(year2, month2, day2),
				      basis);
      }

      switch(basis) {
         case BASIS_30_360:
         case BASIS_ACTUAL_360:
         case BASIS_EUROPEAN_DATE:
         default:
            dsdays /= (double)360;
            break;

         case BASIS_ACTUAL_365:
            dsdays /= (double)365;
            break;

         case BASIS_ACTUAL_ACTUAL:
            dsdays /= (double)(isLeap(year2) ? 366 : 365); 
            break;
      }
      return years + dsdays;
   }

   private static long at_days360(Date startdate, Date enddate)
   {
      int sday = startdate.getDate();
      int eday = enddate.getDate();

      // February month ends (29 in leap years other than offset 0, 28 otherwise) and day 31 become
      // day 30; a start day of 31 is lowered to 30 only when the end day is 30.
      if(enddate.getMonth() == FEB - 1) {
        if(isLeap(enddate.getYear()) && (enddate.getYear() != 0)) {
          if(eday == 29) {
             eday = 30;
          }
        }
        else if(!isLeap(enddate.getYear()) && eday == 28) {
          eday = 30;
        }
      }
      else if(eday == 31) {
         eday = 30;
      }
      if(sday == 31 && eday == 30) {
         sday = 30;
      }
      return (long) (sday - eday
      + ((startdate.getMonth()-enddate.getMonth())*30
      + ((startdate.getYear() - (enddate.getYear())) * 360)));

   }

   private static long at_d360(Date startdate, Date enddate)
   {
      int sday = startdate.getDate();
      int eday = enddate.getDate();
      // Days above 30 are capped, then each month counts 30 and each year 360; with startdate Mar
      // 31 and enddate Jan 15 of one year: 30 - 15 + 2 * 30 = 75.
      if(sday > 30) {
         sday = 30;
      }
      if(eday > 30) {
         eday = 30;
      }
      return (long)(sday - eday
         + ((startdate.getMonth() - enddate.getMonth())*30)
         + ((startdate.getYear() - enddate.getYear()) *360));
   }

   private static int at_datedif(Date startdate, Date enddate, int YD)
   {
     int startMon = startdate.getMonth();
     int endMon = enddate.getMonth();
     // YD 0 gives whole years, one less when the end month and day fall before the start's, unless
     // the end date is a month end.
     if(YD == 0) {
        return (enddate.getYear() - startdate.getYear())
           - (((endMon < startMon) || ((endMon == startMon &&
              ((enddate.getDate() < startdate.getDate()) &&
             !(last_day_of_month(enddate)))))) ? 1 : 0);
     }
     else {
       /* Calculation is approximate */
       int lastday = DateUtil.EncodeJDate(enddate);
       // Otherwise the start is moved to the latest anniversary on or before enddate, its day
       // stepped back while EncodeJDate returns -1, and the result is the serial difference; smon
       // is reused to hold the anniversary's serial number.
       Date stleap = new Date(startdate.getYear(), startdate.getMonth(),
                  startdate.getDate());
       int smon = ((endMon < startMon) ||
           ((endMon == startMon) && (enddate.getDate() <  startdate.getDate())
           && !last_day_of_month(enddate))) ? 1 : 0;
       stleap.setYear(enddate.getYear() - smon);
       while((smon = DateUtil.EncodeJDate(stleap)) == -1) {
          int day =  stleap.getDate();
          stleap.setDate(day-1);
       }

       return lastday - smon;
     }
   }

   private static boolean last_day_of_month(Date testDate)
   {

      Date testDate2 = new Date(0, 0, 0);

      // A date is a month end when it is the largest supported serial number or when the next
      // serial day expands to day 1.
      int julianDate = DateUtil.EncodeJDate(testDate);
      if(julianDate == ATJDMAX) {
         return true;
      }
      else {
         DateUtil.ExpandJDate(++julianDate, testDate2);
         if(testDate2.getDate() == 1) {
           return true;
         }
      }
      return false;
   }

   // indexed by the zero-based month of a Date
   private static int[] daysInMonth =
   {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

   // one-based month numbers
   private static final int JAN = 1;
   private static final int FEB = 2;
   private static final int MAR = 3;
   private static final int APR = 4;
   private static final int MAY = 5;
   private static final int JUN = 6;
   private static final int JUL = 7;
   private static final int AUG = 8;
   private static final int SEP = 9;
   private static final int OCT = 10;
   private static final int NOV = 11;
   private static final int DEC = 12;

   // largest supported julian date number
   private static final int ATJDMAX = 2958525;

   static final int BASIS_30_360 = 0;

   static final int BASIS_ACTUAL_ACTUAL = 1;

   static final int BASIS_ACTUAL_360 = 2;

   static final int BASIS_ACTUAL_365 = 3;

   static final int BASIS_EUROPEAN_DATE = 4;

}
