/*
 * Central table of integer constants for the graphics package: record tags, graphics object type
 * codes, coordinate limits and two size limits. Other code compares against these values, so
 * changing a value changes its meaning everywhere it is used.
 */
package lotus.graphics;

final class GrConsts
    {
    /**
     * Tags run from 1 to TAG_MAX with 14, 15 and 17 left undefined; TAG_MAX equals the largest
     * tag, TAG_OBJECTNAME, so a higher new tag would sit above the stated maximum unless TAG_MAX
     * is raised with it.
     */
    public static final int TAG_TTB		=  1;
    public static final int TAG_USINGTTB	=  2;
    public static final int TAG_PROMPT_TEXT	=  3;
    public static final int TAG_PB		=  4;
    public static final int TAG_USINGPB		=  5;
    public static final int TAG_CHART		=  6;
    public static final int TAG_MFOBJ		=  7;
    public static final int TAG_LINKOBJ		=  8;
    public static final int TAG_TTBCLIENT	=  9;
    public static final int TAG_PBCLIENT	= 10;
    public static final int TAG_MASTER		= 11;
    public static final int TAG_UNDORECT	= 12;
    public static final int TAG_ORGCHT		= 13;
    public static final int TAG_BUTTON		= 16;
    public static final int TAG_LINKEDTEXT	= 18;
    public static final int TAG_LINKEDTABLE 	= 19;
    public static final int TAG_EPSOBJ		= 20;
    public static final int TAG_INPB		= 21;
    public static final int TAG_CONNECTED	= 22;
    public static final int TAG_COMMENT_LAYER	= 23;
    public static final int TAG_NS		= 24;
    public static final int TAG_NS_ATTRIDS	= 25;
    public static final int TAG_NSANDFLAGS	= 26;
    public static final int TAG_OBJECTNAME	= 27;
    public static final int TAG_MAX		= 27;
    
    /**
     * The type codes are declared out of numeric order, with 3 to 8, 11 and 12 placed at the end,
     * yet together they cover every integer from 0 to 35 exactly once; check the whole block for
     * collisions before adding a code.
     */
    public static final int GRTYPE_NONE		 =  0;
    public static final int GRTYPE_LIST		 =  1;
    public static final int GRTYPE_RECTANGLE	 =  2;
    public static final int GRTYPE_GROUP	 =  9;
    public static final int GRTYPE_CLIENTOBJECT	 = 10;
    public static final int GRTYPE_SHAPE	 = 13;
    public static final int GRTYPE_STEXT	 = 14;
    public static final int GRTYPE_ELLIPSE	 = 15;
    public static final int GRTYPE_ARC		 = 16;
    public static final int GRTYPE_IMAGE	 = 17;
    public static final int GRTYPE_POLYRECT	 = 18;
    public static final int GRTYPE_POLYTIC	 = 19;
    public static final int GRTYPE_POLYTEXT	 = 20;
    public static final int GRTYPE_TABLE	 = 21;
    public static final int GRTYPE_METAFILE	 = 22;
    public static final int GRTYPE_METAFILETEXT	 = 23;
    public static final int GRTYPE_AFID		 = 24;
    public static final int GRTYPE_BACKDROP	 = 25;
    public static final int GRTYPE_ORGCHART	 = 26;
    public static final int GRTYPE_CHART	 = 27;
    public static final int GRTYPE_OLE		 = 28;
    public static final int GRTYPE_UNDORECT	 = 29;
    public static final int GRTYPE_PB		 = 30;
    public static final int GRTYPE_CONNECTOR	 = 31;
    public static final int GRTYPE_TEXTSHAPE	 = 32;
    public static final int GRTYPE_MEDIA	 = 33;
    public static final int GRTYPE_PBG		 = 34;
    public static final int GRTYPE_COMMENT	 = 35;
    public static final int GRTYPE_LINE		 =  3;
    public static final int GRTYPE_TEXT		 =  4;
    public static final int GRTYPE_POLYLINE	 =  5;
    public static final int GRTYPE_POLYGON	 =  6;
    public static final int GRTYPE_PIE		 =  7;
    public static final int GRTYPE_WINCONTROL	 =  8;
    public static final int GRTYPE_SERIES	 = 11;
    public static final int GRTYPE_SYMBOL	 = 12;
    /**
     * The bounds are symmetric, so negating any value in the range stays in it, and the whole
     * range fits in a 16-bit signed short.
     */
    public static final int MINCOORD = -32767;
    public static final int MAXCOORD = 32767;
    
    public static final int REM_MAX_FILE		= 13;
    public static final int REM_MAX_PATH_NAME		= 255;
}
