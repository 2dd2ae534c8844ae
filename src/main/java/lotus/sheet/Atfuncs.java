/*
 * Answers the info function: the query name is matched case-insensitively against resource strings
 * afi0 through afi7, and the index of the first match picks the result.
 */
package lotus.sheet;

class Atfuncs{

   static Object info(String funcName, Sheet sheet)
   {
      int i;
      for(i = 0; i < MAX_ATINFO_PARAMS; i++) {
	 if(funcName.equalsIgnoreCase(
	    sheet.getSheetResourceString("afi" + i))) {
	    break;
        }
      }
      // With no match the loop leaves i at MAX_ATINFO_PARAMS, which falls to the default and
      // yields the error object; the worksheet size query returns 0.
      switch(i) {
      case ATINFO_ORIGIN: return sheet.getWaffle().getOrigin().toString();
      case ATINFO_SELECTION: return sheet.getWaffle().getSelectionRange().toString();
      case ATINFO_WORKSHEETSIZE:
      {
         return new Double(0);
      }

      case ATINFO_MEMAVAIL: {
        // Memory figures come from the runtime in bytes and are returned as Double values, unlike
        // the string results of the other queries.
        Runtime rt = Runtime.getRuntime();
        long lv = rt.freeMemory();
        return new Double(lv);
      }

      case ATINFO_TOTMEM: {
        Runtime rt = Runtime.getRuntime();
        long lv = rt.totalMemory();
        return new Double(lv);
      }

      case ATINFO_RELEASE:
        return "1.0";

      case ATINFO_JAVAVER:
        return System.getProperty("java.version");

      case ATINFO_JAVACLASSVER:
        return System.getProperty("java.class.version");

      default:
	return ValueUtil.OBJECT_ERR;
      }
   }

   private static final int ATINFO_ORIGIN =         0;
   private static final int ATINFO_SELECTION =      1;
   private static final int ATINFO_WORKSHEETSIZE =  2;    
   private static final int ATINFO_MEMAVAIL =       3;
   private static final int ATINFO_TOTMEM =         4;
   private static final int ATINFO_RELEASE =        5;
   private static final int ATINFO_JAVAVER =        6;
   private static final int ATINFO_JAVACLASSVER =   7;
   private static final int MAX_ATINFO_PARAMS =     8;

}
