/*
 * Holds per-paragraph formatting overrides: indents, spacing above and below, alignment, line
 * height and a leader. A new object marks indents and spacing as unset with -1, and leaves
 * alignment and line height at 0. Clone copies every field into a fresh object. The static getters
 * read a field from an Overrides that may be null.
 */
package lotus.wp;

class Overrides
{
	int cFirstIndent;
	int cRestIndent;
	int cRightIndent;
	int cAbove;
	int cAboveType;
	int cBelow;
	int cBelowType;
	int cAlignment;
	int cLineHeight;
	int cLineHeightType;
	CLeader cLeader;

	/**
	 * -1 means the value is not overridden; alignment, line height and line height type stay at 0.
	 */
	Overrides()
	{
		cFirstIndent = -1;
		cRestIndent = -1;
		cRightIndent = -1;
		cAbove = -1;
		cAboveType = -1;
		cBelow = -1;
		cBelowType = -1;
	}

	Overrides Clone()
	{
		Overrides over = new Overrides();

		over.cAlignment = cAlignment;
		over.cFirstIndent = cFirstIndent;
		over.cRestIndent = cRestIndent;
		over.cRightIndent = cRightIndent;
		over.cAbove = cAbove;
		over.cAboveType = cAboveType;
		over.cBelow = cBelow;
		over.cBelowType = cBelowType;
		over.cLineHeight = cLineHeight;
		over.cLineHeightType = cLineHeightType;
		// A non-null leader comes from CLeader.Clone rather than being assigned directly.
		if(cLeader == null)
			over.cLeader = null;
		else
			over.cLeader = cLeader.Clone();
		return over;
	}

	/**
	 * On a null Overrides, each static getter returns what a fresh object holds in that field
	 * (null, 0 or -1), so callers need no null check.
	 */
	static CLeader Leader(Overrides ov)
	{
		if(ov == null)
			return null;
		else
			return ov.cLeader;
	}

	static int Alignment(Overrides ov)
	{
		if(ov == null)
			return 0;
		else
			return ov.cAlignment;
	}

	static int FirstIndent(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cFirstIndent;
	}

	static int RestIndent(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cRestIndent;
	}

	static int RightIndent(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cRightIndent;
	}

	static int Above(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cAbove;
	}

	static int AboveType(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cAboveType;
	}

	static int Below(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cBelow;
	}

	static int BelowType(Overrides ov)
	{
		if(ov == null)
			return -1;
		else
			return ov.cBelowType;
	}

	static int LineHeight(Overrides ov)
	{
		if(ov == null)
			return 0;
		else
			return ov.cLineHeight;
	}

	static int LineHeightType(Overrides ov)
	{
		if(ov == null)
			return 0;
		else
			return ov.cLineHeightType;
	}

};
