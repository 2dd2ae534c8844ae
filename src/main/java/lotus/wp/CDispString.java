/*
 * Draws a single run of text. PreDisplay measures the string with the style's font and records
 * height, width and descent, and Paint draws the characters using those stored metrics. PreDisplay
 * therefore has to run before Paint and before the GetDX, GetDY and GetDescent getters give real
 * values.
 */
package lotus.wp;

class CDispString extends CPaintObject
{
	String cString;
	char[] cNo;
	int cDX;
	int cDY;
	int cDescent;
	int cFormat;



	public CDispString(String s)
	{
		super(null);
		cString = s;
	}

	String GetTheString()
	{
		return cString;
	}

	public void Paint(CViewPort vp, int x, int y, int flags, int caretPos)
	{
		// The array is rebuilt on each paint because an override of GetTheString can change the
		// text between calls.
		cNo = GetTheString().toCharArray();

        vp.drawChars(cNo, 0, cNo.length, x, y, cDY, cDescent, cDX);

	}

	public void PreDisplay(CStyle style)
	{
		cNo = GetTheString().toCharArray();

		cDY = style.cHeight;
		cDX = style.cFontSpec.CharsWidth(cNo, 0, cNo.length);
		cDescent = style.cDescent;
	}

	public int GetDX()
	{
		return cDX;
	}
	public int GetDY()
	{
		return cDY;
	}
	public int GetDescent()
	{
		return cDescent;
	}
	int GetEscapeType()
	{
		return 0;
	}



	public int GetType()
    {
		return 4;
	}
}
