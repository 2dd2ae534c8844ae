/*
 * Computes spreadsheet financial functions on plain doubles: annuity present and future value,
 * payment, term, sum-of-years'-digits depreciation, bond yield, internal rate of return and net
 * present value. Invalid arguments and failures are reported as Double.NEGATIVE_INFINITY. yield
 * steps back from maturity by coupon periods through countCoupons and coupcalc, then uses either a
 * closed form or a Newton iteration. paymt builds on pmt and pmt2, and irr and npv read the cells
 * of a Range through a CellArray.
 */
package lotus.sheet;

import java.util.Date;

/**
 *	Static Utilities related for finance.  This class deal mainly at the
 *	bottom of the cal tree. It deals with individual numeric values, mainly
 *	doubles.
 */
final class Finance {
	/**
	 * Newton step limit for yield; reaching it makes yield return 0.0 instead of a rate.
	 */
	private static final int 		ITMAX = 100;
	private static final double 	CONVERGE_EPS = 1.0e-10;
	
	// @YIELD defaults
	static final double		DEFAULT_YIELD_ARG5 = 100;
	static final int		DEFAULT_YIELD_ARG6 = 2;
	static final int		DEFAULT_YIELD_ARG7 = 0;	
	// @PAYMT defaults
	static final int			DEFAULT_PAYMT_ARG4 = 0;
	static final double			DEFAULT_PAYMT_ARG5 = 0.0;
	// @NPV defaults
	static final double			DEFAULT_NPV_ARG3 = 0.0;
	

	/**
	* @PV(pmt, rate, term)
	*
	* pvArg[0] - pmt
	* pvArg[1] - rate
	* pvArg[2] - term
	*/
	static final double pv(double pmt, double rate, double nper) {
		if (rate < -1.0) {
    		return Double.NEGATIVE_INFINITY;
		} else if (rate == 0.0) {
    		// Zero interest would make the general formula divide by zero, so the payments are
    		// simply summed.
    		return pmt * nper;
		} else {
    		// Example: pmt 100, rate 0.1, nper 2 gives 100 * (1 - 1/1.21) / 0.1 = 173.55.
    		return pmt * (1.0 - Math.pow(1.0 + rate, -nper)) / rate;
		}
	}

	
	/**
	 * @FV(pmt, rate, term)
	 *
	 * fvArg[0] - pmt
	 * fvArg[1] - rate
	 * fvArg[2] - term
	 */
	static final double fv(double pmt, double rate, double nper) {
		if (rate < -1.0) {
    		return Double.NEGATIVE_INFINITY;
		} else if (rate == 0.0) {
    		return pmt * nper;
		} else {
    		// Example: pmt 100, rate 0.1, nper 2 gives 100 * 0.21 / 0.1 = 210.
    		return pmt * (Math.pow(1.0 + rate, nper) - 1.0) / rate;
		}
	}
 
 
 	/**
 	* @PMT(principal, interest, term)
 	*
 	* pmtArg[0] - pv
 	* pmtArg[1] - rate
 	* pmtArg[2] - nper
 	*/
 	static final double pmt(double pv, double rate, double nper) {
 		if (rate == 0.0) {
   			return pv / nper;
 		} else {
   			// Inverts pv: pv 173.55, rate 0.1, nper 2 gives back about 100, while nper 0 makes
   			// this denominator zero.
   			double denom = 1.0 - Math.pow(1.0 + rate, -nper);
   			if (denom == 0.0) {
     			return Double.NEGATIVE_INFINITY;
   			} else {
     			return pv * rate / denom;
   			}
 		}
 	}
 
 
 	/**
 	* Payment for payments made at the start of each period.
 	*/
 	static final double pmt2(double pv, double rate, double nper) {
 		// Discounting the principal by one period gives start-of-period payments: pv 1000, rate
 		// 0.1, nper 2 yields about 523.8 instead of 576.2.
 		return pmt(pv / (1.0 + rate), rate, nper);
 	}
 
 	
 	/**
 	* @TERM(pmt, interest, target)
 	*
 	* pmtArg[0] - pv 特殊的pmt，用于计算的
 	* pmtArg[1] - rate
 	* pmtArg[2] - fv
 	*/
 	static final double term(double pmt, double rate, double fv) {
   		// Each rejected case would divide by zero or take the logarithm of a non-positive number.
   		if ((pmt == 0.0) || (rate <= -1.0) || (rate == 0.0)) {
     		return Double.NEGATIVE_INFINITY;
   		} else {
     		// Solves fv = pmt * ((1 + rate)^n - 1) / rate for n: pmt 100, rate 0.1, fv 210 gives
     		// log 1.21 / log 1.1 = 2.
     		return Math.log(fv * rate / pmt + 1.0) / Math.log(rate + 1.0);
   		}
 	}

 
 
 	/**
 	* @SYD(cost, salvage, life, period)
 	*
 	* sydArg[0] - cost
 	* sydArg[1] - salvage
 	* sydArg[2] - life
 	* sydArg[3] - period
 	*/
 	static final double syd(double cost, double salvage, double life, double period) {
 		if ((period < 1) || (period > life)) {
   			return Double.NEGATIVE_INFINITY;
 		} else {
   			// The divisor is the sum of the years' digits: cost 1000, salvage 100, life 5, period
   			// 1 gives 900 * 5 / 15 = 300.
   			return (cost - salvage) * (life + 1.0 - period) / ((life + 1) * (life / 2.0));
 		}
 	}

 
 	/**
 	* @YIELD(settlement, maturity, coupon, price, redemption,freq, basis)
 	*
 	* yieldArg[0] - settlement
 	* yieldArg[1] - maturity
 	* yieldArg[2] - coupon
 	* yieldArg[3] - price
 	* yieldArg[4] - redemption
 	* yieldArg[5] - freq
 	* yieldArg[6] - basis
 	*/
 	static final double yield(double settlement, double maturity, double coupon, double price, double redemption, int freq, int basis) {
 		Date settleDate = new Date(0, 0, 0);
 		Date maturityDate = new Date(0, 0, 0);
 		double couponperiods, couppcd = 0, coupncd = 0;

 		if (maturity <= settlement) return Double.NEGATIVE_INFINITY;
 		if ((coupon < 0) || (price < 0) || (redemption < 0) || (basis < 0) || (basis > 4)) {
   			return Double.NEGATIVE_INFINITY;
 		}
 
 		DateUtil.ExpandJDate(settlement, settleDate);
 		DateUtil.ExpandJDate(maturity, maturityDate);
 
 		int n_mon;
 		// Turns the coupon frequency per year into the months in one coupon period.
 		switch (freq) {
 		case 1:
   			n_mon = 12;
   			break;
 		case 2:
   			n_mon = 6;
   			break;
 		case 12:
   			n_mon = 1;
   			break;
 		case 4:
   			n_mon = 3;
   			break;
 		default:
   			return Double.NEGATIVE_INFINITY;
 		}
 		boolean bEndOfMonthDate = Atdate.isLastDayOfMonth(maturityDate, basis);
 
 		couponperiods = countCoupons(settleDate, maturityDate, n_mon, basis, bEndOfMonthDate);
 
 		// couppcd is the days from the last coupon date on or before settlement up to settlement,
 		// and coupncd is the days in the coupon period that holds settlement.
 		if ((couppcd = coupcalc(settleDate, maturityDate, n_mon, basis, true, bEndOfMonthDate)) == -1)
   			return Double.NEGATIVE_INFINITY;
 		if ((coupncd = coupcalc(settleDate, maturityDate, n_mon, basis, false, bEndOfMonthDate)) == -1)
   			return Double.NEGATIVE_INFINITY;
 
 		// With at most one coupon left the yield has a closed form: the gain over price plus
 		// accrued interest, annualised by freq times the period days over the n days to the next
 		// coupon.
 		if (couponperiods <= 1) {
   			double n = coupncd - couppcd;
   			double coup = (coupon / freq) ;
   			double pri = price/100.0 ;
   			double red = redemption/100.0 ;
   			double tcp = (couppcd/coupncd) ;
   			double result = ((red + coup - (pri + coup*tcp))/(pri + coup*tcp)) * (freq * coupncd/n) ;
   			return result ;
 		} else {
 			double interestrate = 0;
   			int i = 0;
   			double days = coupncd - couppcd;
   			double years = Atdate.diffYears(settleDate, maturityDate, basis);
   			// ncd is the fraction of the current period left after settlement, and t below is the
   			// accrued coupon.
   			double ncd = days / coupncd;
   			// initial guess for the rate
   			double rate = (coupon * years * 100. - (price - 100.)) / (years * 100. + (years * (price - 100.)) / 2. + (price - 100.) / 4.);
   			/* 
   			 * (p + y)/(1 + r/f)^(t + n/d) + 
   			 *    y/(1 + r/f)^(t + n/d + 1) +
   			 *    y/(1 + r/f)^(t + n/d + 2) + ...
   			 *    y/(1 + r/f)^(t + n/d + (-1 + t))
   			 */
   			double t = 100. * (coupon / freq) * (couppcd / coupncd);
   			for (i = 1; i < ITMAX; i++) {
	   			double sopv = 0;
	   			double pv, w, DF;

				// Each pass prices the bond at the current rate by discounting redemption and
				// coupons, then sopv becomes that price's derivative, giving the Newton step
				// (price - pv) / sopv.
				w = (1 + rate / freq);
				DF = Math.pow(w, (couponperiods - 1 + ncd));
				pv = (redemption / DF);
				for (int j = 0; j < couponperiods; j++) {
		  			DF = Math.pow(w, (j + ncd));
		  			sopv += 100 * (coupon / freq) / DF;
				}
				pv += sopv;
				pv -= t;
				sopv = 0;
				for (int j = 1; j <= couponperiods; j++) {
		  			sopv -= 100 * (coupon / freq) * (-1 + j + ncd) / (freq * Math.pow(w, (j + ncd)));
				}
				sopv -= redemption * (-1 + couponperiods + ncd) / (freq * Math.pow(w, (couponperiods + ncd)));
				interestrate = (price - pv) / sopv;
				if (Math.abs(interestrate) < CONVERGE_EPS)
		  			break;
				rate += interestrate;
   			}
   			if (i >= ITMAX) {
     			return 0.0;
   			}
   			return rate;
 		}
 	}

 	/**
 	 * Counts the coupon dates after settlement by stepping back from a copy of maturity, so the
 	 * caller's date is never stepped; a failed step ends the count.
 	 */
 	private static int countCoupons(Date settleDate, Date maturityDate, int n_mon, int basis, boolean bEndOfMonthDate) {
 		int couponperiods = 0;
 
 		Date d = new Date(maturityDate.getYear(), maturityDate.getMonth(), maturityDate.getDate());
 
 		// count coupons
 		while (settleDate.before(d)) {
			if (Atdate.changeMonth(d, -n_mon, basis, bEndOfMonthDate)) 
				couponperiods++;
			else break;
 		}
 		return couponperiods;
 	}
 
	private static long coupcalc(Date settleDate, Date maturityDate, int n_mon, int basis, boolean bGet_Previous, boolean bEndOfMonthDate) {
		Date d = new Date(maturityDate.getYear(), maturityDate.getMonth(), maturityDate.getDate());
		Date dc = new Date(maturityDate.getYear(), maturityDate.getMonth(), maturityDate.getDate());
		boolean rc;
		long nDays;
 
 		// scan backwards from maturity
 		while ((rc = Atdate.changeMonth(d, -n_mon, basis, bEndOfMonthDate))) {
			// dc keeps the last stepped date still after settlement, or maturity itself if the
			// first step already reaches settlement.
			if (d.after(settleDate)) {
				dc.setTime(d.getTime());
			} else break;
 		}
 
 		// rc is true only if the loop stopped at a date on or before settlement; a failed month
 		// step gives -1.
 		if (rc == true) {
   			if (bGet_Previous == false)
     			nDays = Atdate.diffDates(d, dc, basis);
   			else
     			nDays = Atdate.diffDates(d, settleDate, basis);
 		} else {
   			return -1;
 		}
 		return nDays;
 	}
 
 
 
 	/**
 	* @PAYMT(pv, interest, term, type, fv)
 	*
 	* paymtArg[0] - pv
 	* paymtArg[1] - rate
 	* paymtArg[2] - nper
 	* paymtArg[3] - type
 	* paymtArg[4] - fv
 	*/
 
 	static final double paymt(double pv, double rate, double nper, int type, double fv) {
 		double temp = Double.NEGATIVE_INFINITY;
 
 		if ((type != 0) && (type != 1))
   			return Double.NEGATIVE_INFINITY;
 		if (nper < 1)
   			return Double.NEGATIVE_INFINITY;
 		if (type == 1)
   			temp = pmt2(pv, rate, nper);
 		else
   			temp = pmt(pv, rate, nper);
 		// Adds the future value's sinking-fund share fv * rate / ((1 + rate)^nper - 1), or fv /
 		// nper at zero rate; type 1 also divides that share by 1 + rate.
 		if ((fv != 0.0) && (type == 0))
   			temp = (temp - fv * (rate == 0.0 ? -1.0 / nper : rate / (1.0 - Math.pow(1.0 + rate, nper))));
 		if ((fv != 0.0) && (type == 1))
   			temp = (temp - fv * (rate == 0.0 ? -1.0 / nper : rate / (1.0 - Math.pow(1.0 + rate, nper))) / (1 + rate));
 
 		return temp;
 	}
 
 
 
 	/**
 	 * @IRR(guess, range)
 	 *
 	 * @return r solves the following polynomial equation for r
 	 * range{sum}(i=1, n)({range}i, i)*(1+r)^-i = 0
 	 */
 	static final double irr(double guess, Range range, CellArray cellarray) {
 		Cell cNext;
 		double x, newton;
 		double r, v1, v2;
 		double TOL = 1.0e-7;
 		int maxiter = 0;
 
 		if ((range.TopLeft.column == -1) || (range.BottomRight.column == -1)) {
   			return Double.NEGATIVE_INFINITY;
 		}
 
 		// Works in x = 1 + r; each Newton pass rescans the range with Horner's scheme, so r holds
 		// the polynomial and v1 its derivative.
 		x = guess + 1;
 		while (maxiter++ < 20) {
   			boolean first = true;
   			r = 0.0;
   			v1 = 0.0;

   			range.RangeScanReset();
   			while ((cNext = range.RangeScan()) != null) {
				v2 = cellarray.getNumericValue(cNext.sheet, cNext.row, cNext.column);
				if (first) {
					first = false;
					r = v2;
					v1 = 0.0;
				} else {
					v1 = x * v1 + r;
					r = x * r + v2;
				}
   			}
   			// Flows -100, 110 with guess 0: x = 1 gives r = 10 and v1 = -100, so x becomes 1.1,
   			// the next step is 0 and 0.1 is returned.
   			newton = r / v1;

   			if (Math.abs(newton) <= TOL) {
     			return (x - newton - 1);
   			}
   			x -= newton;
   			// A value of 1 + r at or near zero would mean a rate of -100% or less, so the search
   			// stops.
   			if (x <= TOL) {
     			return Double.NEGATIVE_INFINITY;
   			}
 		}
 		return Double.NEGATIVE_INFINITY;
 	}
 	 

 
 
 
 
 	/**
 	* @NPV(interest, range)
 	*
 	* @return sum{i=1, n)(range{i}, i)*(1+r)^-i
 	*/
 	static final double npv(double rate, Range range, int timing, CellArray cellarray) {
 		int i, j, k;
 		double v, result;
 		double a, x;
 		int iTopLeftCol, iBottRightCol;
 		int iTopLeftRow, iBottRightRow;
 		int iTopLeftSht, iBottRightSht;
 
 		if ((range.TopLeft.column == -1) || (range.BottomRight.column == -1)) {
   			return Double.NEGATIVE_INFINITY;
 		}
 		iTopLeftCol = range.TopLeft.column;
 		iTopLeftRow = range.TopLeft.row;
 		iTopLeftSht = range.TopLeft.sheet;
 		iBottRightCol = range.BottomRight.column;
 		iBottRightRow = range.BottomRight.row;
 		iBottRightSht = range.BottomRight.sheet;
 		a = 1;
 		result = 0;
 		// a is the discount factor, multiplied by 1/(1 + rate) after each cell in sheet, column,
 		// row order.
 		x = 1.0 / (1.0 + rate);
 		for (i = iTopLeftSht; i <= iBottRightSht; i++) {
   			for (j = iTopLeftCol; j <= iBottRightCol; j++) {
     			for (k = iTopLeftRow; k <= iBottRightRow; k++) {
       				v = cellarray.getNumericValue(i, k, j);
       				// An error or NA cell value is returned as the result.
       				if (ValueUtil.isERR(v) || ValueUtil.isNA(v)) {
         				return v;
       				}
       				result += v * a;
       				a *= x;
     			}
   			}
 		}
 		// Timing 0 discounts the first flow as well: rate 0.1 with flows 110 and 121 sums to 220,
 		// which is returned as 200.
 		if (timing == 0)
   			return (result / (1.0 + rate));
 		else
   			return result;
 	}



}
