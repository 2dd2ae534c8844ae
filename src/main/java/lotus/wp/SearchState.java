package lotus.wp;

import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/**
 * The state that the app uses during the search or replace operation
 * from the edit window.
 */
class SearchState
{
	// the document we're searching
	Vector cContainers;

	// the string we're looking for
	char cFind[];
	boolean cExact;
	boolean cWhole;

	// current refence we're at, endof current reference
	CInsertPoint cIP;
	CInsertPoint cEndIP;

	// false when no text containers are left to search; anything
	// that doesn't contain text is thrown out first.
	boolean	cOK;

	// end of the doc and the begin of doc markers
	static final char EOP = '$';
	static final char BOP = '^';
	
	public SearchState(Vector containers, 
			String find, 
			int bExact, 
			int bWholeWordsonly)
	{	
		cContainers = containers;
		cOK = LeaveOnlyTextContainers();
		// Without exact matching the pattern is stored in upper case.
		cFind = new char[find.length()];
		cExact = (bExact !=0);
		if (!cExact)
			find.toUpperCase().getChars(0, 
				find.length(), 
				cFind, 0);
		else
			find.getChars(0, find.length(), cFind, 0);
		cWhole =  (bWholeWordsonly != 0);

		if (cOK)
		{
			// reset the container IP's and the endIP's
			TextContainer cont;
			// Both points start at the first para of the first text container.
			cont = (TextContainer) cContainers.elementAt(0);
			cIP = new CInsertPoint(
					cont.cLotusText.cPara,
					0,
					false);
			cEndIP = new CInsertPoint(
					cont.cLotusText.cPara,
					0,
					false);
		}
	}

	boolean LeaveOnlyTextContainers()
	{
		Object o;
		int i;

		i=0;
		// Removing in place keeps i at the next element, so only items of type 35 stay in the
		// caller's vector.
		for (i=0; i < cContainers.size(); )
		{
			o = cContainers.elementAt(i);
			if ((o instanceof ICommandObject)
					&& (((ICommandObject) o).GetType()
					== 35))
				i++;
			else
				// don't advance i;
				cContainers.removeElementAt(i);
		}
	
		if (cContainers.size() <= 0)
			return false;
		return true;
	}

	// transfer insertion point from an unknown place into the
	// linked structure of those to be search from for state
	void UpdateIP(CInsertPoint ip)
	{
		if (cOK)
		{
			cIP.Update(ip);
			cEndIP.Update(ip);
		}
	}

	// this searches from the current place
	// returns 1 if it found a match, 0 if not, and -1 if there
	// is no text to search.
	int SearchNext()
	{
		int bRet = -1;
		TextContainer cont;

		if (!cOK)
			return bRet;
		bRet = 0;
		boolean found;
		found = false;

		// Each search starts where the last match ended, so the same match is not found again.
		cIP.Update(cEndIP);
		if (cIP.cCharOff ==  cIP.cPara.cParaChars)
		{
			// we're at the end of a para.
			// Unless it's the last para, we'll move
			// to the next para and update the char
			// offset to 0 and then search for it.
			if (cIP.cPara.cNext != null)
			{
				cIP.Update(cIP.cPara.cNext, 0);
				cont = cIP.cTextContainer;
				found = 
					cont.cLotusText.Search(
						cIP, 
						cEndIP,
						cFind, 
						cExact, 
						cWhole);
			}
		}
		else
		{
			cont = cIP.cTextContainer;
			found = cont.cLotusText.Search(cIP, 
				cEndIP,
				cFind, 
				cExact, 
				cWhole);
		}

		while (!found)
		{
			// no more text frames, so we can't find
			// any more text.
			cont = NextTextFrame(cIP.cTextContainer);
			if (cont == null)
				return bRet;

			// else we're in the next work processor window, so
			// let's search from the top.
			cIP.Update(cont.cLotusText.cPara, 0);
			found = cont.cLotusText.Search(cIP, 
				cEndIP,
				cFind, 
				cExact, 
				cWhole);
		}
		return 1;
	}

	/**
	 * Returns null for the last frame and for a frame not in the list.
	 */
	TextContainer NextTextFrame(TextContainer cont)
	{
		int i;

		for (i=0; i < cContainers.size(); i++)
		{
			if (cont == cContainers.elementAt(i))
			{
				if (i+1 < cContainers.size())
					return (TextContainer)
						cContainers.elementAt(i+1);
				else
					return null;
			}
		}
		return null;
	}
}
