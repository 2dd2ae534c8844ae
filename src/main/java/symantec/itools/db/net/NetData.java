/*
 * Wraps one server value as a tagged byte array and converts between Java primitives and those
 * bytes. The numeric constructors share a private one that lays the value out big-endian in a
 * fixed size. Strings use UTF-8 and byte arrays are kept as given. The getters rebuild a number
 * from the first bytes of the array.
 */
package symantec.itools.db.net;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * A single value: its item type (Define.SERVER_TYPE_*), an int byte count and the value's bytes,
 * big-endian as DataOutputStream writes them. The getters decode the bytes, so reading a value
 * as a wider type than was sent throws EOFException.
 */
public class NetData extends ServerObject {
	int _itemType;
	byte[] _data;

	/**
	 * The default is an int-tagged empty value, so getInt on it throws EOFException until read
	 * fills it.
	 */
	NetData() {
		_itemType = Define.SERVER_TYPE_INT;
		_data = new byte[0];
	}

	public NetData(int value) {
		this(Define.SERVER_TYPE_INT, value, 4);
	}

	public NetData(long value) {
		this(Define.SERVER_TYPE_LONG, value, 8);
	}

	public NetData(short value) {
		this(Define.SERVER_TYPE_SHORT, value, 2);
	}

	public NetData(boolean value) {
		this(Define.SERVER_TYPE_BOOL, value ? 1 : 0, 1);
	}

	NetData(double value) {
		this(Define.SERVER_TYPE_DOUBLE, Double.doubleToLongBits(value), 8);
	}

	NetData(String value) {
		_itemType = Define.SERVER_TYPE_STR;
		_data = value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	NetData(byte[] value) {
		_itemType = Define.SERVER_TYPE_BYTEARRAY;
		_data = value;
	}

	private NetData(int itemType, long value, int size) {
		_itemType = itemType;
		_data = new byte[size];
		// Fills from the last byte back, shifting right 8 each step: 258 with size 4 gives 00 00
		// 01 02.
		for (int i = size - 1; i >= 0; i--, value >>= 8)
			_data[i] = (byte)value;
	}

	private long value(int size) throws EOFException {
		// Only the first size bytes are used; a 2-byte short read with getInt (size 4) fails here.
		if (_data.length < size)
			throw new EOFException("Server data too short");
		long value = 0;
		for (int i = 0; i < size; i++)
			value = (value << 8) | (_data[i] & 0xff);
		return value;
	}

	public int getInt() throws EOFException {
		return (int)value(4);
	}

	public long getLong() throws EOFException {
		return value(8);
	}

	public boolean getBool() throws EOFException {
		return value(1) != 0;
	}

	public double getDouble() throws EOFException {
		return Double.longBitsToDouble(value(8));
	}

	public String getString() {
		return new String(_data, java.nio.charset.StandardCharsets.UTF_8);
	}

	public byte[] getBytes() {
		return _data;
	}

	int getType() {
		return Define.SERVER_DATA;
	}

	/**
	 * Starts at the item type, so it expects the stream past the SERVER_DATA code that write emits
	 * first.
	 */
	void read(DataInputStream in) throws IOException {
		_itemType = in.readByte();
		_data = new byte[in.readInt()];
		in.readFully(_data);
	}

	void write(DataOutputStream out) throws IOException {
		out.writeByte(getType());
		out.writeByte(_itemType);
		out.writeInt(_data.length);
		out.write(_data);
	}
}
