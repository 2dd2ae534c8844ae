package lotus.wp;

import javax.infobus.ArrayAccess;
import javax.infobus.ImmediateAccess;

/** ArrayRecordMan defines a record manager on the top of an
javax.infobus.ArrayAccess object
 
  * @see javax.infobus.ArrayAccess
  *
  */
public class ArrayRecordMan implements IRecordMan {
	/** Status code **/
	boolean cOK;

	/** Row in the data set **/
	int cRow;

	/** Dimensions of the data set **/
	int cDims[];

	/** Cached field names **/
	String cFieldNames[];

	/** The data **/
	ArrayAccess cTheData;

	/** Initialize the ArrayRecordMan with the given ArrayAccess object
	 @param dataToUse ArrayAccess object to manage **/
	public ArrayRecordMan(ArrayAccess dataToUse)
		{
		Init(dataToUse);
		}

	/** Coordinates (row, column) of the current data item **/
	int cXY[];

	/**
	 Default constructor ArrayRecordMan.  You must call Initialize() before using
	 */
	public ArrayRecordMan()
		{
		cTheData = null;
		}


	void Init(ArrayAccess dataToUse)
		{
		cTheData = dataToUse;
		// The dimensions are read once here, so a data set that changes size later is not seen;
		// cDims[0] is the row count and cDims[1] the column count.
		cDims = cTheData.getDimensions();
		// Row 0 holds the field names, so the first NextRecord call moves to row 1, the first data
		// row.
		cRow = 0;

		//
		//We have a 2D array
		//
		cXY = new int[2];
		// cOK gates both NextRecord and GetField, so a data set with no columns yields no records
		// and every field lookup returns null.
		cOK = FindFieldNames();

		}

	//////////////////////////
	//Private methods
	//////////////////////////

	/**
	Scan the first row of data looking for field names
	@return true if at least one field name was found
	*/
	boolean FindFieldNames()
		{
		int i;
		cXY[0] = 0;
		// One name per column; a column whose header cell is not an ImmediateAccess gets an empty
		// name rather than null.
		cFieldNames = new String[cDims[1]];

		for (i=0;i<cFieldNames.length;i++)
			{
			cXY[1] = i;
			cFieldNames[i] = GetDataItem(cTheData.getItemByCoordinates(cXY));
		 	}

		// After the loop i equals the column count, so this is false only when there are zero
		// columns.
		if (i <= 0)
			return false;
		return true;
		 }

	/** Convenience routine - convert from a String field name to an integer
	@param nameToFind String field name
	@return int column index**/
	int WhichCol( String nameToFind)
		{
		int i;

		// Matching ignores case, and the first matching column wins when two headers share a name.
		for (i=0;i<cFieldNames.length;i++)
			if (nameToFind.equalsIgnoreCase(cFieldNames[i]))
				return i;
		return -1;
		}

	/**
	 Convenience routine - perform String conversion on data item
	@param theItem The data item
	@return String version of item **/
	String GetDataItem (Object theItem)
		{
		// Items that are null or not ImmediateAccess come back as an empty string, never null.
		String result = "";

		if (theItem != null &&
			theItem instanceof ImmediateAccess)
			result = ((ImmediateAccess) theItem).getValueAsString();

		return result;
		}

	//////////////////////////
	//Public methods
	//////////////////////////

	/** Advance to the next record in the data set
	 @return true if the next record is accessible **/
	public boolean NextRecord()
		{
		// The row is advanced even when the result is false, so repeated calls past the end keep
		// counting upward.
		cRow++;

		// GetField reads whichever row is held here, so it must be called after NextRecord has
		// returned true.
		cXY[0] = cRow;

		if (cOK==true &&
			cRow < cDims[0])
			{
		 	return true;
		 	}
		return false;
		}

	/**
	 Return the field names
	 @return String array of field names
	 **/
	public String[] GetFieldNames()
		{
		return cFieldNames;
		}


	/** Retrieve the contents of the field, situated within the column given by
	 ColName of the current record. If the field cannot be found, return null.
	@param ColName Name of he field to retrieve
	@return Value of field **/
	public String GetField(String ColName)
		{
		int    colidx;

		if (cOK)
			{
			colidx = WhichCol(ColName);

			if (colidx != -1)
				{
				cXY[1] = colidx;
				return  GetDataItem(cTheData.getItemByCoordinates(cXY));
				}
			}

		return null;
		}

	/**
	 Initializes the record manager with the given data, reading the field
	 names from its first row. Must call this routine before calling
	 anything else.
	@param sourceData The data (should be an ArrayAccess)
	@return Routine success or failure
	**/
	public boolean Initialize(Object sourceData)
		{
		if (sourceData instanceof ArrayAccess)
			{
			Init((ArrayAccess) sourceData);
			return true;
		 	}
		return false;
		}

	}
