package lotus.sheet;

import java.awt.FontMetrics;

/**
 *  Manages UDF Formats and Categories.
 *
 */  
final class UdfFormatMgr {

/**
 * Format IDs tried in this order when no plain number parses, and the first whose ParseValue
 * succeeds wins. SYMBEFCNT must equal the array length (22), or the loop skips or overruns
 * entries.
 */
static final int[] SymBef = {12,15,16,17,18,20,26,28,29,30,31,32,34,35,36,37,38,43,45,50,51,53};
static final int SYMBEFCNT = 22;
/**
 * Format IDs tried after a number has parsed, with the first token character skipped. SYMAFTCNT
 * must equal the array length, 18.
 */
static final int[] SymAft = {13,14,19,21,22,23,24,25,27,33,39,40,41,42,44,48,49,52};
static final int SYMAFTCNT = 18;

private UdfCategory CurCategory;
private UdfFormat CurFormat;
private Format Formatter;
private Sheet parent;

    /**
     * Constructor
     */
    UdfFormatMgr(Sheet s) {
	super();
	
	this.parent = s;
	this.CurCategory = null;
	this.CurFormat = null;
	this.Formatter = null;
    }
    
    String FormatValue(double Value,NumberDescriptor  NumericFormat, int utype,FontMetrics FM) {
	return this.getFormat(NumericFormat.numberFormat).FormatValue(Value,NumericFormat,utype,FM);
    }

    /**
     * Tries a plain number, then currency, then date, then time, and stops at the first that
     * succeeds. A plain number counts only if it used the whole string. Value is reset before each
     * attempt because a failed one may leave a partial value.
     */
    boolean ParseValue(UdfParseBlock pb) {
	pb.ParseStr.first();
	pb.Value = 0.0;
	pb.ParsedFlag = false;

	// try to parse as number
	this.getFormatter().ParseNumber(pb);

	// if did not parse as number, or not all input string was parsed
	// try format parsing
	if (!pb.ParsedFlag || (pb.ParseStr.getIndex() != pb.ParseStr.getEndIndex())) {

	    // try currency
	    pb.Value = 0.0;
	    // ParseCurrency rewinds ParseStr itself, so it does not matter how far the number attempt
	    // got.
	    if (!ParseCurrency(pb)) {
		pb.Value = 0.0;

		// must not be currency
		// try date
		if (ParseDate(pb)) {

		    // check for date promotion
		    // if input was a date, and previous format was a date, leave it alone
		    if ((pb.NumericFormat.numberFormat == 100) && 
			(pb.OldNumericFormat != null) && (pb.OldNumericFormat.numberFormat != 100)) {
			// Format 100 parsed over an earlier format other than 100 is reset to format 1 and
			// reported as not parsed. A null OldNumericFormat skips this check.
			pb.NumericFormat.numberFormat = 1;
			pb.ParsedFlag = false;
		    }
		    else {
			// if input was a time and the current format isnt
			// reset to general

			if (((pb.NumericFormat.numberFormat == 111) && (pb.OldNumericFormat != null)) &&
			    (pb.OldNumericFormat.numberFormat != 111)) {
			    // The same rule for format 111 over an earlier format other than 111.
			    pb.NumericFormat.numberFormat = 1;
			    pb.ParsedFlag = false;
			}
			else {
			    // if input was a date-time
			    if (pb.NumericFormat.numberFormat == 106) {
				// Format 106 is always reset to format 1 and reported as not parsed, whatever the
				// earlier format was.
				pb.NumericFormat.numberFormat = 1;
				pb.ParsedFlag = false;
			    }

			}
		    }

		}
		else { // try time
		    pb.Value = 0.0;
		    ParseTime(pb);
		}
	    }
	    
	}

	return pb.ParsedFlag;
    }

    /**
     * Parse Currency.
     */
    boolean ParseCurrency(UdfParseBlock pb) {
	// A leading '-' or '(' is consumed and negates the value, but only once a parse succeeds.
	int index, index1;
	boolean NegNum = false;
    
	pb.ParseStr.first();
	pb.Value = 0.0;
	pb.ParsedFlag = false;
    
	// check for leading negative
	if ((pb.ParseStr.first() == '-') || (pb.ParseStr.first() == '(')) {
	    NegNum = true;
	    pb.ParseStr.next();
	}
	
	// get starting index
	index = pb.ParseStr.getIndex();
	
	// try to parse value as a number
	this.getFormatter().ParseNumber(pb);
	
	// With no plain number, try symbol-then-number formats. Otherwise try number-then-symbol
	// formats from just after the number, rewinding to that point after each miss.
	if (!pb.ParsedFlag) {

	    // the parse failed, so try to parse a symbol followed by a number
	    
	    // for each of the non-ambiguous symbols
	    for (index = 0 ; index < SYMBEFCNT ; index++) {

		// fetch the format
		UdfFormat Format = this.getFormat(SymBef[index]);

		// set the token string to be the symbol
		pb.TokenStr = Format.getTokenString(SymBef[index]);

		// try to parse as a symbol
		if (Format.ParseValue(pb))
		    break;
	    }

	}
	else {

	    // the parse succeeded
	    // remember where we were when we started

	    index1 = pb.ParseStr.getIndex();

	    // for each ambiguous symbol
	    for (index = 0 ; index < SYMAFTCNT ; index++) {
		// get the format
		UdfFormat Format = this.getFormat(SymAft[index]);
		// set the toke string to the symbol
		pb.TokenStr = Format.getTokenString(SymAft[index]);
		// skip the first token character

		pb.TokenStr.next();
		      
		// try to parse as a symbol
		if (Format.ParseValue(pb))
		    break;
		// reset where we were when we started
		pb.ParseStr.setIndex(index1);
	    }
	}
	// if we parsed a symbol and we started with a leading negative
	if (pb.ParsedFlag && NegNum) {
	    // mark as negative value
	    pb.Value = pb.Value * -1.0;
	}

	return pb.ParsedFlag;
    }
    
    /**
     * Parse Date.
     */
    boolean ParseDate(UdfParseBlock pb) {
	int index, index1;
	
	// fetch the date category
	UdfCategory Category = this.getCategory(4);
	
	// Formats are indexed from 1 through getFormatCount inclusive.
	index1 = Category.getFormatCount();
	
	// for all formats in the category
	for (index = 1 ; index <= index1; index++) {
	    // Every attempt restarts at the first character with a cleared result, so a failed format
	    // leaves nothing behind.
	    pb.ParseStr.first();
	    pb.Value = 0.0;
	    pb.ParsedFlag = false;
	    // fetch the format
	    UdfFormat Format = Category.getFormat(index);
	    // set the token to the symbolic name of this format
	    pb.TokenStr = Format.getTokenString(Format.getFormatID());
	    // try to parse
	    if (Format.ParseValue(pb)) {
		break;
	    }
	}
  
	// With no formats the loop never runs, and ParsedFlag is returned as the caller left it.
	return pb.ParsedFlag;
    }
    
    /**
     * Parse Time.
     */
    boolean ParseTime(UdfParseBlock pb) {
	int index, index1;
	
	// fetch the time category
	UdfCategory Category = this.getCategory(5);
	
	index1 = Category.getFormatCount();
	
	// for all formats in the category
	for (index = 1 ; index <= index1; index++) {
	    // As in ParseDate, each attempt starts from the beginning with a cleared result.
	    pb.ParseStr.first();
	    pb.Value = 0.0;
	    pb.ParsedFlag = false;
	    // fetch the format
	    UdfFormat Format = Category.getFormat(index);
	    // set the token to the symbolic name of this format
	    pb.TokenStr = Format.getTokenString(Format.getFormatID());
	    // try to parse
	    if (Format.ParseValue(pb)) {
		break;
	    }
	}
  
	return pb.ParsedFlag;
    }
    
    /**
     * Get Category.  This method retrieves the current category.  If the current
     * category has not been set, it creates it first.
     * @return UdfCategory the current category.
     */
    UdfCategory getCategory() {
	if (this.CurCategory == null)
	    this.CurCategory = new UdfCategory(this);
	return this.CurCategory;
    }
    
    /**
     * Get Category.  Gets the current category (creating it if needed) and
     * then calls getCategory(CatID) on that object.
     * @return UdfCategory the category with the given ID.
     */
    UdfCategory getCategory(int CatID) {
	if (this.CurCategory == null)
	    this.CurCategory = new UdfCategory(this);
	// Creates the shared UdfCategory on first use, then looks up by ID.
	return this.CurCategory.getCategory(CatID);
    }
    
    /**
     * Get Format.  Gets the current format.  If the current format has not been created
     * yet, it gets created
     * @return UdfFormat current format.
     */
    UdfFormat getFormat() {
	if (this.CurFormat == null)
	    this.CurFormat = new UdfFormat(this);
	return this.CurFormat;
    }
    
    /**
     * Get Format.  Gets the current format.  If the current format has not been created
     * yet, it gets created.  The current format is then asked for the format
     * with the indicated format ID
     * @param FormID ID to find (see UdfFormat for fomat ID values
     * @return UdfFormat the format with the given ID.
     * @see UdfFormat
     */
    UdfFormat getFormat(int FormID) {
	if (this.CurFormat == null)
	    this.CurFormat = new UdfFormat(this);
	// Creates the shared UdfFormat on first use, then looks up by ID.
	return this.CurFormat.getFormat(FormID);
    }
    
    /**
     * Get Formatter.  This is the numerical formatter object we use.  If it hasn't
     * been created yet, it gets created.
     * @return the formatter
     */
    Format getFormatter() {
	// Built once, so it keeps the locale that was active at the first call.
	if (this.Formatter == null)
	    this.Formatter = new Format(getSheet().getActiveLocale());
	return this.Formatter;
    }
    
    /**
     * Get the Sheet delegate.
     */
    Sheet getSheet() {
	return this.parent;
    }
        
}
