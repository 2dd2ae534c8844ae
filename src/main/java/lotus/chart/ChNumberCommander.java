/*
 * Lets a chart UI show and change the number format of the selected series, axis or chart through
 * three integer property ids: the format name, its category (plain numbers, currency or ISO
 * currency) and the decimal count. initStrings builds parallel tables of internal format names,
 * which are what gets stored on the chart objects, and localized names, which are what the UI
 * shows and sends back; the isIn lookups translate between the two. getProperty and setProperty
 * refresh the series, axis and chart fields from the current selection through updateObject before
 * handling their own ids. curCategory and curFormat are kept between calls: the category picks
 * which table setProperty and the choice list use, and both decide whether the decimals control is
 * enabled.
 */
package lotus.chart;

import lotus.fc.ic.Selection;
import lotus.util.Debug;

public class ChNumberCommander extends ChUICommander {

	/**
	 * Set by updateObject from the current selection, which clears all three first, so each holds
	 * the selection or null.
	 */
	private Series series;
	private Axis axis;
	private ChChart chart;
	/**
	 * Index into categories: 0 plain numbers, 1 currency, 2 ISO currency; it picks which table
	 * setProperty(NFFORMAT) matches against and which list getNFFormats returns.
	 */
	private int curCategory;
	/**
	 * Row index of the last format applied in the current category; only setProperty(NFFORMAT)
	 * changes it, and an unmatched name leaves it as it was.
	 */
	private int curFormat;
   /**
    * Decimal count last written by setNumberFormat, either the explicit value or the format's
    * default.
    */
   private int curNDecimals = 2;

/**
 * The strings must exist before setCurCategory runs; nothing is selected yet, so getNumberFormat
 * gives null and the category starts at 0.
 */
public  ChNumberCommander(){
	initStrings();
	setCurCategory();
}
/**
 * A commander is built before it gets a selection, so the category is taken again from the format
 * of each newly selected series, axis or chart. The same selection set again keeps the category
 * the user picked.
 */
public void setSelection(Selection selection){
	// Compared by identity, so only a different selection object counts as a change.
	boolean changed = (selection != getSelection());
	super.setSelection(selection);
	// categories is null when initStrings found no chart applet, and then the tables the category
	// lookup needs are missing too.
	if (changed && categories != null) {
		updateObject();
		setCurCategory();
	}
}
/** getProperty
 *
 * @param	int propID
 * @return	Object
 */
public Object getProperty(int propID){

	Object propObject = null;
	if (propID < 0)
		return super.getProperty(propID);
   // The API is fetched lazily; if it is still unavailable the property reads as null.
   if (chart_api == null)
   	initApi();
   if (chart_api == null)
      return propObject;

	updateObject();		// series, axis or chart has most likely changed

	try {
   switch (propID){
	case NFFORMAT:
	{
		// The stored format is compared against three lists in turn. Each list is matched on both
		// its internal and its localized names. The
		// result stays null if nothing matches.
		String numberFormatStr = getNumberFormat();
	   	// ret carries the matched row so the localized name from the same row can be returned; for
	   	// example a stored "Fixed" matches numberFormat_nf[1] and the UI gets numberFormat[1].
	   	int ret;
	   	if ((ret = isInNumber(numberFormatStr))!=-1)
	   		propObject = numberFormat[ret];
	   	else 
		if ((ret = isInCurrency(numberFormatStr))!=-1)
			propObject = currency_nf[ret][1];
		else
		if ((ret = isInIsoCurrency(numberFormatStr))!=-1)
			propObject = isocurrency_nf[ret][1];
		break;
	}   	
	// Gives the localized name of the category last chosen in setSelection or setProperty, not one
	// worked out from the stored format.
	case NFCATEGORIES:
		propObject = categories[curCategory];
		break;
   // Read from the series first, then the axis, then the chart; stays null when nothing is
   // selected.
   case NFDECIMALS:
   	if (series != null)
   		propObject = new Integer (series.getNumberFormatDecimals());
   	else
   	if (axis != null)
   		propObject = new Integer (axis.getNumberFormatDecimals());
   	else
      if (chart != null)
   		propObject = new Integer (chart.getNumberFormatDecimals());
      break;
	}
	}	// try
	catch (NullPointerException e){
		// After logging, the method returns whatever propObject held when the exception was
		// thrown, usually null.
		Debug.println("ChNumberCommander.getProperty("+propID+"): caught NullPointerException");
	}

	return propObject;
}
/** setProperty
 *
  * @param	int propID
 * @param	Object propValue
 */
public void setProperty(int propID, Object propValue){

	// Negative ids go to the superclass; execution then continues below, where no case matches and
	// only the refresh runs.
	if (propID < 0)
		super.setProperty(propID, propValue);

	if (chart_api == null)
   	initApi();
   if (chart_api == null)
   	return;

   updateObject();

	try {
	switch (propID){
	case NFFORMAT:
	{
	// The value is a format name from the choice list, localized or internal, and is matched only
	// within the current category's table.
	String curNumberFormat = (String) propValue;
    // curCategory comes from setProperty(NFCATEGORIES) or setCurCategory, so the UI has to choose
    // the category before the format.
    switch (curCategory){
    case 0: // numbers
    {
   	int ret;
   	if ((ret = isInNumber(curNumberFormat))!=-1)
   		curFormat = ret;
    	// The internal name is stored, with decimals -1 so setNumberFormat takes the format's
    	// default count; if the name did not match, the previous curFormat row is applied again.
    	setNumberFormat(numberFormat_nf[curFormat], -1);
   	break;
   }
   case 1: // currency
   {
   	int ret;
   	if ((ret = isInCurrency(curNumberFormat))!=-1)
   		curFormat = ret;
    	// Column 0 of the currency row is the internal name written to the chart.
    	setNumberFormat(currency_nf[curFormat][0], -1);
   	break;
   }
   case 2: // isocurrency

   	int ret;
   	if ((ret = isInIsoCurrency(curNumberFormat))!=-1)
   		curFormat = ret;
    	// Same as the currency case, using the ISO table.
    	setNumberFormat(isocurrency_nf[curFormat][0],-1);
   	break;
   }   	
	// A new format resets the decimal count and can change whether decimals are enabled, so the
	// decimals control is refreshed.
	updateUI(NFDECIMALS);
	break;
	}   	
	case NFCATEGORIES:
	{
	   // Matched case-insensitively against the localized category names; an unknown name keeps
	   // the old category.
	   String cat = (String) propValue;
	   for (int i=0; i<categories.length; i++){
	      if (cat.equalsIgnoreCase(categories[i])){
	         curCategory = i;
	      	break;
	      }
	   }
	   // Only the format choice list changes; the stored format is left alone until a format is
	   // picked, which is also why no chart refresh runs below for this id.
	   updateUI(NFFORMAT);
	   break;
	}
	case NFDECIMALS:
	{
	   int decimals = ((Integer)propValue).intValue();
	   // Reapplies the stored format string with the new count, so a stored "Percent" set to 0 is
	   // written back as Percent with 0 decimals.
	   setNumberFormat(getNumberFormat(),decimals);
      break;
	}
	}	// switch



   // Every other id, including a negative one handed to the superclass above, ends with a chart
   // refresh so the new format shows.
   if (propID != NFCATEGORIES)
		chart_api.refresh();
	}	// try
	catch (NullPointerException e){
		Debug.println("ChNumberCommander.setProperty("+propID+"): caught NullPointerException");
	}

	return;

}
/** getPropertyOptiones
 *
 * @param	int propID
 * @param	int key
 * @return	Object
 */
public Object  getPropertyOptions(int propID, int key){

	Object optionObject = null;
	if (propID < 0)
			return super.getPropertyOptions(propID,key);

	try{
	// key 2 asks for the enabled state and key 3 for the list of choices; any other key, or a null
	// result, goes to the superclass.
	switch(key) {
	case 2:	// enabled state
	   switch(propID){
      case NFDECIMALS:
   		// Both values are non-negative, so the sum is 0 only for category 0 with format row 0
   		// (General); numbers with Fixed gives 0+1 and enables decimals, and any currency category
   		// gives at least 1.
   		boolean enable = (curCategory+curFormat!=0);
   		optionObject = new Boolean(enable);
   		break;
      default:
		  optionObject = null;
	   }
	   break;
	case 3:	// list of choices
	   switch(propID){
		case NFCATEGORIES:
			// Localized names, so setProperty(NFCATEGORIES) receives one of these back.
			optionObject = categories;
			break;
	   case NFFORMAT:
			// Follows curCategory, which is why setProperty(NFCATEGORIES) asks the UI to refetch
			// this list.
			optionObject = getNFFormats();
			break;
	   default:
	      optionObject = null;
	   }
	   break;
	default:
		optionObject = null;

	}

	}	// try
	catch (NullPointerException e){
		Debug.println("ChNumberCommander.getPropertyOptions("+propID+"): caught NullPointerException");
		// After a null pointer the superclass answer is used instead.
		optionObject = super.getPropertyOptions(propID,key);
	}

	// A null from the switch means this class has no option for the pair, so the superclass
	// decides.
	if (optionObject == null) 
		return super.getPropertyOptions(propID, key);
	else
		return optionObject;
}

/**
 * Positions equal the ids below: NFFORMAT at 0, NFCATEGORIES at 1, NFDECIMALS at 2.
 */
private String 	idNames[] = { "NFFORMAT",
							 "NFCATEGORIES",
							 "NFDECIMALS"};


  private static final int NFFORMAT =		0;
  private static final int NFCATEGORIES = 	1;
  private static final int NFDECIMALS =		2;

  /**
   * Localized category names in id order 0 numbers, 1 currency, 2 ISO currency; null until
   * initStrings succeeds.
   */
  private String categories[];

   /**
    * One row per currency: [0] the internal name written to the chart, [1] the localized name
    * shown in the UI.
    */
   private String currency_nf[][];
  
	/**
	 * Same layout as currency_nf; its internal names carry an "ISO " prefix, so they never equal a
	 * plain currency name.
	 */
	private String isocurrency_nf[][];
  
   /**
    * Internal names stored on the chart, index for index with numberFormat.
    */
   private String numberFormat_nf[];
   
   /**
    * Localized names shown in the UI, parallel to numberFormat_nf.
    */
   private String numberFormat[];
  /**
   * Column [1] of currency_nf and isocurrency_nf copied out so they can be handed out as choice
   * lists; index i equals row i.
   */
  private String currency[];
  private String isocurrency[];

public String[] getIDStrings() { return idNames; }

	/**
	 * Picks the localized list for curCategory; any other value gives null, which makes
	 * getPropertyOptions fall back to the superclass.
	 */
	private String[] getNFFormats() {

		String formats[] = null;
		switch (curCategory) {
		case 0:{
			formats = numberFormat;
			break;
		}
		case 1:{
			formats = currency;
			break;
		}
		case 2:{

			formats = isocurrency;
			break;
		}
		}	// switch

		return formats;
	}
    /**
     * Gives the index of the matching localized or internal number-format name, ignoring case, or -1. Indexes
     * line up with numberFormat_nf.
     */
    private int isInNumber(String o) {
	    if (o == null)
	    	return -1;
	    int idx = 0;
	    while (idx < numberFormat.length) {
	    	if (o.equalsIgnoreCase(numberFormat[idx]) || o.equalsIgnoreCase(numberFormat_nf[idx]))
	    		break;
	    	idx++;
	    }
	    if (idx == numberFormat.length)
	    	return -1;
	    return idx;
    }
    /**
     * Matches against the internal column [0] or the localized column [1] of currency_nf and returns the row index or -1.
     */
    private int isInCurrency(String o) {
        if (o == null)
        	return -1;
        int idx = 0;
        while (idx < currency_nf.length) {
        	if (o.equalsIgnoreCase(currency_nf[idx][1]) || o.equalsIgnoreCase(currency_nf[idx][0]))
        		break;
        	idx++;
        }
        if (idx == currency_nf.length)
        	return -1;
        return idx;
    }
    /**
     * Same lookup over isocurrency_nf, localized column first, then internal; returns the row
     * index or -1.
     */
    private int isInIsoCurrency(String o) {
        if (o == null)
        	return -1;
        int idx = 0;
        while (idx < isocurrency_nf.length) {
        	if (o.equalsIgnoreCase(isocurrency_nf[idx][1]) || o.equalsIgnoreCase(isocurrency_nf[idx][0]))
        		break;
        	idx++;
        }
        if (idx == isocurrency_nf.length)
        	return -1;
        return idx;
    }
	
	
   /**
    * The series wins over the axis, and a chart, when present, overrides either; null when nothing
    * is selected, which the isIn lookups turn into -1.
    */
   private String getNumberFormat(){
   	String numFormat=null;

   	if (series != null)
   		numFormat=series.getNumberFormat();
      else
   	if (axis != null)
   		numFormat = axis.getNumberFormat();

      if (chart != null)
      	numFormat = chart.getNumberFormat();

      return numFormat;
   }
   /**
    * decimals below 0 means use the format's default, as when a new format is picked; otherwise
    * the given count is kept.
    */
   private void setNumberFormat(String format, int decimals) {

	  if (decimals < 0)
		curNDecimals = ChFormat.getDefaultDecimals(format);
	else
		curNDecimals = decimals;

	if (series != null)
		{
 		// With all series selected the format goes to every data series; findSeries is called with
 		// 1-based numbers from 1 to getNumDataSeries().
 		if (m_bAllSeriesSelected)
			{
			for(int i=1; i<= chart_applet.getNumDataSeries(); i++)
				chart_applet.findSeries(i).setNumberFormat(format, curNDecimals);
			}
			else
				series.setNumberFormat(format, curNDecimals);
		}
      else
   if (axis != null) {
		axis.setNumberFormat(format, curNDecimals);
   }

    // Checked apart from the series/axis branch, so a chart selection gets the format as well.
    if (chart != null)
	   chart.setNumberFormat(format, curNDecimals);
	}

	/**
	 * Rebuilds the three targets from the current selection; called before each get and set
	 * because the selection may have changed since the last call.
	 */
	private void updateObject(){

	Selection sel = getSelection();
	// Cleared first so a target from an earlier selection is never written to.
	series = null;
	axis = null;
	chart = null;

	try{
		if (sel instanceof Series){
			series = (Series) sel;}

		if (sel instanceof Axis){
			axis = (Axis) sel;}

	// Anything that is not a chart leaves chart null.
	if (!(sel instanceof ChChart))
		return;
	chart = (ChChart) sel;

	}	// try
	catch (ClassCastException e){
		Debug.println("ChNumberCommander (updateObject): caught ClassCastException");
	}

}
   	/**
   	 * Currency is tested before ISO currency, and anything else, including a null format when
   	 * nothing is selected, falls back to 0.
   	 */
   	private void setCurCategory() {
   		String str = getNumberFormat();
   		curCategory = 0;
		if (isInCurrency(str)!=-1) 
			curCategory = 1;
		else
   		if (isInIsoCurrency(str)!=-1) 
   			curCategory = 2;
   	}
   	/**
   	 * Every table is built from resource strings of the chart applet; without one they all stay
   	 * null and setSelection skips its category update.
   	 */
   	private void initStrings() {
		if (chart_applet == null)
			initApi();
		if (chart_applet == null) {
			Debug.println("ChNumberCommander.initStrings can't get a chart_applet");
			return;
		}    
		String nfnumber =  chart_applet.getChartAppletResourceString("CH_IC_STR_NUMBER");
		String nfcurrency =  chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY");
		String nfiscurrency =  chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY");
				
   		String strGeneral = chart_applet.getChartAppletResourceString("CH_IC_STR_GENERAL");
   		String strFixed = chart_applet.getChartAppletResourceString("CH_IC_STR_FIXED");
   		String strComma = chart_applet.getChartAppletResourceString("CH_IC_STR_COMMA");
   		String strPercent = chart_applet.getChartAppletResourceString("CH_IC_STR_PERCENT");
   		// Order must match the curCategory cases 0, 1 and 2 used in setProperty and getNFFormats.
   		categories = new String[] {nfnumber, 
   						nfcurrency, nfiscurrency};
   		numberFormat =  new String[] {strGeneral, strFixed, strComma, strPercent};
   		// Internal names in the same order as numberFormat; row 0, General, is the one for which
   		// getPropertyOptions disables decimals.
   		numberFormat_nf =  new String[] {"General", "Fixed", "Comma", "Percent"};   			
   		
   		// Resource key suffix i+1 gives the localized name for row i, so keys and rows must stay
   		// in step.
   		currency_nf =  new String[][] { 
				{ "Argentinean Peso", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY1")},
				{ "Australian Dollar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY2")},
				{ "Austrian Schilling", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY3")},
				{ "Belgian Franc", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY4")},
				{ "Brazilian Real", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY5")},
				{ "British Pound",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY6")},
				{ "Canadian Dollar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY7")},
				{ "Chinese Yuan", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY8")},
				{ "Czech Koruna", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY9")},
				{ "Danish Krone", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY10")},
				{ "ECU", 				chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY11")},
				{ "Finnish Markka", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY12")},
				{ "French Franc", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY13")},
				{ "German Mark", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY14")},
				{ "Greek Drachma", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY15")},
				{ "Hong Kong Dollar",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY16")},
				{ "Hungarian Forint",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY17")},
				{ "Indian Rupee",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY18")},
				{ "Indonesian Rupiah",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY19")},
				{ "Irish Punt",			chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY20")},
				{ "Italian Lira", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY21")},
				{ "Japanese Yen", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY22")},
				{ "Luxembourg Franc", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY23")},
				{ "Malaysian Ringgit",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY24")},
				{ "Mexican Peso", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY25")},
				{ "Netherlands Guilder",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY26")},
				{ "New Zealand Dollar",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY27")},
				{ "Norwegian Krone", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY28")},
				{ "Other Country",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY29")},
				{ "Polish Zloty", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY30")},
				{ "Portuguese Escudo",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY31")},
				{ "Romanian Leu",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY32")},
				{ "Russian Ruble", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY33")},
				{ "Singapore Dollar",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY34")},
				{ "Slovakian Koruna", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY35")},
				{ "Slovenian Tolar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY36")},
				{ "South African Rand",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY37")},
				{ "South Korean Won",	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY38")},
				{ "Spanish Peseta", 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY39")},
				{ "Swedish Krona", 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY40")},
				{ "Swiss Franc",	 	chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY41")},
				{ "Taiwan Dollar",		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY42")},
				{ "Thai Baht",	 		chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY43")},
				{ "US Dollar", 			chart_applet.getChartAppletResourceString("CH_IC_STR_CURRENCY44")},				
				};
		// The copy keeps row order, so a choice index equals the row isInCurrency returns.
		int n = currency_nf.length;
		currency = new String[n];
		for (int i=0; i<n; i++)
   			currency[i]=currency_nf[i][1];
   		
		// Same row order and key numbering as currency_nf, using the ISOCURRENCY resource keys.
		isocurrency_nf =  new String[][] {
		    	{ "ISO Argentinean Peso", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY1")},
		    	{ "ISO Australian Dollar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY2")},
		    	{ "ISO Austrian Schilling", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY3")},
				{ "ISO Belgian Franc", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY4")},
				{ "ISO Brazilian Real", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY5")},
				{ "ISO British Pound",		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY6")},
				{ "ISO Canadian Dollar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY7")},
				{ "ISO Chinese Yuan", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY8")},
				{ "ISO Czech Koruna", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY9")},
				{ "ISO Danish Krone", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY10")},
				{ "ISO ECU", 				chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY11")},
				{ "ISO Finnish Markka", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY12")},
				{ "ISO French Franc", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY13")},
				{ "ISO German Mark", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY14")},
				{ "ISO Greek Drachma", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY15")},
				{ "ISO Hong Kong Dollar",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY16")},
				{ "ISO Hungarian Forint",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY17")},
				{ "ISO Indian Rupee",		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY18")},
				{ "ISO Indonesian Rupiah",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY19")},
				{ "ISO Irish Punt",		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY20")},
				{ "ISO Italian Lira", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY21")},
				{ "ISO Japanese Yen", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY22")},
				{ "ISO Luxembourg Franc", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY23")},
				{ "ISO Malaysian Ringgit",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY24")},
				{ "ISO Mexican Peso", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY25")},
				{ "ISO Netherlands Guilder",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY26")},
				{ "ISO New Zealand Dollar",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY27")},
				{ "ISO Norwegian Krone", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY28")},
				{ "ISO Other Country",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY29")},
				{ "ISO Polish Zloty", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY30")},
				{ "ISO Portuguese Escudo",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY31")},
				{ "ISO Romanian Leu",		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY32")},
				{ "ISO Russian Ruble", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY33")},
				{ "ISO Singapore Dollar",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY34")},
				{ "ISO Slovakian Koruna", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY35")},
				{ "ISO Slovenian Tolar", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY36")},
				{ "ISO South African Rand",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY37")},
				{ "ISO South Korean Won",	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY38")},
				{ "ISO Spanish Peseta", 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY39")},
				{ "ISO Swedish Krona", 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY40")},
				{ "ISO Swiss Franc",	 	chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY41")},
				{ "ISO Taiwan Dollar",		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY42")},
				{ "ISO Thai Baht",	 		chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY43")},
				{ "ISO US Dollar", 			chart_applet.getChartAppletResourceString("CH_IC_STR_ISOCURRENCY44")}				
			};
		// Same copy of the localized column, for the ISO choice list.
		n = isocurrency_nf.length;
		isocurrency = new String[n];
		for (int i=0; i<n; i++)
   			isocurrency[i]=isocurrency_nf[i][1];
   	}
}
