package lotus.wp;

/**
 * Tells a listener how paragraph text changed, so that it can adjust positions it has stored.
 */
public interface IIPNotify
{
	//	text has been added after the given insert point.
	public void AddChars( int para, int pos );
	//
	//	characters have been removed before the given
	//	insertion point.
	//
	public void RemoveChars( int pos, int len );
	//
	//	this paragraph has been deleted and all of it's
	//	characters moved to the previous paragraph.  The
	//	ip position provides the new location of the characters
	//	in para.
	//
	public void Combined( CParagraph para );
	//
	//	this paragraph has been split at ip.
	//
	public void Split( int para, CParagraph oldpara );
	//
	public void Replaced( CParagraph para );
}
