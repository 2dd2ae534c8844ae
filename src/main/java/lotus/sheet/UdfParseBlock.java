package lotus.sheet;

import java.text.StringCharacterIterator;

/**
 *  Holds the state shared by the parsing methods of the UDF formats.
 *  An instance of this class is passed to the parse functions
 *  instead of separate arguments.
 *
 */
final class UdfParseBlock  {

/**
 * Parsers move ParseStr's index, and callers rewind it with first() or setIndex.
 */
StringCharacterIterator ParseStr;
StringCharacterIterator TokenStr;
double Value;
NumberDescriptor NumericFormat;
NumberDescriptor OldNumericFormat;
boolean ParsedFlag;
 
    /**
     *  Constructor.  The constructor initializes all the data members to an
     * empty value. 
     */
     UdfParseBlock (StringCharacterIterator strIter) {
       ParseStr = strIter;
       // Stays null until the caller supplies the previous format, and null disables the promotion
       // checks in ParseValue.
       OldNumericFormat = null;
       TokenStr = null;
       Value = 0.0;
       NumericFormat = new NumberDescriptor();
       ParsedFlag = false;
     }

}
