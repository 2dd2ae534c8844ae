/*
 * Turns chart numbers into display text in one of three styles: plain numbers (general, fixed,
 * comma-grouped, percent), locale currency, or a plain number followed by an ISO currency code. A
 * static table of 92 named entries maps each display name to a category plus either a number type
 * or a locale. parseFormatString reads a name, optionally followed by one separator and a decimal
 * count, into the fields, and getFormat maps the fields back to a name. Every setter ends in
 * updateFormat, which rebuilds the cached java.text.NumberFormat. An instance built with a chart
 * forwards all reads to that chart's m_defaultFormat until its first change, when initLocalFormat
 * copies the default's fields and stops forwarding.
 */
package lotus.chart;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

class ChFormat {


   //
   //	constants
   //

   private static final int CATEGORY_NUMBER = 0;
   /**
    * Currency uses the locale's own currency pattern and symbol; ISO currency formats a plain
    * locale number and format() appends the ISO 4217 code after a space.
    */
   private static final int CATEGORY_CURRENCY = 1;
   private static final int CATEGORY_ISO_CURRENCY = 2;

   /**
    * Types apply only in the number category; general leaves fraction digits at the formatter's
    * defaults, while fixed, comma and percent pin them to m_decimalPoints.
    */
   private static final int TYPE_GENERAL = 0;
   private static final int TYPE_FIXED = 1;
   private static final int TYPE_COMMA = 2;
   private static final int TYPE_PERCENT = 3;



   //
   //	Locale stuff
   //

   private final static int NUMBER_FORMAT_NAMES = 92;

   /**
    * Order matters: getFormat returns the first entry that matches the current fields.
    */
   private static FormatInfo [] formatStuff = 
   new FormatInfo[NUMBER_FORMAT_NAMES];

   static {
      int i = 0;

      formatStuff[i++] = new FormatInfo(
	 "General", CATEGORY_NUMBER, TYPE_GENERAL
	 );
      formatStuff[i++] = new FormatInfo(
	 "Fixed", CATEGORY_NUMBER, TYPE_FIXED
	 );
      formatStuff[i++] = new FormatInfo(
	 "Comma", CATEGORY_NUMBER, TYPE_COMMA
	 );
      formatStuff[i++] = new FormatInfo(
	 "Percent", CATEGORY_NUMBER, TYPE_PERCENT
	 );
      formatStuff[i++] = new FormatInfo(
	 "US Dollar", CATEGORY_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "Argentinean Peso", CATEGORY_CURRENCY, new Locale("es", "AR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Australian Dollar", CATEGORY_CURRENCY, new Locale("en", "AU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Austrian Schilling", CATEGORY_CURRENCY, new Locale("de", "AT")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Belgian Franc", CATEGORY_CURRENCY, new Locale("fr", "BE")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Brazilian Real", CATEGORY_CURRENCY, new Locale("pt", "BR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "British Pound", CATEGORY_CURRENCY, Locale.UK
	 );
      formatStuff[i++] = new FormatInfo(
	 "Canadian Dollar", CATEGORY_CURRENCY, Locale.CANADA
	 );
      formatStuff[i++] = new FormatInfo(
	 "Chinese Yuan", CATEGORY_CURRENCY, Locale.PRC
	 );
      formatStuff[i++] = new FormatInfo(
	 "Czech Koruna", CATEGORY_CURRENCY, new Locale("cs", "CZ")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Danish Krone", CATEGORY_CURRENCY, new Locale("da", "DK")
	 );
      // ECU shares Locale.US with US Dollar, so getFormat reports a format parsed from "ECU" as
      // "US Dollar"; the same holds for Other Country and for the matching ISO entries.
      formatStuff[i++] = new FormatInfo(
	 "ECU", CATEGORY_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "Finnish Markka", CATEGORY_CURRENCY, new Locale("fi", "FI")
	 );
      formatStuff[i++] = new FormatInfo(
	 "French Franc", CATEGORY_CURRENCY, Locale.FRANCE
	 );
      formatStuff[i++] = new FormatInfo(
	 "German Mark", CATEGORY_CURRENCY, Locale.GERMANY
	 );
      formatStuff[i++] = new FormatInfo(
	 "Greek Drachma", CATEGORY_CURRENCY, new Locale("el", "GR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Hong Kong Dollar", CATEGORY_CURRENCY, new Locale("zh", "HK")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Hungarian Forint", CATEGORY_CURRENCY, new Locale("hu", "HU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Indian Rupee", CATEGORY_CURRENCY, new Locale("en", "IN")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Indonesian Rupiah", CATEGORY_CURRENCY, new Locale("in", "ID")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Irish Punt", CATEGORY_CURRENCY, new Locale("en", "ie")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Italian Lira", CATEGORY_CURRENCY, Locale.ITALY
	 );
      formatStuff[i++] = new FormatInfo(
	 "Japanese Yen", CATEGORY_CURRENCY, Locale.JAPAN
	 );
      formatStuff[i++] = new FormatInfo(
	 "Luxembourg Franc", CATEGORY_CURRENCY, new Locale("fr", "LU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Malaysian Ringgit", CATEGORY_CURRENCY, new Locale("ms", "MY")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Mexican Peso", CATEGORY_CURRENCY, new Locale("es", "MX")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Netherlands Guilder", CATEGORY_CURRENCY, new Locale("nl", "NL")
	 );
      formatStuff[i++] = new FormatInfo(
	 "New Zealand Dollar", CATEGORY_CURRENCY, new Locale("en", "NZ")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Norwegian Krone", CATEGORY_CURRENCY, new Locale("no", "NO")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Other Country", CATEGORY_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "Polish Zloty", CATEGORY_CURRENCY, new Locale("pl", "PL")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Portuguese Escudo", CATEGORY_CURRENCY, new Locale("pt", "PT")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Romanian Leu", CATEGORY_CURRENCY, new Locale("ro", "RO")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Russian Ruble", CATEGORY_CURRENCY, new Locale("ru", "RU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Singapore Dollar", CATEGORY_CURRENCY, new Locale("zh", "SG")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Slovakian Koruna", CATEGORY_CURRENCY, new Locale("sk", "SK")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Slovenian Tolar", CATEGORY_CURRENCY, new Locale("sl", "SI")
	 );
      formatStuff[i++] = new FormatInfo(
	 "South African Rand", CATEGORY_CURRENCY, new Locale("en", "ZA")
	 );
      formatStuff[i++] = new FormatInfo(
	 "South Korean Won", CATEGORY_CURRENCY, Locale.KOREA
	 );
      formatStuff[i++] = new FormatInfo(
	 "Spanish Peseta", CATEGORY_CURRENCY, new Locale("es", "ES")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Swedish Krona", CATEGORY_CURRENCY, new Locale("sv", "SE")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Swiss Franc", CATEGORY_CURRENCY, new Locale("fr", "CH")
	 );
      formatStuff[i++] = new FormatInfo(
	 "Taiwan Dollar", CATEGORY_CURRENCY, Locale.TAIWAN
	 );
      formatStuff[i++] = new FormatInfo(
	 "Thai Baht", CATEGORY_CURRENCY, new Locale("th", "TH")
	 );
      // ISO entries reuse the currency locales; because their names begin with "ISO ", no plain
      // currency name prefix-matches them during parsing.
      formatStuff[i++] = new FormatInfo(
	 "ISO US Dollar", CATEGORY_ISO_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Argentinean Peso", CATEGORY_ISO_CURRENCY, new Locale("es", "AR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Australian Dollar", CATEGORY_ISO_CURRENCY, new Locale("en", "AU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Austrian Schilling", CATEGORY_ISO_CURRENCY, new Locale("de", "AT")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Belgian Franc", CATEGORY_ISO_CURRENCY, new Locale("fr", "BE")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Brazilian Real", CATEGORY_ISO_CURRENCY, new Locale("pt", "BR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO British Pound", CATEGORY_ISO_CURRENCY, Locale.UK
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Canadian Dollar", CATEGORY_ISO_CURRENCY, Locale.CANADA
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Chinese Yuan", CATEGORY_ISO_CURRENCY, Locale.PRC
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Czech Koruna", CATEGORY_ISO_CURRENCY, new Locale("cs", "CZ")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Danish Krone", CATEGORY_ISO_CURRENCY, new Locale("da", "DK")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO ECU", CATEGORY_ISO_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Finnish Markka", CATEGORY_ISO_CURRENCY, new Locale("fi", "FI")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO French Franc", CATEGORY_ISO_CURRENCY, Locale.FRANCE
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO German Mark", CATEGORY_ISO_CURRENCY, Locale.GERMANY
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Greek Drachma", CATEGORY_ISO_CURRENCY, new Locale("el", "GR")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Hong Kong Dollar", CATEGORY_ISO_CURRENCY, new Locale("zh", "HK")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Hungarian Forint", CATEGORY_ISO_CURRENCY, new Locale("hu", "HU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Indian Rupee", CATEGORY_ISO_CURRENCY, new Locale("en", "IN")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Indonesian Rupiah", CATEGORY_ISO_CURRENCY, new Locale("in", "ID")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Irish Punt", CATEGORY_ISO_CURRENCY, new Locale("en", "ie")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Italian Lira", CATEGORY_ISO_CURRENCY, Locale.ITALY
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Japanese Yen", CATEGORY_ISO_CURRENCY, Locale.JAPAN
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Luxembourg Franc", CATEGORY_ISO_CURRENCY, new Locale("fr", "LU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Malaysian Ringgit", CATEGORY_ISO_CURRENCY, new Locale("ms", "MY")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Mexican Peso", CATEGORY_ISO_CURRENCY, new Locale("es", "MX")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Netherlands Guilder", CATEGORY_ISO_CURRENCY, new Locale("nl", "NL")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO New Zealand Dollar", CATEGORY_ISO_CURRENCY, new Locale("en", "NZ")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Norwegian Krone", CATEGORY_ISO_CURRENCY, new Locale("no", "NO")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Other Country", CATEGORY_ISO_CURRENCY, Locale.US
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Polish Zloty", CATEGORY_ISO_CURRENCY, new Locale("pl", "PL")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Portuguese Escudo", CATEGORY_ISO_CURRENCY, new Locale("pt", "PT")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Romanian Leu", CATEGORY_ISO_CURRENCY, new Locale("ro", "RO")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Russian Ruble", CATEGORY_ISO_CURRENCY, new Locale("ru", "RU")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Singapore Dollar", CATEGORY_ISO_CURRENCY, new Locale("zh", "SG")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Slovakian Koruna", CATEGORY_ISO_CURRENCY, new Locale("sk", "SK")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Slovenian Tolar", CATEGORY_ISO_CURRENCY, new Locale("sl", "SI")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO South African Rand", CATEGORY_ISO_CURRENCY, new Locale("en", "ZA")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO South Korean Won", CATEGORY_ISO_CURRENCY, Locale.KOREA
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Spanish Peseta", CATEGORY_ISO_CURRENCY, new Locale("es", "ES")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Swedish Krona", CATEGORY_ISO_CURRENCY, new Locale("sv", "SE")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Swiss Franc", CATEGORY_ISO_CURRENCY, new Locale("fr", "CH")
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Taiwan Dollar", CATEGORY_ISO_CURRENCY, Locale.TAIWAN
	 );
      formatStuff[i++] = new FormatInfo(
	 "ISO Thai Baht", CATEGORY_ISO_CURRENCY, new Locale("th", "TH")
	 );
   }


   //
   //	data members
   //

   private int m_category;
   private int m_type;
   /**
    * -1 means unresolved: updateFormat replaces it with the new formatter's maximum fraction
    * digits for every non-general format, and once resolved the count persists across later
    * category or locale changes.
    */
   private int m_decimalPoints;
   private Locale m_locale;
   private boolean m_redNegatives;
   /**
    * Rebuilt by updateFormat on each change; it stays null while the instance delegates, because
    * the chart constructor never builds it.
    */
   private NumberFormat m_format;
   private ChChart theChart;
   /**
    * True only for instances made with a chart, until their first setter or setFormat call; until
    * then every getter, format() and color() forward to the chart's default format.
    */
   private boolean m_useDefault;

   /**
    * ISO code of m_locale's currency, refreshed by updateFormat only in the ISO category and read
    * by format() only there.
    */
   private String m_ISOCurrencySymbol;




   //
   //	constructors
   //

   ChFormat(ChChart theChart) {

      // Delegating mode: the local fields keep Java defaults (number category, general type, zero
      // decimals, null locale) and are not read until initLocalFormat overwrites them with the
      // chart default's values.
      this.theChart = theChart;
      m_useDefault = true;

   }

   /**
    * Standalone format with no chart: general numbers in the default locale, with decimals left at
    * -1 because general never resolves them.
    */
   ChFormat() {
      this.theChart = null;
      m_useDefault = false;

      m_category = CATEGORY_NUMBER;
      m_type = TYPE_GENERAL;
      m_decimalPoints = -1;
      m_locale = Locale.getDefault();
      m_redNegatives = false;

      updateFormat();
   }


   //
   //	static methods
   //

   static int getDefaultDecimals(String new_format)
   {
     // Throwaway standalone format used only to parse the string: "Fixed;2" gives 2, "General"
     // gives -1, and "Fixed" gives the default locale number formatter's maximum fraction digits.
     ChFormat lformat = new ChFormat();
     lformat.setFormat(new_format);
     return lformat.getDecimalPoints();
   }


   //
   //	accessor methods
   //

   void setCategory(int c) {
      // Each setter first leaves delegating mode so the other fields start from the chart default,
      // then changes one field and rebuilds; coming from delegating mode, updateFormat therefore
      // runs twice.
      initLocalFormat();	// change flag to local
      m_category = c;
      updateFormat();
   }

   void setType(int c) {
      initLocalFormat();	// change flag to local
      m_type = c;
      updateFormat();
   }

   void setDecimalPoints(int d) {
      initLocalFormat();	// change flag to local
      m_decimalPoints = d;
      updateFormat();
   }

   void setLocale(Locale c) {
      initLocalFormat();	// change flag to local
      m_locale = c;
      updateFormat();
   }

   void setRedNegatives(boolean c) {
      initLocalFormat();	// change flag to local
      m_redNegatives = c;
      updateFormat();
   }

   int getCategory() {
      // Getters follow delegation one level to the chart's default format; the chain ends only
      // where that default has m_useDefault false.
      if (m_useDefault) {
	 return theChart.m_defaultFormat.getCategory();
      } else {
	 return m_category;
      }
   }

   int getType() {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.getType();
      } else {
	 return m_type;
      }
   }

   int getDecimalPoints() {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.getDecimalPoints();
      } else {
	 return m_decimalPoints;
      }
   }

   Locale getLocale() {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.getLocale();
      } else {
	 return m_locale;
      }
   }

   boolean getRedNegatives() {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.getRedNegatives();
      } else {
	 return m_redNegatives;
      }
   }

   //
   //	methods
   //

   /**
    * initialize current format to default format 
    **/

   private void initLocalFormat() {
      // Copies the default's raw fields rather than its getters and does not share its m_format;
      // updateFormat then builds this instance's own formatter and ISO code from the copies.
      if (m_useDefault) {

	 ChFormat chformat = theChart.m_defaultFormat;	// shorthand

	 // initialize member data to default format

	 m_category = chformat.m_category;
	 m_type = chformat.m_type;
	 m_decimalPoints = chformat.m_decimalPoints;
	 m_locale = chformat.m_locale;
	 m_redNegatives = chformat.m_redNegatives;

	 // From here on the getters, format() and color() read these copied fields.
	 m_useDefault = false;
	 updateFormat();
      }
   }

   private void updateFormat() {
      // fractions decides whether decimals are pinned; grouping is set only in the number
      // category, where it is off for every type but comma, so currency categories keep the
      // locale's own grouping.
      boolean fractions = true;
      boolean grouping = false;

      switch (m_category) {
	 case CATEGORY_NUMBER:

	    switch (m_type) {
	       case TYPE_GENERAL:
		  m_format = NumberFormat.getInstance(m_locale);
		  fractions = false;
		  break;

	       case TYPE_FIXED:
		  m_format = NumberFormat.getInstance(m_locale);
		  break;

	       case TYPE_COMMA:
		  m_format = NumberFormat.getInstance(m_locale);
		  grouping = true;
		  break;

	       case TYPE_PERCENT:
		  m_format = NumberFormat.getPercentInstance(m_locale);
		  break;

	    }

	    // Percent loses grouping too: in US English with unresolved decimals, 123.45 prints as
	    // 12345%.
	    m_format.setGroupingUsed(grouping);
	    break;

	 case CATEGORY_CURRENCY:
	    m_format = NumberFormat.getCurrencyInstance(m_locale);
	    break;

	 case CATEGORY_ISO_CURRENCY:
	      // The locale's ISO currency code is appended by format().
	      m_format = NumberFormat.getInstance(m_locale);
	      // Caps fractions at the currency's default digits before resolution, so an unresolved
	      // count becomes that value: ISO US Dollar resolves to 2 and 1234.5 formats as "1,234.50
	      // USD". Currency.getInstance throws IllegalArgumentException for a locale without a
	      // supported country.
	      m_format.setMaximumFractionDigits(java.util.Currency.getInstance(m_locale).getDefaultFractionDigits());

	      m_ISOCurrencySymbol = java.util.Currency.getInstance(m_locale).getCurrencyCode();
	    break;
      }

      // set decimal points if necessary

      if (fractions && m_format != null) {

	 // Resolve -1 from the freshly built formatter, for example 2 for US currency, 0 for percent
	 // and 3 for a US plain number.
	 if (m_decimalPoints == -1) {
	    m_decimalPoints = m_format.getMaximumFractionDigits();
	 }

	 // Equal minimum and maximum force exactly that many digits, padding with zeros: Fixed with 2
	 // prints 3 as 3.00.
	 m_format.setMaximumFractionDigits(m_decimalPoints);
	 m_format.setMinimumFractionDigits(m_decimalPoints);
      }
   }

   String format(double number) {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.format(number);
      } else {

	 // The sign is dropped so color() can mark negatives in red instead; with red negatives on, -5
	 // prints as 5.
	 if (m_redNegatives) {
	    number = Math.abs(number);
	 }

	 // Plain Java text when no formatter has been built locally.
	 if (m_format == null) {
	    return Double.toString(number);
	 }

	 // Only this category carries its code outside the NumberFormat.
	 if (m_category == CATEGORY_ISO_CURRENCY) {
	    return new StringBuffer(m_format.format(number)).append(" ").
		 append(m_ISOCurrencySymbol).toString();
	 }
	 else{
	    return m_format.format(number);
	 }
      }
   }

   Color color(double number, Color color) {
      if (m_useDefault) {
	 return theChart.m_defaultFormat.color(number, color);
      } else {

	 // Paired with format(): red is the only sign a negative keeps when red negatives are on;
	 // otherwise the caller's color passes through unchanged.
	 if (m_redNegatives && number < 0) {
	    return Color.red;
	 }

	 return color;
      }
   }

   void setFormat(String new_format, int new_decimals)
   {
     // Same flow as setFormat(String), but an explicit count in 0..15 overrides the string's:
     // setFormat("Fixed;4", 2) ends with 2, while -1 keeps the string's count.
     initLocalFormat();

     String s = new_format;

     parseFormatString(s);

     if(new_decimals >= 0 && new_decimals <= 15)
	m_decimalPoints = new_decimals;

     updateFormat();
   }

   void setFormat(String new_format)
   {
     // Leaving delegating mode first means fields the string does not set, such as red negatives
     // or m_type for a currency name, come from the chart default.
     initLocalFormat();

     String s = new_format;

     parseFormatString(s);

     updateFormat();
   }

   String getFormat()
   {
     boolean foundit = false;

     // Reverse of parseFormatString: the first entry whose category matches, and whose type
     // (number category) or locale (currency categories) matches, gives the name.
     for(int i = 0; i < formatStuff.length; i++)
     {
       // Locales are compared by reference, so only the table's own Locale objects, as stored by
       // parseFormatString, match; an equal locale passed to setLocale ends in "Format Error".
       // Each else binds to the nearest if, and a category mismatch leaves foundit false because a
       // true value returns at once.
       if(getCategory() == formatStuff[i].m_category)
         if(getCategory() == ChFormat.CATEGORY_NUMBER)
           if(getType() == formatStuff[i].m_type)
             foundit = true;
           else
             foundit = false;
         else
           if(getLocale() == formatStuff[i].m_locale)
             foundit = true;
           else
             foundit = false;

       if(foundit)
         return formatStuff[i].m_name;
     }

     return "Format Error";
   }

   String getFullFormat()
   {
     // Produces name;decimals, the form parseFormatString reads back: "Fixed;2", or "General;-1",
     // where -1 lies outside 0..15 and so stays unresolved when parsed.
     return new StringBuffer(getFormat()).
     append(";").
     append(Integer.toString(getDecimalPoints())).toString();
   }

   //
   //	private methods
   //

   private void parseFormatString(String new_format)
   {
     int len;

     // Reset so that a name without a count, or with one outside 0..15, leaves decimals for
     // updateFormat to resolve.
     m_decimalPoints = -1;

     for(int i = 0; i < formatStuff.length; i ++)
     {
       String cmp_name = formatStuff[i].m_name;
       // Case-insensitive prefix match against every entry with no early exit; when nothing
       // matches, category, type and locale keep their current values.
       if(cmp_name.regionMatches(true, 0, new_format, 0, cmp_name.length()))
       {
         if(new_format.length() > cmp_name.length())
         {
           // Skips exactly one separator character after the name; the rest must be an integer, or
           // Integer.parseInt throws NumberFormatException, as for "Fixed;" or "Fixed;2.5".
           String countText =
             new_format.substring(cmp_name.length()+1, new_format.length());
           len = Integer.parseInt(countText);
         }
         else
	  len = -1;

         // Currency names set only category and locale, so m_type keeps its previous value.
         m_category = formatStuff[i].m_category;

         if(m_category == ChFormat.CATEGORY_NUMBER)
         {
           m_type = formatStuff[i].m_type;
           // Number formats always take the default locale rather than any earlier one.
           m_locale = Locale.getDefault();
         }
         else
           m_locale = formatStuff[i].m_locale;

         if(len >= 0 && len <= 15)
	    m_decimalPoints = len;
       }
     }
   }
}
