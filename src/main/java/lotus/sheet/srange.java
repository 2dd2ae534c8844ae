/*
 * Parses cell references, dotted ranges and named ranges from an IndexedString cursor into Cell
 * and Range objects. Srange drives the work: coord reads an optional sheet prefix through
 * sheetprefix, then a column through colint and a 1-based row, and Srange then stops at a
 * delimiter, reads a second corner after dots, or falls back to ParseName. Relative components are
 * stored as a 14-bit offset from the base column, row or sheet with bit 0x8000 set, while a '$'
 * keeps the plain value. coord, sheetprefix and ParseName put strIndex back when they fail.
 */
package lotus.sheet;

class srange {

    static boolean isdelim(char c, boolean nulOnly)
    {
	// A NUL character always ends a token. When nulOnly is true it is the only delimiter.
	if(c == '\0')
	    return true;
	if(nulOnly) return false;
	for(int i = 0; i < delimiters.length(); i++)
	    if(c == delimiters.charAt(i))
		return true;
	
	return false;
    }

    private static boolean isalpha(char c)
    {
	if((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z'))
	    return true;
	else
	    return false;
    }

    private static boolean isdigit(char c)
    {
	if(c >= '0' && c <= '9')
	    return true;
	else
	    return false;
    }

    private static int colint(IndexedString indexedstring)
    {
	char c;
	if(indexedstring.isAtEnd() == true || !isalpha(c = indexedstring.charAt()))
	    return -1;
	// Clearing bit 0x20 upper-cases the letter, so 'c' and 'C' both give column 2.
	int i = (char)(c & 0xffffffdf) - 65;
	indexedstring.strIndex++;
	// A single letter at the very end of the string gives -1.
	if(indexedstring.isAtEnd() == true)
	    return -1;
	char second;
	if(isalpha(second = indexedstring.charAt()))
	{
	    // Two letters count in base 26 with the first shifted by one: "AB" gives (0+1)*26+1 = 27
	    // and "IV" gives 9*26+21 = 255, the largest column accepted.
	    i = (i + 1) * 26 + ((char)(second & 0xffffffdf) - 65);
	    indexedstring.strIndex++;
	}
	if(i >= 256)
	    return -1;
	else
	    return i;
    }

    /**
     * Returns true on failure and false on success, filling the sheet, column and row of cell; i,
     * j and k are the column, row and sheet bases used for relative parts.
     */
    static boolean coord(IndexedString indexedstring, int i, int j, int k, Cell cell)
    {
	int start = indexedstring.strIndex;
	boolean failed = true;
	boolean hasSheetPrefix = false;
	if((cell.sheet = sheetprefix(indexedstring, k)) == -1)
	    return true;
	if(start != indexedstring.strIndex)
	    hasSheetPrefix = true;
	// non-zero when the component is absolute ('$' prefix)
	int absolute;
	if(indexedstring.charAt() == '$')
	{
	    indexedstring.strIndex++;
	    absolute = indexedstring.strIndex;
	} else
	{
	    absolute = 0;
	}
	if((cell.column = colint(indexedstring)) != -1)
	{
	    if(absolute == 0)
		cell.column = (cell.column - i & 0x3fff) | 0x8000;
	    if(indexedstring.charAt() == '$')
	    {
		indexedstring.strIndex++;
		absolute = indexedstring.strIndex;
	    } else
	    {
		absolute = 0;
	    }
	    if(isdigit(indexedstring.charAt()))
	    {
		for(cell.row = 0; indexedstring.strIndex < indexedstring.str.length() && isdigit(indexedstring.charAt()); cell.row = cell.row * 10 + (indexedstring.str.charAt(indexedstring.strIndex++) - 48));
		// Rows are 1-based in the text, so "1" becomes 0 and only rows 1 to 8192 pass.
		if(--cell.row >= 0 && cell.row < 8192)
		{
		    if(absolute == 0)
			cell.row = (cell.row - j & 0x3fff) | 0x8000;
		    failed = false;
		}
	    }
	}
	if(failed)
	    indexedstring.strIndex = start;
	else
	if(!hasSheetPrefix && (cell.row & 0x8000) == 0 && (cell.column & 0x8000) == 0)
	    cell.sheet = k;
	return failed;
    }

    /**
     * Returns one more than the index of the first '$' among the first 16 entries, or 0 if there
     * is none.
     */
    private static int getrel(char ac[])
    {
	for(int i = 0; i < 16; )
	    if(ac[i++] == '$')
		return i;

	return 0;
    }

    /**
     * Looks up to NAMESIZE characters ahead for ':'. If a colon follows at least one character, it
     * moves strIndex past the colon and returns that non-zero index; otherwise it returns 0 and
     * leaves strIndex unchanged.
     */
    private static int getsheet(IndexedString indexedstring)
    {
        int i = indexedstring.strIndex;
		int j;
		for (j = 0; j < NAMESIZE && i + j < indexedstring.str.length(); j++) {
			char c;
			if ((c = indexedstring.str.charAt(i + j)) == ':') {
				if (j == 0) {
					return 0;
				}
				indexedstring.strIndex = (i + j + 1);
				return indexedstring.strIndex;
			}
			indexedstring.str.setCharAt(i + j, c);
		}
        return 0;
    }

    /**
     * Only the sheet name "A" in either case, followed by ':', is recognized; it is sheet 0, and
     * both characters are consumed.
     */
    private static int sheet_search(IndexedString indexedstring)
    {
	if((indexedstring.charAt() != 'A' && indexedstring.charAt() != 'a') || indexedstring.str.charAt(indexedstring.strIndex + 1) != ':')
	{
	    return -1;
	} else
	{
	    indexedstring.strIndex += 2;
	    return 0;
	}
    }

    private static int sheetprefix(IndexedString indexedstring, int i)
    {
        int j = i;
        int start = indexedstring.strIndex;
        // Without a colon-ended prefix a fixed value is returned and nothing is consumed, so coord
        // sees no prefix.
        if(getsheet(indexedstring) == 0) return '耀';
        indexedstring.strIndex = start;
        boolean absolute;
        if(indexedstring.charAt() == '$')
        {
            indexedstring.strIndex++;
            absolute = true;
        } else
        {
            absolute = false;
        }
        int sheet;
        if((sheet = sheet_search(indexedstring)) == -1)
        {
            // A prefix naming any other sheet makes the whole coordinate fail.
            indexedstring.strIndex = start;
            return -1;
        }
        int result = sheet;
        if(!absolute)
            result = (result - j & 0x3fff) | 0x8000;
        return result;
    }

    /**
     * Passes no named-range list, so text that is not a coordinate always returns -1.
     */
    static int Srange(IndexedString indexedstring, int i, int j, int k, Range range, boolean flag, boolean parseNames, int l)
    {

	return Srange(indexedstring, i, j, k, range, flag, parseNames, l, null);
    }

	/**
	 * Returns 0 for a single cell, 1 for a two-corner or named range, and -1 on failure.
	 */
	static int Srange(IndexedString indexedstring, int i, int j, int k, Range range, boolean flag, boolean parseNames, int l, NamedRangeList namedrangelist)
	{
		int start = indexedstring.strIndex;
		if (!coord(indexedstring, i, j, k, range.TopLeft))
		{
			range.BottomRight.sheet = range.TopLeft.sheet;
			range.BottomRight.row = range.TopLeft.row;
			range.BottomRight.column = range.TopLeft.column;
			if (indexedstring.isAtEnd())
				return 0;
			char c = indexedstring.charAt();
			if (c == '.')
			{
				// One or more dots separate the corners, so "A1.B2" and "A1..B2" both parse.
				do
				{
					indexedstring.strIndex++;
					if (indexedstring.isAtEnd())
						return -1;
				}
				while (indexedstring.charAt() == '.');
				if (coord(indexedstring, i, j, k, range.BottomRight))
				{
					return -1;
				}
				range.normalize(k, i, j);
				return 1;
			}
			// When flag is true only NUL ends a lone cell; otherwise any listed delimiter does.
			if (isdelim(c, flag))
			{
				return 0;
			}
			// Any other following character means the text is not a plain coordinate, so it is
			// parsed again from the same spot as a name.
			indexedstring.strIndex = start;
		}
		if (indexedstring.isAtEnd())
		{
			return -1;
		}
		if (parseNames && namedrangelist != null)
		{
			Range named = ParseName(indexedstring, new Cell(k, j, i), flag, namedrangelist);
			if (named != null)
			{
				range.set(named);
				return 1;
			} else
			{
				return -1;
			}
		} else
		{
			return -1;
		}
	}

    /**
     * A leading '$' makes the name absolute; otherwise the found range is made relative to cell.
     * With flag set the name ends at the first delimiter; without it the name runs to the end of
     * the string.
     */
    public static Range ParseName(IndexedString indexedstring, Cell cell, boolean flag, NamedRangeList namedrangelist)
    {
        Range range = null;
        boolean relative;
        if(indexedstring.str.charAt(indexedstring.strIndex) == '$')
        {
            indexedstring.strIndex++;
            relative = false;
        } else
        {
            relative = true;
        }
        int i = indexedstring.str.length();
        if(flag)
        {
            for(int j = indexedstring.strIndex; j < indexedstring.str.length(); j++)
                if(isdelim(indexedstring.str.charAt(j), !flag))
                {
                    i = j;
                    break;
                }

        }
        NamedRange namedrange = namedrangelist.findEntryByName((new StringBuffer(indexedstring.str.toString().substring(indexedstring.strIndex, i))).toString());
        if(namedrange != null)
        {
            range = new Range(namedrange);
            if(relative)
                range = range.relativeRange(cell);
            indexedstring.strIndex = i;
        } else
        if(!relative)
            indexedstring.strIndex--;
        return range;
    }

    private static final String delimiters = ",)+-*^/#<>=&;";
    /**
     * Largest number of characters getsheet scans for a sheet-name colon.
     */
    private static final int NAMESIZE = 16;
}
