/*
 * Supplies the English text for the program's string and error IDs, held in two static arrays that
 * InitStringTable fills and that GetString and GetError read by index. The arrays are shared by
 * every instance, so InitStringTable must run before either getter is called, or the getter throws
 * NullPointerException. Calling it again replaces both arrays with fresh ones.
 */
package lotus.wp.american;

import lotus.wp.ifx.IStringTable;
import lotus.wp.ifx.IWPStringIDS;

public class WPStrings implements IStringTable, IWPStringIDS
{
	/**
	 * Sized 137 by InitStringTable, but slot 31 and slots 134 to 136 are never assigned and stay
	 * null.
	 */
	static String[] cStrings;
	/**
	 * Sized 6, but only slots 1 and 2 get text, so slots 0, 3, 4 and 5 hold null.
	 */
	static String[] cErrors;
	
	public void InitStringTable()
	{
		cStrings = new String[137];
		cErrors = new String[6];
		// Slots 0 to 6 are weekdays from Sunday, 7 to 18 are month abbreviations and 19 to 30 are
		// full month names, so month m (0 to 11) maps to 7+m or 19+m; for example, m=4 gives slot
		// 11 "May" and slot 23 "May".
		cStrings[0] = "Sunday";
		cStrings[1] = "Monday";
		cStrings[2] = "Tuesday";
		cStrings[3] = "Wednesday";
		cStrings[4] = "Thursday";
		cStrings[5] = "Friday";
		cStrings[6] = "Saturday";
		cStrings[7] = "Jan";
		cStrings[8] = "Feb";
		cStrings[9] = "Mar";
		cStrings[10] = "Apr";
		cStrings[11] = "May";
		cStrings[12] = "Jun";
		cStrings[13] = "Jul";
		cStrings[14] = "Aug";
		cStrings[15] = "Sep";
		cStrings[16] = "Oct";
		cStrings[17] = "Nov";
		cStrings[18] = "Dec";
		cStrings[19] = "January";
		cStrings[20] = "February";
		cStrings[21] = "March";
		cStrings[22] = "April";
		cStrings[23] = "May";
		cStrings[24] = "June";
		cStrings[25] = "July";
		cStrings[26] = "August";
		cStrings[27] = "September";
		cStrings[28] = "October";
		cStrings[29] = "November";
		cStrings[30] = "December";
		// Callers look these labels up by fixed index, so moving an entry changes what that index
		// returns.
		cStrings[32] = "Width";
		cStrings[33] = "Height";
		cStrings[34] = "Name";
		cStrings[35] = "Columns";
		cStrings[36] = "GIF";
		cStrings[37] = "Text";
		cStrings[38] = "Application";
		cStrings[39] = "Italic";
		cStrings[40] = "Bold";
		cStrings[41] = "Alignment";
		cStrings[42] = "Font Name";
		cStrings[43] = "Font Size";
		cStrings[44] = "Key";
		cStrings[45] = "Color";
		cStrings[46] = "Left Margin";
		cStrings[47] = "Right Margin";
		cStrings[48] = "Top Margin";
		cStrings[49] = "Bottom Margin";
		cStrings[50] = "X";
		cStrings[51] = "Y";
		cStrings[52] = "Indent First";
		cStrings[53] = "Indent";
		cStrings[54] = "Indent from Right";
		cStrings[55] = "Gutter Width";
		cStrings[56] = "Params";
		cStrings[57] = "Format";
		cStrings[58] = "ID";
		cStrings[59] = "Style Name";
		cStrings[60] = "Underline";
		cStrings[61] = "Protected";
		cStrings[62] = "Page Break";
		cStrings[63] = "Type";
		cStrings[64] = "Modifier";
		cStrings[65] = "Space Before";
		cStrings[66] = "Space After";
		cStrings[67] = "Absolute Space";
		cStrings[68] = "Text Before";
		cStrings[69] = "Text After";
		cStrings[70] = "ClassName";
		cStrings[71] = "Aspect Ratio";
		cStrings[72] = "Space Above";
		cStrings[73] = "Space Below";
		cStrings[74] = "Shade";
		cStrings[75] = "Size";
		cStrings[76] = "BG Color";
		cStrings[77] = "FG Color";
		cStrings[78] = "HREF";
		cStrings[79] = "Title";
		cStrings[80] = "Target";
		cStrings[81] = "Alt";
		cStrings[82] = "HSpace";
		cStrings[83] = "VSpace";
		cStrings[84] = "USEMAP";
		cStrings[85] = "ISMAP";
		cStrings[86] = "Border";
		cStrings[87] = "NoWrap";
		cStrings[88] = "CellPadding";
		cStrings[89] = "CellSpacing";
		cStrings[90] = "Frame";
		cStrings[91] = "Rules";
		cStrings[92] = "VAlign";
		cStrings[93] = "Char";
		cStrings[94] = "CharOff";
		cStrings[95] = "AXIS";
		cStrings[96] = "AXES";
		cStrings[97] = "RowSpan";
		cStrings[98] = "ColSpan";
		cStrings[99] = "Link Color";
		cStrings[100] = "VLink Color";
		cStrings[101] = "ALink Color";
		cStrings[102] = "Doc Type";
		cStrings[103] = "Border Color";
		cStrings[104] = "StrikeThrough";
		cStrings[105] = "Offset";
		cStrings[106] = "Code";
		cStrings[107] = "Codebase";
		cStrings[108] = "Value";
		cStrings[109] = "Rows";
		cStrings[110] = "Style Sheet";
		cStrings[112] = "Table Row";
		cStrings[111] = "Table Col";
		cStrings[113] = "3D Shading";
		cStrings[114] = "Show Tabs-Returns";
		cStrings[115] = "Print Preview";
		cStrings[116] = "Starting Number";
		cStrings[117] = "First";
		cStrings[118] = "Last";
		cStrings[119] = "Level";
		cStrings[120] = "StackTrace";
		cStrings[121] = "Shift Width";
		cStrings[122] = "Show Header-Footer";
		cStrings[123] = "Search String";
		cStrings[124] = "Page";
		cStrings[125] = "Proxy (server:port)";
		cStrings[126] = "Smart Shade";
		cStrings[127] = "Landscape";
		cStrings[128] = "ClickHere Color";
		cStrings[129] = "Version";
		cStrings[130] = "StikeThrough Color";
		
		cStrings[131] = "Last Error";
		
		cStrings[132] = "Mouse Over";
		
		cStrings[133] = "Tile Graphic";
		
		cErrors[1] = "Protected Text";
		cErrors[2] = "Cells Connected";
	}
	
	/**
	 * Any id below 137 returns its slot, which is null for an unassigned slot such as 31, while
	 * GetString(200) gives "WPStrings.Unknown ID 200". A negative id passes the check, and the
	 * array access then throws ArrayIndexOutOfBoundsException.
	 */
	public String GetString(int id)
	{
		String ret;
		if (id < 137)
		{
			ret = cStrings[id];
		}
		else
		{
			ret = new String("WPStrings.Unknown ID "+id);
		}
		return(ret);
	}
	
	/**
	 * Follows the same bounds rule with a limit of 6: GetError(2) gives "Cells Connected",
	 * GetError(0) gives null, GetError(9) gives "Error: 9", and a negative id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String GetError(int id)
	{
		String ret;
		if (id < 6)
		{
			ret = cErrors[id];
		}
		else
		{
			ret = new String("Error: "+id);
		}
		return(ret);
	} 
}
