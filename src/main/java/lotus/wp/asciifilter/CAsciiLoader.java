package lotus.wp.asciifilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.ICopyFragment;
import lotus.wp.ifx.ILotusText;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPLoader;

public class CAsciiLoader implements IWPLoader
{
	
	InputStream 	cIn = null;
	String		cFileName;
	OutputStream 	cOut = null;
	Reader		cInR;
	BufferedReader cBR;
	Writer		cOutW;
	BufferedWriter cBW;
	
	public CAsciiLoader()
	{
	}
	
	/**
	* SetDataInput tells the loader to use a DataInput as the input meory stream 
	* to load a Document from. The DataInputstream can be any type of class that implements the DataInput interface
	* 
	* NOTE: you should used the DataInput method when you have binary data to read, as opposed to
	* Files which have mainly Text.
	*/
	public void SetDataInput(DataInput in)
	{
		cInR = new AsciiReader(in);
	}

	public void SetInputStream(InputStream in)
	{
		SetInputStream(in,null);
	}
	/**
	* SetInputStream tells the loader to use a InputStream as the input memory stream 
	* to load a Document from. The InputStream can be any type of stream!
	* Falls back to the default encoding if the given one cannot be used.
	*/
	public void SetInputStream(InputStream in,String encoder)
	{
		// A null encoder makes the InputStreamReader constructor throw, so the catch also covers
		// the one-argument overload, which uses the platform default.
		cIn = in;
		try
		{
			cInR = new InputStreamReader(in,encoder);
		}
		catch (Exception e)
		{
			cInR = new InputStreamReader(in);
		}
	}

	/**
	* SetFileName sets the file name given to the loaded Document.
	*/
	public void SetFileName(String name)
	{
		cFileName = name;
	}

	/**
	* LoadFromString takes the passed in string and treeats it as if it was
	* a file. It Loads from the string.
	*/
	public boolean LoadFromString(IWPDoc doc, ICommandObject root, String string)
	{
		cInR = new CharArrayReader(string.toCharArray());
		return(Load(doc,root));
	}

	/**
	* LoadFromMemory takes the passed in byte array and treeats it as if it was
	* a binary file. It Loads from the byte array.
	*/
	public boolean LoadFromMemory(IWPDoc doc, ICommandObject root, byte[] bytes)
	{
		ByteArrayInputStream aIn = new ByteArrayInputStream(bytes);
		cIn = aIn;
		// This always uses the platform default encoding, no matter what encoding was given
		// before.
		cInR = new InputStreamReader(aIn);
		return(Load(doc,root));
	}
	
	/**
	* SaveToString Saves the Document as a formatted string and returns it.
	*/
	public String SaveToString(IWPDoc doc, ICommandObject root)
	{
		CharArrayWriter aOut = new CharArrayWriter();
		cOutW = aOut;
		if (Save(doc,root))
		{
			try
			{
				aOut.close();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return(aOut.toString());
		}
		return(null);
	}
	
	/**
	* SaveToMemory Saves the Document as a formatted byte array.
	*/
	public byte[] SaveToMemory(IWPDoc doc, ICommandObject root)
	{
		 ByteArrayOutputStream aOut =  new ByteArrayOutputStream();
		 cOut = aOut;
		 // Save closes only the BufferedWriter, so cOutW is closed again here. The bytes are read
		 // only after that close has flushed the encoder.
		 cOutW = new OutputStreamWriter(cOut);
		 if (Save(doc,root))
		 {
			try
			{
				 cOutW.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		 	return(aOut.toByteArray());
		 }
		 return(null);	
	}
	
	public String Copy(IWPDoc doc, ICommandObject root, Vector fragments)
	{
		CharArrayWriter aOut = new CharArrayWriter();
		cOutW = aOut;
		if (Copy(doc,root,fragments,cOutW))
		{
			try
			{
				aOut.close();
			} 
			catch (Exception e)
			{
			}
			String s = aOut.toString();
			System.err.println("AsciiCopy: "+s);
			return(s);
		}
		return(null);
	}

	/**
	 * Each fragment's text is written, then its terminator. An IOException stops the loop but is
	 * ignored, so the result reflects only whether the final close succeeded. Closing cBW also
	 * closes the Writer that was passed in.
	 */
	public boolean Copy(IWPDoc doc, ICommandObject root, Vector fragments, Writer out)
	{
		boolean ret = false;
		cOutW = out;
		cBW = new BufferedWriter(cOutW);
		try
		{		
			for (int ii=0;ii<fragments.size();ii++)
			{
				ICopyFragment frag = (ICopyFragment) fragments.elementAt(ii); 
				SaveText(frag.GetLotusText());
				int ix = frag.GetTerminator();
				// terminator 1 is a tab, 2 a new paragraph
				if (ix == 1){
					cBW.write('\t');
				}else if (ix == 2){
					cBW.write('\n');
				}
					
			}
		}
		catch(IOException e)
		{
		}
		try
		{
			cBW.close();
			ret = true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}	
		return(ret);
	}	


	/**
	 * OK, here we can get one of two things.., a String or a Reader object.
	 */
	public boolean Paste(IWPDoc doc, ICommandObject whence, ILotusText target, Object source)
	{
		if (source instanceof java.lang.String)
		{
			cInR = new StringReader((String) source);
			// PrepareForPaste runs before any text is read, so the target is ready when LoadText
			// appends to it.
			cBR = new BufferedReader(cInR, 8192);
			target.PrepareForPaste();
			return (LoadText(target));
		}
		else if (source instanceof java.io.Reader)
		{
			cInR = (java.io.Reader) source;
			cBR = new BufferedReader(cInR, 8192);
			target.PrepareForPaste();
			return (LoadText(target));
		}
		else
		{
			return false;
		}
	}

	public boolean New(IWPDoc doc, ICommandObject root){
		return(true);
	}
		
	/**
	* Method Load reads plain text from the current input into a new text frame.
	*/
	public boolean Load(IWPDoc doc, ICommandObject root)
	{
		// This always returns true, even when no input was set or no text box could be made.
		// Callers cannot use the result to detect failure.
		if (cInR != null)
		{
			doc.SetFileName(cFileName);
			cBR = new BufferedReader(cInR, 8192);
			ICommandObject layout;
			ICommandObject textframe;
			ICommandObject textbox = null;
			if ((layout = root.Select(ICommandObject.OBJ_LAYOUT)) != null){
				// zero the layout margins
				layout.SetIntProperty(ICommandObject.PROP_LEFTMARGIN,0);
				layout.SetIntProperty(ICommandObject.PROP_TOPMARGIN,0);
				layout.SetIntProperty(ICommandObject.PROP_BOTTOMMARGIN,0);
				layout.SetIntProperty(ICommandObject.PROP_RIGHTMARGIN,0);				
				SetTabStops(root);
				// Add(35) creates the new frame. Its child 3 is the text box that receives the
				// input.
				if ((textframe = root.Select(ICommandObject.OBJ_PAGE)) != null && (textframe = textframe.Add(ICommandObject.OBJ_TEXTCONTAINER, "")) != null){
					textbox = textframe.Select(ICommandObject.OBJ_TEXT);
				}
				else{
					System.out.println("Cant creqate text frame");
				}
				if (textbox != null){
					if (textbox instanceof ILotusText){
						((ILotusText)textbox).GetReadyToLoad();
						LoadText((ILotusText) textbox);
					}
						
				}
			}
			else{
				System.out.println("Cant select layout");
			}

			}
		return(true);
	}

	boolean LoadText(ILotusText textbox)
	{
		int ii;
		try
		{
			// A newline starts a paragraph and a carriage return is dropped, so both LF and CRLF
			// input give one paragraph break. Other control chars are logged and skipped.
			while ((ii = cBR.read()) != -1)
			{
				if (ii == '\n')
				{
					textbox.NewParagraph();
					continue;
				}
				else if (ii == '\r')
				{
					continue;
				}
				else if (ii == '\t')
				{
					textbox.AddTab();
				}
				else if (ii >= ' ')
				{
					textbox.AppendChar((char) ii);
				}
				else
				{
					System.out.println("Control char "+ii);
				}
			}
		}
		catch (IOException e)
		{
			System.out.println("IOException in Textbox");
			e.printStackTrace();
		}
		return(true);
	}
	
	/**
	 * Method 7 runs on the ruler before the stops are added. Fourteen stops are then added at 48,
	 * 96, and so on up to 672.
	 */
	void SetTabStops(ICommandObject root)
	{
		ICommandObject tabruler;
		if ((tabruler = root.Select(ICommandObject.OBJ_TABRACK)) != null){
			tabruler.Method(ICommandObject.METH_DELETE, null);
			int tabval = 48;
			for (int ii=0;ii<14;ii++){
				ICommandObject tabstop;
				if ((tabstop = tabruler.Add(ICommandObject.OBJ_TAB,"")) != null){
					tabstop.SetIntProperty(ICommandObject.PROP_OFFSET,tabval);
				}
				tabval += 48;
			}
		}
	}
		
	/**
	* Method Save writes the text of the document's frames as plain text.
	*/
	public boolean Save(IWPDoc doc, ICommandObject root)
	{
		try
		{
			// A new BufferedWriter is made on each save, and closing it also closes cOutW. A
			// second Save on the same output fails unless a new output is set first.
			cBW = new BufferedWriter(cOutW);
				
			SaveText(root);
			cBW.close();
			cBW = null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return(false);
		}
		return(true);
	}

	void SaveText(ICommandObject root)
	{
		ICommandObject frames, frame;
		Enumeration        frameenum;
		if ((frames = root.Select(ICommandObject.OBJ_PAGE)) != null)
		{
			if ((frameenum = frames.EnumObjects()) != null)
			{
				while (frameenum.hasMoreElements())
				{
					frame = (ICommandObject) frameenum.nextElement();
					switch (frame.GetType())
					{
						case (35):
							ICommandObject textbox;
							if ((textbox = frame.Select(ICommandObject.OBJ_TEXT)) != null)
							{
								if (textbox instanceof ILotusText)
								{
									SaveText((ILotusText) textbox);
								}
							}
							break;
					}
				}	
			}
		}
	}
	
	/**
	 * Paragraphs are joined with CRLF, and none is written after the last one. Any escape other
	 * than a tab (116) is skipped without output.
	 */
	void SaveText(ILotusText text)
	{
		
		String             runtext;
		int                type;
	
		text.FirstParagraph();
		boolean first =true;;
		
		try
		{
			do
			{
				// The separator goes before every paragraph except the first, so the text does not
				// end with a line break.
				if (!first){
					cBW.write('\r');
					cBW.write('\n');
				}
				first = false;
				
				// -1 ends the paragraph, 0 is a text run, 116 a tab
				while ((type = text.WhatNow()) != -1)
				{
					if (type == 0){
						if ((runtext = text.NextRun()) != null)
						{
							cBW.write(runtext);
						}
					}else{
						if (type == 116){
							cBW.write('\t');
						}
						text.SkipEsc();
					}
				}
			}while (text.NextParagraph() != null);
		}
		catch (Exception e){System.out.println("Write problems: "+e);}
	}	
	
	
	/**
	* SetDataOutput tells the loader to use a DataOutput as the output memory stream 
	* to save a Document to. The DataOutputstream can be any type of class that implements the DataOutput interface
	* 
	* NOTE: you should used the DataOutput method when you have binary data to write, as opposed to
	* Files which have mainly Text.
	*/
	public void SetDataOutput(DataOutput out)
	{
		// Output goes through AsciiWriter, so only the low byte of each char is kept.
		cOutW = new AsciiWriter(out);
	}

	public void SetOutputStream(OutputStream out)
	{
		SetOutputStream(out,null);
	}
	
	/**
	* SetOutputStream tells the loader to use a OutputStream as the output memory stream 
	* to write the Document to. The OutputStream can be any type of stream!
	* Falls back to the default encoding if the given one cannot be used.
	*/
	public void SetOutputStream(OutputStream out,String encoder)
	{
		cOut = out;
		try
		{
			cOutW = new OutputStreamWriter(out, encoder);
		}
		catch (Exception e)
		{
			cOutW = new OutputStreamWriter(out);
		}
	}
	
	public boolean LoadStyleSheet(IWPDoc doc, ICommandObject root, String fileName)
	{
		return false;
	}
	
	public boolean SaveAsStyleSheet(IWPDoc doc, ICommandObject root)
	{
		return false;
	}
}
