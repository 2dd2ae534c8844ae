/*
 * Holds one column description received from the server and returns its parts as plain values.
 * read and write mirror each other: each string goes as a NetString preceded by its type code, and
 * the SQL type goes as a bare int between the type name and the table name.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Description of one column: name, type name, java.sql.Types code, then its table, schema and
 * catalog.
 */
public class Attribute extends ServerObject {
	NetString _name = new NetString();
	NetString _typeName = new NetString();
	int _sqlType;
	NetString _table = new NetString();
	NetString _schema = new NetString();
	NetString _catalog = new NetString();

	Attribute() {
	}

	public String getName() {
		return _name.getString();
	}

	public String getTypeName() {
		return _typeName.getString();
	}

	public int getSQLType() {
		return _sqlType;
	}

	public String getTableName() {
		return _table.getString();
	}

	public String getSchemaName() {
		return _schema.getString();
	}

	public String getCatalogName() {
		return _catalog.getString();
	}

	int getType() {
		return Define.SERVER_ATTRIBUTE;
	}

	/**
	 * Each readByte discards the type code that NetString.write puts before the length, because
	 * NetString.read starts at the length; the int has no type code. The attribute's own type
	 * code, which write emits first, is not read here.
	 */
	void read(DataInputStream in) throws IOException {
		in.readByte();
		_name.read(in);
		in.readByte();
		_typeName.read(in);
		_sqlType = in.readInt();
		in.readByte();
		_table.read(in);
		in.readByte();
		_schema.read(in);
		in.readByte();
		_catalog.read(in);
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		_name.write(out);
		_typeName.write(out);
		out.writeInt(_sqlType);
		_table.write(out);
		_schema.write(out);
		_catalog.write(out);
	}
}
