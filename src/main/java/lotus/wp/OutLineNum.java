/*
 * Draws a paragraph's outline number. PreDisplay builds the dotted string and measures its width,
 * height and descent from the style. Paint rebuilds the string and draws it with those stored
 * sizes, so PreDisplay must run first.
 */
package lotus.wp;

class OutLineNum extends CPaintObject
{
	char cNo[];
	int cDX;
	int cDY;
	int cDescent;
	CParagraph cPara;

	public OutLineNum(CParagraph para)
	{
		super((String)null);
		cPara = para;
	}

	String GetNumString()
	{
		int level = 1;
		int iList[] = cPara.cLotusText.GetParaNums(cPara);

		String s = "";
		// Counters 1 to cLevel are joined and index 0 is unused: with cLevel 3 and counters 1, 2,
		// 4 this gives 1.2.4, and with cLevel 1 just the first counter.
		for(level = 1; level < cPara.cLevel;level++)
		{
			String sTmp = s + Integer.toString(iList[level]);
			s = sTmp + ".";
		}

		return s + Integer.toString(iList[level]);
	}

	public void Paint(CViewPort viewport, int x, int y, int dx, int dy)
	{
		cNo = GetNumString().toCharArray();
		viewport.drawChars(cNo, 0, cNo.length, x, y, cDY, cDescent, cDX);
	}

	public void PreDisplay(CStyle style)
	{
		cNo = GetNumString().toCharArray();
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

	int GetEscapeType()
	{
		return 0;
	}

	public int GetDescent()
	{
		return cDescent;
	}

	public int GetType()
	{
		return 5;
	}
};

/*
OutLineNum constructor.
*/

/*
Paint the line number.
*/

/*
GetNumString - Convert counters to a dotted string.
e.g. 1.2.3.4
*/
