/*
 * Pairs a CLotusText with an integer terminator and exposes both read-only through ICopyFragment.
 */
package lotus.wp;

import lotus.wp.ifx.ICopyFragment;
import lotus.wp.ifx.ILotusText;

class CopyFragment implements ICopyFragment
{
	CLotusText cLotusText;
	int cTerm;

	CopyFragment( CLotusText text, int term )
	{
		cLotusText = text;
		cTerm = term;
	}

	public ILotusText GetLotusText() { return( cLotusText ); }
	public int GetTerminator() { return( cTerm ); }
}
