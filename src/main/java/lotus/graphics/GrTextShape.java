package lotus.graphics;

import java.awt.Container;
import java.io.IOException;

/** a text string contained in a shape.
 */
 
 class GrTextShape extends GrText
{
	/* instance variables */
	private byte[] buf;
	private int flags;
	private short promptLen;
	private String customPrompt;

	/* constants */
	private static int TEXTSHAPE_CUSTOM_PROMPT = 0x0080;
	private static int TEXTSHAPE_PROMPTON = 0x0004;
	private static int TEXTSHAPE_EMPTY = 0x0008;

	/* instance methods */

	/** construct instances from a data input stream */
	GrTextShape( PresDataInputStream pds ) throws IOException
	{
		super( pds );
	}
	
	/** read persistent part of object from stream */
	public void readFromPres( PresDataInputStream pds ) throws IOException
	{
		// Fourteen header bytes are kept raw and written back unchanged.
		buf = new byte[14];
		pds.read( buf, 0, 14 );
		flags = (int) pds.readShort();
		if( isCustomPrompt() )
		{
			// The prompt length and text appear only when the custom-prompt flag is set, and
			// write() mirrors this.
			promptLen = pds.readShort();
			customPrompt = pds.readAsciiNullTerminatedString(promptLen).toString();
		}
		// Text record data follows only when the next record is of type 64.
		if( pds.peekType() == 64 )
		{
			super.readFromPres( pds );
		}
	}
	
	protected GrTextShape( GrTextShape other )
	{
		super( other );
	}

	/** writes text shape to stream
	 */
	public void write( PresDataOutputStream pds ) throws IOException
	{
		pds.startRec( RecType.RECTYPE_TEXTSHAPE );
		pds.writeBytes( buf, 0, 14 );
		pds.writeShort( (short) flags );
		if( isCustomPrompt() )
		{
			pds.writeShort( promptLen );
			pds.writeAnsiString( customPrompt );
		}
		pds.endRec();
		super.write(pds);
	}

	/** whether the shape has a custom prompt text
	 */
	boolean isCustomPrompt()
	{
		if( (flags & TEXTSHAPE_CUSTOM_PROMPT) != TEXTSHAPE_CUSTOM_PROMPT )
			return false;
		return true;
	}
	
	boolean isPromptTextOn()
	{
		// setEmpty changes only the TEXTSHAPE_EMPTY bit, which isEmpty below reports.
		if( (flags & TEXTSHAPE_PROMPTON) != TEXTSHAPE_PROMPTON )
			return false;
		return true;
	}
	
	boolean isEmpty()
	{
		if( (flags & TEXTSHAPE_EMPTY) != TEXTSHAPE_EMPTY )
			return false;
		return true;
	}
	
	void setEmpty( boolean enable )
	{
		flags &= ~TEXTSHAPE_EMPTY;
		if( enable )
		{
			flags |= TEXTSHAPE_EMPTY;
		}
	}
	
	public boolean startEdit( Container view, GrRender render )
	{
		// Prompt text is cleared before editing so the user starts from an empty string.
		if( isPromptTextOn() && isEmpty() )
			replaceText( "" );
		return super.startEdit( view, render );
	}
	
	public void endEdit( Container view, GrRender render )
	{
		super.endEdit( view, render );
		String s = getPlainText();
		// Text left empty after editing shows the custom prompt, or nothing, and sets the empty
		// bit.
		if( s == null || s.length() < 1 )
		{
			if( isCustomPrompt() )
				replaceText( customPrompt );
			else
				replaceText( "" );
			setEmpty(true);
		}
		else
			setEmpty(false);
	}
}
