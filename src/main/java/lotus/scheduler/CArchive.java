/*
 * Serializes and restores an object graph to and from an in-memory byte buffer, loaded from a byte
 * array, a local file or a file URL, and saved to a local file. One flag picks the direction, so
 * each Archive overload writes in storing mode and reads into or returns the value in loading
 * mode, and one call sequence serves both ways. Objects are written as an int ID, then a
 * class-name token, then their fields. Archivable objects fill in their own fields through
 * Serialize. The write and read caches map IDs to objects, so an object met again is written and
 * read back as its ID alone.
 */
package lotus.scheduler;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import netscape.security.PrivilegeManager;

class CArchive {
	/**
	 * True for a storing (writing) archive, false for a loading one; every Archive overload
	 * branches on it.
	 */
	boolean m_bStoring;
	String m_sFileName = new String();
	/**
	 * Maps archive IDs to objects already written, so a repeated reference is written as its ID
	 * only.
	 */
	CMapIntToObj m_WrtObjectCache;
	/**
	 * Maps archive IDs to objects already rebuilt, so a later ID-only reference returns the same
	 * instance.
	 */
	CMapIntToObj m_RdObjectCache;
	/**
	 * Keyed by class name while storing and by Integer ID while loading, so one table must not
	 * serve both directions.
	 */
	Hashtable m_ClassNameCache;
	/**
	 * The ID written in place of a null reference; ReadIDGetObject checks for it before any cache
	 * lookup.
	 */
	int m_nNullID;
	/**
	 * Set only through SetCopyPasteMode and read back through GetCopyPasteMode; nothing else in
	 * this class reads it.
	 */
	boolean m_bArchiveCopy;
	Vector m_DomesticList;
	ByteArrayInputStream m_ByteInStream;
	ByteArrayOutputStream m_ByteOutStream;
	DataOutputStream m_OutputStream;
	DataInputStream m_InputStream;

	void SetStoring(boolean b) {
		m_bStoring = b;
	}

	boolean IsStoring() {
		return m_bStoring;
	}

	/**
	 * Just the negation of m_bStoring; there is no third state.
	 */
	boolean IsLoading() {
		if ((m_bStoring)) {
			return false;
		}
		else {
			return true;
		}
	}

	void SetCopyPasteMode() {
		m_bArchiveCopy = true;
	}
	//  for reading copied archives
	void SetDomesticList(Vector v) {
		m_DomesticList = v;
	}

	void SetWriteCache(CMapIntToObj wrt) {
		m_WrtObjectCache = wrt;
	}

	void SetReadCache(CMapIntToObj rd) {
		m_RdObjectCache = rd;
	}

	void SetClassNameCache(Hashtable h) {
		m_ClassNameCache = h;
	}

	boolean GetCopyPasteMode() {
		return m_bArchiveCopy;
	}

	Vector GetDomesticList() {
		return m_DomesticList;
	}

	/**
	 * Checks only the stream pair for the current direction, so a loading archive whose file read
	 * failed reports false.
	 */
	boolean ValidArchive() {
		boolean b = false;
		if ((m_bStoring)) {
			if ((m_ByteOutStream != null) && (m_OutputStream != null)) {
				b = true;
			}
			else {
				b = false;
			}
		}
		else {
			if ((m_ByteInStream != null) && (m_InputStream != null)) {
				b = true;
			}
			else {
				b = false;
			}
		}
		return b;
	}
	// constructors

	CArchive() {
		// A new archive is always storing; it writes into a growable byte array that later feeds
		// PrepareSelfLoad, GetByteBuffer or WriteToFile.
		m_WrtObjectCache = new CMapIntToObj();
		m_RdObjectCache = new CMapIntToObj();
		m_ClassNameCache = new Hashtable();
		m_nNullID = -1;
		m_bArchiveCopy = false;
		m_bStoring = true;
		//
		//  These two objects are needed for writing since an archive
		//  may have to stay in memory for copy/paste operations.
		//
		m_ByteOutStream = new ByteArrayOutputStream();
		m_OutputStream = new DataOutputStream(this.m_ByteOutStream);
	}
	// this constructor will cause a LOAD archive to be made.  This is
	//  the default and is valid behavior after a CArchive(void) is created
	//  and self writing occurs.
	CArchive(byte[] buffer) {
		m_ByteInStream = null;
		m_WrtObjectCache = new CMapIntToObj();
		m_RdObjectCache = new CMapIntToObj();
		m_ClassNameCache = new Hashtable();
		m_nNullID = -1;
		m_bArchiveCopy = false;
		m_bStoring = false;
		// check supplied buffer
		if (buffer == null) {
			// A one-byte buffer keeps the streams non-null, so any read past that byte raises an
			// exception that the Archive methods print and then ignore.
			System.out.println("Null buffer passed to CArchive constructor");
			buffer = new byte[1];
		}
		// make the supplied buffer available for reading
		m_ByteInStream = new ByteArrayInputStream(buffer);
		m_InputStream = new DataInputStream(m_ByteInStream);
	}

	CArchive(String filename, Scheduler app) {
		m_ByteInStream = null;
		m_WrtObjectCache = new CMapIntToObj();
		m_RdObjectCache = new CMapIntToObj();
		m_ClassNameCache = new Hashtable();
		m_nNullID = -1;
		m_bArchiveCopy = false;
		// must be loading
		m_bStoring = false;
		// check filename
		if (filename == null) {
			// Returning here leaves both input streams null, so ValidArchive returns false and
			// reads would throw.
			return;
		}
		//  check app
		if (app == null) {
			return;
		}
		// open url
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		// The file permission and read privilege are granted just before the read and revoked in
		// the finally block, so they are held only while the file is read.
		PrivilegeManager.enablePrivilege("UniversalFileRead");
		try {
			byte inputBuffer[] = null;
			// Standalone runs read the path as a local file; otherwise the same path is opened as
			// a file: URL.
			if (app.IsStandAlone()) {
				// read the local file
				FileInputStream fin = new FileInputStream(filename);
				// The buffer is sized from available() before the loop, and each read asks for
				// what is still available at that offset.
				inputBuffer = new byte[fin.available()];
				int bytesRead = 0;
				while (fin.available() > 0) {
					bytesRead += fin.read(inputBuffer, bytesRead, fin.available());
				}
				fin.close();
			}
			else {
				// read url
				URL url = null;

				url = new URL("file:/" + filename);
				url.openConnection();
				InputStream in = url.openStream();
				inputBuffer = new byte[in.available()];
				int bytesRead = 0;
				while (in.available() > 0) {
					bytesRead += in.read(inputBuffer, bytesRead, in.available());
				}
				in.close();
			}

			// make the supplied buffer available for reading
			m_ByteInStream = new ByteArrayInputStream(inputBuffer);
			m_InputStream = new DataInputStream(m_ByteInStream);
		}
		catch (Exception e) {
			System.out.println("Input Stream Not Created " + e);
		}
		finally {
			// Runs on success and on failure, so the privilege and the permission are always
			// dropped.
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
	}

	/**
	 * Turns a storing archive into a loading one over everything written so far. The caches and
	 * null ID are rebuilt because the class-name table holds name-to-ID entries from writing,
	 * while reading needs ID-to-name entries.
	 */
	void PrepareSelfLoad()
	//  must have a self write archive
	{
 //  get buffer from the output stream
		if (m_ByteOutStream == null) {
			m_ByteOutStream = new ByteArrayOutputStream();
			m_OutputStream = new DataOutputStream(m_ByteOutStream);
		}
		// Copies the bytes, so anything written to the output stream after this point is not seen
		// by the new input stream.
		byte[] buffer = m_ByteOutStream.toByteArray();
		m_bStoring = false;
		m_ByteInStream = new ByteArrayInputStream(buffer);
		m_InputStream = new DataInputStream(m_ByteInStream);
		m_WrtObjectCache = new CMapIntToObj();
		m_RdObjectCache = new CMapIntToObj();
		m_ClassNameCache = new Hashtable();
		m_nNullID = -1;
	}

	/**
	 * Does nothing on a loading archive or a null name; otherwise it writes the full output buffer
	 * in one call.
	 */
	void WriteToFile(String sFileName) {
		if (m_bStoring == false) {
			return;
		}
		if (sFileName == null) {
			return;
		}
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileWrite");
		try {
			FileOutputStream fout = null;
			//  write to local file
			fout = new FileOutputStream(sFileName);
			fout.write(GetByteBuffer());
			fout.close();
		}
		catch (Exception e) {
			System.out.println("Exception on writing file " + sFileName + " " + e);
		}
		finally {
			PrivilegeManager.disablePrivilege("UniversalFileWrite");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
	}

	/**
	 * When storing it returns a copy of every byte written. When loading it returns only the
	 * unread bytes and consumes them, so a second call returns an empty array.
	 */
	byte[] GetByteBuffer() {
		try {
			if (m_bStoring) {
				return m_ByteOutStream.toByteArray();
			}
			else {
				// available() on a byte-array stream is the exact count left, so readFully fills
				// the array without hitting the end.
				byte buffer[] = new byte[m_InputStream.available()];
				m_InputStream.readFully(buffer);
				return buffer;
			}
		}
		catch (Exception e) {
			System.out.println("Exception in GetByteBuffer() " + e);
			return null;
		}
	}

	/**
	 * Reads one length-prefixed byte block from this loading archive and wraps it in a new loading
	 * archive. That archive shares this archive's read cache and class-name cache, so IDs and
	 * class tokens already read here resolve inside it too.
	 */
	CArchive MakeReadableArchive() {
		CArchive rdArchive = null;
		byte[] buffer;
		if (m_bStoring) {
			return null;
		}
		//  extract buffer from this--which must be a loading archive
		buffer = Archive((byte[]) null);
		//  create new byte archive and pump buffer into it
		rdArchive = new CArchive(buffer);
		//  now put the cache stuff into rdArchive
		rdArchive.SetReadCache(m_RdObjectCache);
		rdArchive.SetClassNameCache(m_ClassNameCache);
		return rdArchive;
	}

	/**
	 * The new storing archive shares the write and class-name caches, so objects and class names
	 * already written here are written there as IDs only.
	 */
	CArchive MakeWritableArchive() {
		CArchive wrtArchive = null;
		wrtArchive = new CArchive();
		wrtArchive.SetWriteCache(m_WrtObjectCache);
		wrtArchive.SetClassNameCache(m_ClassNameCache);
		return wrtArchive;
	}
	//
	//  A series of archive methods for all the primitive types
	//     + byte arrays
	//
	boolean Archive(boolean b) {
		// Each primitive overload follows this pattern: write the argument when storing, otherwise
		// replace it with the value read. On an exception the message is printed and the argument
		// is returned unchanged.
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeBoolean(b);
			}
			else {
				b = m_InputStream.readBoolean();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(boolean) " + e);
		}
		return b;
	}

	byte Archive(byte b) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeByte(b);
			}
			else {
				b = m_InputStream.readByte();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(byte) " + e);
		}
		return b;
	}

	char Archive(char ch) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeChar(ch);
			}
			else {
				ch = m_InputStream.readChar();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(char) " + e);
		}
		return ch;
	}

	short Archive(short wVal) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeShort(wVal);
			}
			else {
				wVal = m_InputStream.readShort();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(short) " + e);
		}
		return wVal;
	}

	int Archive(int val) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeInt(val);
			}
			else {
				val = m_InputStream.readInt();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(int) " + e);
		}
		return val;
	}

	long Archive(long val) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeLong(val);
			}
			else {
				val = m_InputStream.readLong();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(long) " + e);
		}
		return val;
	}

	float Archive(float val) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeFloat(val);
			}
			else {
				val = m_InputStream.readFloat();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(float) " + e);
		}
		return val;
	}

	//////////////////////////////////////////////////////////////////////////////
	///////////////////////// DOUBLE /////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////
	double Archive(double val) {
		try {
			if ((m_bStoring)) {
				m_OutputStream.writeDouble(val);
			}
			else {
				val = m_InputStream.readDouble();
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(float) " + e);
		}
		return val;
	}

	/**
	 * The block format is an int length followed by that many bytes; for example, a 3-byte array
	 * takes 7 bytes. On read, the argument is ignored and a new array of the stored length is
	 * returned.
	 */
	byte[] Archive(byte[] buffer) {
		try {
			int nBytesRead = 0;
			if (m_bStoring) {
				int nBytesToRead = buffer.length;
				m_OutputStream.writeInt(nBytesToRead);
				m_OutputStream.write(buffer, 0, nBytesToRead);
			}
			else {
				nBytesRead = m_InputStream.readInt();
				buffer = new byte[nBytesRead];
				m_InputStream.read(buffer, 0, nBytesRead);
			}
		}
		catch (Exception e) {
			System.out.println("Exception in Archive(byte[]) " + e);
		}
		return buffer;
	}
	// utilities
	Color ArchiveColor(Color c) {
		// A color is one int from getRGB; on read the argument is ignored and a new Color is built
		// from that int.
		try {
			int color = 0;
			if ((m_bStoring)) {
				Archive(c.getRGB());
			}
			else {
				color = Archive(color);
				c = new Color(color);
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveColor() " + e);
		}
		return c;
	}

	Rectangle ArchiveRectangle(Rectangle r) {
		try {
			int i = 0;
			int n = 0;
			int x = 0;
			int y = 0;
			if ((m_bStoring)) {
				x = r.x;
				y = r.y;
				n = r.width;
				i = r.height;
				// The four ints go in the fixed order x, y, width, height, which the read branch
				// must match; 16 bytes in all.
				x = Archive(x);
				y = Archive(y);
				n = Archive(n);
				i = Archive(i);
			}
			else {
				x = Archive(x);
				y = Archive(y);
				n = Archive(n);
				i = Archive(i);
				// Loading fills the caller's Rectangle in place, so the argument must be non-null.
				r.x = x;
				r.y = y;
				r.width = n;
				r.height = i;
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveRectangle() " + e);
		}
		return r;
	}

	Font ArchiveFont(Font font) {
		try {
			String name = null;
			int style = 0;
			int size = 0;
			if ((m_bStoring)) {
				name = font.getName();
				style = font.getStyle();
				size = font.getSize();
				// The name goes through Archive(String), so it is written as an object reference
				// with an ID and a class token rather than as raw chars; the int style and size
				// follow.
				Archive(name);
				Archive(style);
				Archive(size);
			}
			else {
				name = Archive(name);
				style = Archive(style);
				size = Archive(size);
				// Font is immutable, so the read branch builds a new instance, and ReadObject
				// caches that one instead of the placeholder.
				font = new Font(name, style, size);
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveFont() " + e);
		}
		return font;
	}

	Point ArchivePoint(Point point) {
		try {
			int x = 0;
			int y = 0;
			if ((m_bStoring)) {
				x = point.x;
				y = point.y;
				x = Archive(x);
				y = Archive(y);
			}
			else {
				// Like the rectangle, the read branch changes the given Point in place, in x then
				// y order.
				x = Archive(x);
				y = Archive(y);
				point.x = x;
				point.y = y;
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchivePoint() " + e);
		}
		return point;
	}

	Date ArchiveDate(Date date) {
		try {
			long t = 0l;
			if ((m_bStoring)) {
				t = date.getTime();
				t = Archive(t);
			}
			else {
				t = Archive(t);
				// The time is a long of milliseconds set on the caller's Date, which must already
				// exist.
				date.setTime(t);
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveDate() " + e);
		}
		return date;
	}

	/**
	 * The format is an int count of chars, then two bytes for each char from writeChars; for
	 * example, "ab" takes 4 + 4 = 8 bytes.
	 */
	String ArchiveString(String sString) {
		try {
			int nChars = 0;
			if ((m_bStoring)) {
				nChars = sString.length();
				m_OutputStream.writeInt(nChars);
				m_OutputStream.writeChars(sString);
			}
			else {
				StringBuffer buff = new StringBuffer();
				nChars = m_InputStream.readInt();
				// Reading stops early if the stream runs out, so a truncated archive yields a
				// shorter string instead of an exception.
				for (int i = 0; i < nChars && m_InputStream.available() >= 1; i++) {
					buff.append(m_InputStream.readChar());
				}
				sString = new String(buff);
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveString() " + e);
		}
		return sString;
	}

	StringBuffer ArchiveStringBuffer(StringBuffer Buffer) {
		try {
			int nChars = 0;
			if ((m_bStoring)) {
				nChars = Buffer.length();
				m_OutputStream.writeInt(nChars);
				m_OutputStream.writeChars(Buffer.toString());
			}
			else {
				nChars = m_InputStream.readInt();
				// Read chars are appended to the given buffer, so any text already in it is kept
				// ahead of them.
				for (int i = 0; i < nChars && m_InputStream.available() >= 1; i++) {
					Buffer.append(m_InputStream.readChar());
				}
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveStringBuffer() " + e);
		}
		return Buffer;
	}

	/**
	 * Writes the element count, then each element through WriteObject, so shared or repeated
	 * elements become ID references.
	 */
	Vector ArchiveVector(Vector v) {
		try {
			int nItems = 0;
			if ((m_bStoring)) {
				nItems = v.size();
				m_OutputStream.writeInt(nItems);
				for (int i = 0; i < nItems; i++) {
					WriteObject(v.elementAt(i));
				}
			}
			else {
				nItems = m_InputStream.readInt();
				// Resizing first lets setElementAt fill each slot in place; slots left when the
				// stream ends early stay null.
				v.setSize(nItems);
				for (int i = 0; i < nItems && m_InputStream.available() >= 1; i++) {
					v.setElementAt(ReadObject(null), i);
				}
			}
		}
		catch (Exception e) {
			System.out.println("Exception in ArchiveVector() " + e);
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * These typed overloads only cast around Archive(Object), so the value goes through the ID and
	 * class-name path rather than the raw ArchiveColor-style helpers.
	 */
	Color Archive(Color c) {
		return((Color)Archive((Object)c));
	}

	Rectangle Archive(Rectangle r) {
		return((Rectangle)Archive((Object)r));
	}

	Point Archive(Point o) {
		return((Point)Archive((Object)o));
	}

	Font Archive(Font f) {
		return((Font)Archive((Object)f));
	}

	Date Archive(Date d) {
		return((Date)Archive((Object)d));
	}

	String Archive(String s) {
		return((String)Archive((Object)s));
	}

	StringBuffer Archive(StringBuffer sb) {
		return((StringBuffer)Archive((Object)sb));
	}

	Vector Archive(Vector v) {
		return((Vector)Archive((Object)v));
	}

	/**
	 * When storing, the argument is returned unchanged. When loading, it is passed to ReadObject
	 * as the object to fill, and ReadObject may return a different instance.
	 */
	Object Archive(Object obj) {
		Object objRet = obj;
		if ((m_bStoring)) {
			WriteObject(obj);
		}
		else {
			objRet = ReadObject(obj);
		}
		return objRet;
	}

	/**
	 * Each application-type overload widens to Archivable to reach the single dispatch below, then
	 * casts the result back.
	 */
	CDataSink Archive(CDataSink o) {
		return((CDataSink)Archive((Archivable)o));
	}

	CColumn Archive(CColumn o) {
		return((CColumn)Archive((Archivable)o));
	}

	CMaster Archive(CMaster o) {
		return((CMaster)Archive((Archivable)o));
	}

	CAppObject Archive(CAppObject o) {
		return((CAppObject)Archive((Archivable)o));
	}

	CDBItem Archive(CDBItem o) {
		return((CDBItem)Archive((Archivable)o));
	}

	CMasterData Archive(CMasterData o) {
		return((CMasterData)Archive((Archivable)o));
	}

	CTimeSpan Archive(CTimeSpan o) {
		return((CTimeSpan)Archive((Archivable)o));
	}

	CTaskMaster Archive(CTaskMaster o) {
		return((CTaskMaster)Archive((Archivable)o));
	}

	CTask Archive(CTask o) {
		return((CTask)Archive((Archivable)o));
	}

	CTimeBar Archive(CTimeBar o) {
		return((CTimeBar)Archive((Archivable)o));
	}

	Scheduler Archive(Scheduler o) {
		return((Scheduler)Archive((Archivable)o));
	}

	CTimeSpanData Archive(CTimeSpanData o) {
		return((CTimeSpanData)Archive((Archivable)o));
	}

	CTimeData Archive(CTimeData o) {
		return((CTimeData)Archive((Archivable)o));
	}

	CFloatData Archive(CFloatData o) {
		return((CFloatData)Archive((Archivable)o));
	}

	CIntData Archive(CIntData o) {
		return((CIntData)Archive((Archivable)o));
	}

	CTextData Archive(CTextData o) {
		return((CTextData)Archive((Archivable)o));
	}

	CLinkData Archive(CLinkData o) {
		return((CLinkData)Archive((Archivable)o));
	}

	CColumnMgr Archive(CColumnMgr o) {
		return((CColumnMgr)Archive((Archivable)o));
	}

	CScale Archive(CScale o) {
		return((CScale)Archive((Archivable)o));
	}

	CColumnTypeList Archive(CColumnTypeList o) {
		return((CColumnTypeList)Archive((Archivable)o));
	}

	CColumnType Archive(CColumnType o) {
		return((CColumnType)Archive((Archivable)o));
	}

	CButtonColumn Archive(CButtonColumn o) {
		return((CButtonColumn)Archive((Archivable)o));
	}

	CDisplayableScale Archive(CDisplayableScale o) {
		return((CDisplayableScale)Archive((Archivable)o));
	}

	CButtonEntry Archive(CButtonEntry o) {
		return((CButtonEntry)Archive((Archivable)o));
	}

	CResource Archive(CResource o) {
		return((CResource)Archive((Archivable)o));
	}

	CTextEntry Archive(CTextEntry o) {
		return((CTextEntry)Archive((Archivable)o));
	}

	CTextColumn Archive(CTextColumn o) {
		return((CTextColumn)Archive((Archivable)o));
	}

	CTextFmt Archive(CTextFmt o) {
		return((CTextFmt)Archive((Archivable)o));
	}
	// these Archive methods have Archivable parameters ONLY
	//    so that calls can be made to CArchive
	Archivable Archive(Archivable pSObj) {
		// When loading, a non-null argument is filled in place unless its ID is already cached, in
		// which case the cached instance is returned.
		Archivable objRet = pSObj;
		if ((m_bStoring)) {
			WriteObject(pSObj);
		}
		else {
			objRet = (Archivable) ReadObject(pSObj);
		}
		return objRet;
	}

	/**
	 * Dispatches on the short class name to the matching raw helper; a name with no branch is
	 * reported and the object is returned with nothing read or written.
	 */
	Object ArchiveJavaObject(Object obj, String sClass) {
		if (obj == null) {
			System.out.println("null object passed to ArchiveArchivable()");
			return null;
		}
		try {
			if ((sClass.equals("String"))) {
				obj = ArchiveString((String) obj);
			}
			else if ((sClass.equals("StringBuffer"))) {
				obj = ArchiveStringBuffer((StringBuffer) obj);
			}
			else if ((sClass.equals("Date"))) {
				obj = ArchiveDate((Date) obj);
			}
			else if ((sClass.equals("Vector"))) {
				obj = ArchiveVector((Vector) obj);
			}
			else if ((sClass.equals("Color"))) {
				obj = ArchiveColor((Color) obj);
			}
			else if ((sClass.equals("Rectangle"))) {
				obj = ArchiveRectangle((Rectangle) obj);
			}
			else if ((sClass.equals("Point"))) {
				obj = ArchivePoint((Point) obj);
			}
			else if ((sClass.equals("Font"))) {
				obj = ArchiveFont((Font) obj);
			}
			else {
				// Falling through here writes no body, so a loading archive reading such a stream
				// would take the next object's bytes as this one's.
				System.out.println(sClass + " not found in ArchiveJavaObject()");
			}
		}
		catch (Exception e) {
			System.out.println("ArchiveJavaObject() " + e + " obj: " + obj);
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The object writes or reads its own fields through Serialize, calling back into the Archive
	 * overloads of this same archive.
	 */
	Archivable ArchiveArchivable(Archivable obj) {
		if (obj == null) {
			System.out.println("null object passed to ArchiveArchivable()");
			return null;
		}
		try {
			obj.Serialize(this);
		}
		catch (Exception e) {
			System.out.println("ArchiveArchivable() " + e + " obj: " + obj);
			e.printStackTrace();
		}
		return obj;
	}

	void WriteObject(Object obj) {
		// The ID is always written; the class name and body follow only the first time a non-null
		// object is seen.
		if (WriteObjectID(obj)) {
			String sClass = WriteObjectClassName(obj);
			sClass = CGlobals.GetNonQualifiedClassName(sClass);
			// WriteObjectID returns true only for a non-null object, so this return is not reached
			// through that path.
			if (obj == null) {
				return;
			}
			if (obj instanceof Archivable) {
				ArchiveArchivable((Archivable) obj);
			}
			else {
				ArchiveJavaObject(obj, sClass);
			}
		}
	}

	/**
	 * Reads the ID, then either returns the cached object or reads the class token and builds or
	 * fills the object. The object given as newobj is filled instead of a new instance only when
	 * its ID is new.
	 */
	Object ReadObject(Object newobj) {
		Object obj = null;
		Object objRet = null;
		BOOLEAN bNew = new BOOLEAN(false);
		INT nArchiveID = new INT(0);
		// A null-ID marker leaves bNew false and obj null, so null is returned with no class name
		// read.
		obj = ReadIDGetObject(nArchiveID, bNew);
		if (bNew.m_Val) {
			//  look for the class name
			String sClass = ReadObjectClassName();
			String sFullClass = sClass;
			sClass = CGlobals.GetNonQualifiedClassName(sClass);
			//  for certain objects, do we want to save to read cache
			boolean bAdd = ! IsConstantObject(sClass);
			if ((sClass.equals("nullObj"))) {
				return null;
			}
			try {
				if (newobj != null) {
					obj = newobj;
				}
				else {
					// Non-constant classes need a public no-argument constructor, because they are
					// created by reflection from the qualified name.
					if (bAdd) {
						obj = Class.forName(sFullClass).newInstance();
					}
					else {
						obj = CreateConstJavaObject(sClass);
					}
				}
			}
			catch (Exception e) {
				System.out.println("Failed to create object " + sFullClass + " in ReadObject\n" + e);
				return null;
			}
			if (bAdd) {
				AddReadObject(obj, nArchiveID);
			}
			if (obj instanceof Archivable) {
				objRet = ArchiveArchivable((Archivable) obj);
			}
			else {
				objRet = ArchiveJavaObject(obj, sClass);
			}
			if (bAdd == false) {
				// The helpers for Font, Color and String return new instances, so the returned
				// object, not the placeholder, is the one cached.
				AddReadObject(objRet, nArchiveID);
			}
		}
		else {
			// it was in the read cache already
			objRet = obj;
		}
		return objRet;
	}
	// keep this method in sync with CreateConstJavaObject
	boolean IsConstantObject(String sClassName) {
		// A null name counts as constant, so ReadObject will not look it up by reflection.
		if (sClassName == null) {
			return true;
		}
		if ((sClassName.equals("Font"))) {
			return true;
		}
		else if ((sClassName.equals("Color"))) {
			return true;
		}
		else if ((sClassName.equals("String"))) {
			return true;
		}
		return false;
	}

	Object CreateConstJavaObject(String sClassName) {
		if (sClassName == null) {
			return null;
		}
		Object objRet = null;
		if ((sClassName.equals("Font"))) {
			// These objects are only placeholders for dispatch; their values are replaced by the
			// new instance that ArchiveFont, ArchiveColor or ArchiveString returns.
			objRet = new Font("", Font.PLAIN, 12);
		}
		else if ((sClassName.equals("Color"))) {
			objRet = new Color(0);
		}
		else if ((sClassName.equals("String"))) {
			objRet = new String();
		}
		return objRet;
	}

	boolean GetArchiveID(Object obj, INT nArchID) {
		int n = 0;
		boolean bRet = false;
		if (obj == null) {
			// Null always maps to m_nNullID and returns false, so no class name or body is written
			// for it.
			nArchID.m_Val = m_nNullID;
			bRet = false;
		}
		else {
			n = m_WrtObjectCache.getKey(obj);
			if (n != -1) {
				nArchID.m_Val = n;
				bRet = false;
			}
			else {
				// A first-seen object gets an ID from CGlobals and is cached at once, so a cycle
				// back to it while it is being serialized writes only the ID.
				nArchID.m_Val = CGlobals.GetUniqueIntID();
				m_WrtObjectCache.put(nArchID.m_Val, obj);
				bRet = true;
			}
		}
		return bRet;
	}

	/**
	 * Writes the ID even for null or repeated objects; the return tells the caller whether a class
	 * name and body must follow.
	 */
	boolean WriteObjectID(Object obj) {
		int nID = -1;
		INT nID2 = new INT(0);
		boolean bRet = GetArchiveID(obj, nID2);
		nID = nID2.m_Val;
		Archive(nID);
		return bRet;
	}

	Object ReadIDGetObject(INT nArchID, BOOLEAN bNew) {
		if (bNew == null) {
			return null;
		}
		if (nArchID == null) {
			return null;
		}
		if (m_RdObjectCache == null) {
			return null;
		}
		// Archive(0) in loading mode ignores the 0 and returns the int read.
		int n = Archive(0);
		nArchID.m_Val = n;
		if (nArchID.m_Val == m_nNullID) {
			bNew.m_Val = false;
			return null;
		}
		Object objRet = m_RdObjectCache.get(nArchID.m_Val);
		if (objRet != null) {
			bNew.m_Val = false;
		}
		else {
			bNew.m_Val = true;
		}
		return objRet;
	}

	/**
	 * Null objects, null IDs and a missing cache are skipped silently, so a later reference to
	 * that ID reads as new again.
	 */
	void AddReadObject(Object obj, INT nObjID) {
		if (obj == null) {
			return;
		}
		if (nObjID == null) {
			return;
		}
		if (m_RdObjectCache == null) {
			return;
		}
		m_RdObjectCache.put(nObjID.m_Val, obj);
	}

	/**
	 * Archivable classes are written by their short name and other classes by their full name.
	 * ReadObjectClassName adds the qualifier only to names it finds unqualified.
	 */
	String WriteObjectClassName(Object obj) {
		Object objectClass = null;
		StringBuffer sClass = new StringBuffer();
		if (obj != null) {
			objectClass = obj.getClass();
			if (objectClass != null) {
				String sClassName = ((Class) objectClass).getName();
				if (obj instanceof Archivable) {
					sClass.append(CGlobals.GetNonQualifiedClassName(sClassName));
				}
				else {
					sClass.append(sClassName);
				}
			}
		}
		// a name is always written so that Read/Write can keep in sync
		if (sClass.length() == 0) {
			sClass.setLength(0);
			sClass.append("nullObj");
		}
		ArchiveClassName(sClass.toString());
		return sClass.toString();
	}

	/**
	 * The first time a class name appears, its int token is written followed by the string; each
	 * later time, only the token is written. For example, two objects of the same class cost one
	 * string. Reading mirrors this by caching the token-to-name mapping.
	 */
	String ArchiveClassName(String sClass) {
		if (m_ClassNameCache == null) {
			return null;
		}
		Integer intClass = null;
		int n = 0;
		if (m_bStoring) {
			if (sClass == null) {
				System.out.println("Attempt to write null class name to ArchiveClassName()");
				return null;
			}
			else {
				// Only in this storing branch are the keys Strings, which is why PrepareSelfLoad
				// replaces the table before reading.
				intClass = (Integer) m_ClassNameCache.get(sClass);
				if (intClass != null) {
					//  classname already exists, so store the mapping id and return
					n = intClass.intValue();
					n = Archive(n);
				}
				else {
					//  new class name, write name
					n = CGlobals.GetUniqueIntID();
					intClass = new Integer(n);
					//  put name to cache for later use
					m_ClassNameCache.put(sClass, intClass);
					n = Archive(n);
					sClass = ArchiveString(sClass);
				}
			}
		}
		else {
			// A token not yet in the cache must be followed by its name string, as the storing
			// branch writes it.
			n = Archive(n);
			intClass = new Integer(n);
			String sTemp = (String) m_ClassNameCache.get(intClass);
			if (sTemp != null) {
				sClass = sTemp;
			}
			else {
				// new class name, read it and cache the mapping
				sClass = ArchiveString(sClass);
				m_ClassNameCache.put(intClass, sClass);
			}
		}
		return sClass;
	}

	/**
	 * Reads a class token through ArchiveClassName and, if the name is not qualified, prefixes the
	 * qualifier derived from this class's own name, so the result can be passed to Class.forName.
	 */
	String ReadObjectClassName() {
		String sClass = null;
		String sRetClass = null;
		sClass = ArchiveClassName(sClass);
		if (CGlobals.IsClassNameQualified(sClass)) {
			sRetClass = sClass;
		}
		else {
			sClass = new String(ClassNameQualifier() + sClass);
			sRetClass = sClass;
		}
		return sRetClass;
	}

	/**
	 * Derived from this archive's own runtime class name, so short names resolve into the same
	 * package as CArchive.
	 */
	String ClassNameQualifier() {
		return(CGlobals.GetClassNameQualifier((this.getClass()).getName()));
	}
}
