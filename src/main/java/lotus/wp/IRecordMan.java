/*
 * Declares initialization with any object, stepping to the next record, reading a field by name
 * and listing the field names.
 */
package lotus.wp;

public interface IRecordMan
{
	public boolean Initialize( Object param );
	public boolean NextRecord();
	public String GetField( String f );
	public String[] GetFieldNames();
}
