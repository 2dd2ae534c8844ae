/*
 * Bookmark wrapper that has only the name accessors inherited from CWP_Base.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Bookmark;

public class CWP_Bookmark extends CWP_Base
	implements IWP_Bookmark
{

	public CWP_Bookmark(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}
}
