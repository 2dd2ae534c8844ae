/*
 * Tracks one selected category of user-defined formats, numbered 1 to 5, and maps it to a
 * contiguous range of global format IDs taken from FormatStartArray. The constructor selects
 * category 1, and getCategory later switches the selection, reading its format count from the
 * sheet's resources. getFormat turns a 1-based position within the selected category into a global
 * ID and fetches it through the format manager.
 */
package lotus.sheet;

final class UdfCategory
{
    
    UdfCategory(UdfFormatMgr udfformatmgr)
    {
        CategoryID = 0;
        FormatMgr = udfformatmgr;
        getCategory(1);
    }

    UdfCategory getCategory(int category)
    {
        // Out-of-range categories leave the current selection unchanged.
        if(category < 1 || category > 5)
            return this;
        CategoryID = category;
        StartFormatID = FormatStartArray[category - 1];
        // Throws NumberFormatException if the "cc" resource is not an integer.
        FormatCount = Integer.parseInt(getSheet().getSheetResourceString(new StringBuffer("cc").append(CategoryID).toString()));
        return this;
    }

    int getCategoryID()
    {
        return CategoryID;
    }

    int getCategoryID(int format)
    {
        // Find the category whose format ID range contains the given format
        int category;
        // For example, format 60 passes 55 <= 60 < 99, giving 3; formats below 1 or from 139 up
        // end the loop at 6.
        for(category = 1; category <= 5 && (format < FormatStartArray[category - 1] || format >= FormatStartArray[category]); category++);
        return category;
    }

    boolean isDate(int format)
    {
        if(getCategoryID(format) != 4)
            return false;
        else
            return true;
    }

    boolean isTime(int format)
    {
        if(getCategoryID(format) != 5)
            return false;
        else
            return true;
    }

    String getCategoryName()
    {
        return getSheet().getSheetResourceString(new StringBuffer("c").append(CategoryID).toString());
    }

    String getCategoryName(int category)
    {
        return getSheet().getSheetResourceString(new StringBuffer("c").append(category).toString());
    }

    UdfFormat getFormat(int format)
    {
        // Example: with category 2 selected, format 3 gives global ID 11 + 3 - 1 = 13.
        return FormatMgr.getFormat(StartFormatID + format - 1);
    }

    int getCategoryCount()
    {
        return 5;
    }

    int getFormatCount()
    {
        return FormatCount;
    }

    Sheet getSheet()
    {
        return FormatMgr.getSheet();
    }

    private UdfFormatMgr FormatMgr;
    private int CategoryID;
    private int StartFormatID;
    private int FormatCount;
    static final int CATEGORY_NUMBER = 1;
    static final int CATEGORY_CURRENCY = 2;
    static final int CATEGORY_ISOCURRENCY = 3;
    static final int CATEGORY_DATE = 4;
    static final int CATEGORY_TIME = 5;
    static final int CATEGORY_MIN = 1;
    static final int CATEGORY_MAX = 5;
    // First format ID of each category, indexed by category - 1
    static final int FormatStartArray[] = {
        1, 11, 55, 99, 123, 139, 141
    };
}
