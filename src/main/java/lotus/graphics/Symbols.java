package lotus.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.IOException;

/**
 * Holds the symbol table from a presentation stream: a count, then a name and an image for each
 * index.
 */
class Symbols
{
	private short symbolCount;
	private String symbolName[];
	private Image  symbolImage[];
	private short  count;
    private static final int  MAX_PAGENAME_STR_SIZE = 160;
	private Win3BMPFile				bmpFile;
	private Win3ColorPalette		palette;
	private Win3BitmapHeader		bmpHeader = new Win3BitmapHeader();
	
	private PresDataInputStream pres_in;
	private String encoding;
	
    public Symbols(PresDataInputStream pres_in)
    {
		this(pres_in, "Default");
    }
    
    public Symbols(PresDataInputStream pres_in, String ANSIEncodingString)
    {
		this.pres_in  = pres_in;
		this.encoding = ANSIEncodingString;
		
		try
		{
			readSymbols();
		}
		catch (IOException e)
		{
			// Read errors are only logged, so the arrays may stay null or be partly filled.
			System.out.println("an exception occurred: " + e.getMessage());
			e.printStackTrace();
		}
    }
		
	/*
	 * 	Trace thru a symbols segment and load up individual symbols, their names and the
	 *	number of symbols found.
	 */	
	private void readSymbols() throws IOException
    {
		boolean done = false;

		// Reads records until an end-of-block record arrives, or until the last index has both an
		// image and a name.
		while (!done)
		{
			switch (pres_in.peekType())
			{
				case 8:		// symbol bitmap
				{
					int blkLen = pres_in.peekLen();
					pres_in.readShort();			// compression info
					int	index = pres_in.readShort(); 
					// The 4 is the two shorts just read, which count against the record length.
					blkLen -= 4;
					int count = 0;
					// read the symbol bitmap
					bmpFile = new Win3BMPFile(bmpHeader, palette);
					try
					{
						count = bmpFile.readSymbol(pres_in);
					}
					catch(Exception e)
					{
						System.out.println("Error parsing symbol file: " + e.getMessage());
					}
					// skip whatever is left of the record
					while(blkLen > count)
					{
						pres_in.readByte();
						count++;
					}
					// Records with an out-of-range index, or records seen before the count record,
					// are read but not stored.
					if (isValidIndex(index))
					{
						MemoryImageSource src =  bmpFile.makeImageSource();	
						symbolImage[index] = Toolkit.getDefaultToolkit().createImage(src);
					
		
						// bail out of this loop once we have all the images and strings
					
						if ( (index == (symbolCount - 1)) && (symbolName[index] != null) )
							done = true;	
					}
				}
				break;
			
				case 14:			// end of block
					done = true;
				break;
			
				case 98:		// encoded symbol name
				{
					int blkLen = pres_in.peekLen();
					short index = pres_in.readShort();
					// The name takes up the rest of the record after its 2-byte index.
					String name = pres_in.readEncodedString(blkLen - 2, encoding); 
					if (isValidIndex(index))
					{
						symbolName[index] = name;
						if ( (index == (symbolCount - 1)) && (symbolImage[index] != null) )
							done = true;		
					}
				}
				break;	
			
				// keeps track of how many symbols in the table
				case 9:
				{	pres_in.readShort();
					short newCount = pres_in.readShort();
					// A negative count would make the array sizes invalid, so it is rejected.
					if (newCount < 0)
						throw new IOException("Invalid symbol count: " + newCount);
					symbolCount = newCount;
					// Each count record allocates fresh arrays, which drops anything stored
					// earlier.
					symbolName = new String[symbolCount];
					symbolImage = new Image [symbolCount];
					
					pres_in.readInt();	// read all the pad for this type of record
					pres_in.readInt();

					// read the bitmap header and the embedded palette
					try
					{
						bmpHeader.readSymbol(pres_in);
						palette = new Win3ColorPalette(bmpHeader);
						palette.readEmbedded(pres_in);
					}
					catch(Exception e)
					{
						System.out.println("Error parsing symbol file: " + e.getMessage());
					}
				} 
				break;
				
				default:	// just eat the block
					pres_in.skipRec();
					break;
			}// end of switch
											
		}		
	}
	
	private boolean isValidIndex(int index)
	{
		return symbolName != null && symbolImage != null
			&& index >= 0 && index < symbolName.length && index < symbolImage.length;
	}
	
	public int getSymbolCount()
	{
		return symbolCount;
	}
	
	/**
	 * The index is not checked. An out-of-range index throws, and so does a call made before any
	 * count record was read.
	 */
	public Image getImage(int index)
	{
		return symbolImage[index];
	}
	
	public String getSymbolName(int index)
	{
		return symbolName[index];
	}
	
}
