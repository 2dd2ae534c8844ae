package lotus.jdbc;

/**
 * DebugContext defines a simple interface for debug output.
 * It supports several levels of verbosity.
 *
 */
interface DebugContext
{
   /**
    * no debug output
    */
   final static int LEVEL_NONE = 0;
               
   /**
    * normal error messages
    */
   final static int LEVEL_ERROR = 1;
       
   /**
    * exceptions
    */
   final static int LEVEL_EXCEPTION = 2;
       
   /**
    * top-level operations
    */
   final static int LEVEL_OP = 3;
       
   /**
    * subops of top-level operations
    */
   final static int LEVEL_SUBOP = 4;
       
   /**
    * all debug output
    */
   final static int LEVEL_DETAIL = 5;
    
   /**
    * array of strings for debug levels
    */
   final static String levelName[] =  
   { 
      "none",
      "error", 
      "exception", 
      "op", 
      "subop",
      "detail" 
   };
      
   /**
    * enables/disables debug output
    *
    * @return   true if debugging is enabled
    */
   boolean debugEnabled();
   
   /**
    * Outputs a debug message and a line return
    *
    * @param   nDebugLevel   at what level to print this message - if this is <= the current
    *                        verbosity level, the message will be printed
    */
   void debugOut(int nDebugLevel, String pszMessage, boolean bDumpStackTrace);
   
}
