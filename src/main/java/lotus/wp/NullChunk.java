/*
 * A chunk whose height and descent come straight from its style and whose ParaBytes is the fixed
 * size given to the constructor.
 */
package lotus.wp;

class NullChunk extends CChunk
{
	int cSize;

	public NullChunk( CParagraph para, int line, CStyle style, int size )
	{
		super( para, line, style );
		cSize = size;
	}

	int GetDY()
	{
		return( cStyle.cHeight );
	}

	int GetDescent()
	{
		return( cStyle.cDescent );
	}

	int ParaBytes() { return( cSize ); }
}
