/*
 * Declares a format converter that fills or reads an IWPDoc under an ICommandObject. Load and Save
 * take no stream argument, so their source or sink has to be supplied first through
 * SetInputStream, SetDataInput, SetOutputStream or SetDataOutput. The memory and String variants
 * carry the data directly instead, and Paste and Copy move items between a document and text or a
 * Writer.
 */
package lotus.wp.ifx;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Vector;

public interface IWPLoader
{
	public abstract boolean New(IWPDoc doc, ICommandObject command);

	public abstract boolean Load(IWPDoc doc, ICommandObject command);

	public abstract void SetInputStream(InputStream inputStream);

	/**
	 * This overload adds a String naming the character encoding, which the one-argument form
	 * leaves to the implementation.
	 */
	public abstract void SetInputStream(InputStream inputStream, String encoding);

	public abstract void SetDataInput(DataInput dataInput);

	public abstract void SetFileName(String fileName);

	public abstract boolean Save(IWPDoc doc, ICommandObject command);

	public abstract void SetOutputStream(OutputStream outputStream);

	public abstract void SetOutputStream(OutputStream outputStream, String encoding);

	public abstract void SetDataOutput(DataOutput dataOutput);

	public abstract boolean LoadStyleSheet(IWPDoc doc, ICommandObject command, String styleSheet);

	public abstract boolean SaveAsStyleSheet(IWPDoc doc, ICommandObject command);

	public abstract boolean LoadFromMemory(IWPDoc doc, ICommandObject command, byte data[]);

	public abstract byte[] SaveToMemory(IWPDoc doc, ICommandObject command);

	public abstract boolean LoadFromString(IWPDoc doc, ICommandObject command, String text);

	public abstract String SaveToString(IWPDoc doc, ICommandObject command);

	public abstract boolean Paste(IWPDoc doc, ICommandObject command, ILotusText text, Object data);

	public abstract String Copy(IWPDoc doc, ICommandObject command, Vector items);

	public abstract boolean Copy(IWPDoc doc, ICommandObject command, Vector items, Writer writer);
}
