package lotus.scheduler;

/**
 *	Constants used for Time/Date Scale Units. This controls how 
 * the timeline is labeled.
 */
class SUC
{
	/**
	 *	Label 'Units' for time scale as Days and Months
	 */
	public static final int DAY_MONTH =	1;
	/**
	 *	Label 'Units' for time scale as Months and Years
	 */
	public static final int MONTH_YEAR = 	2;
	/**
	 *	Label 'Units' for time scale as Year Quarters and Years
	 */
	public static final int QTR_YEAR = 	3;
}
