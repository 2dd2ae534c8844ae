/*
 * Looks up @function categories, names, descriptions and explanations as sheet resource strings.
 * Callers pass zero-based categories and function indexes; AtFuncStartArray turns these into
 * one-based resource numbers. For the all-functions category an extra afs entry is read first and
 * its text is appended to the name, description or explanation prefix, while other categories
 * append the number itself.
 */
package lotus.sheet;

class AtfCategory {

   public AtfCategory(Sheet sheet)
   {
      this.sheet = sheet;
   }

   /**
    * The array holds CATEGORY_MAX entries, filled from keys afc1 through afc7, so position i holds
    * category i + 1.
    */
   public String[] getCategories()
   {
      String categories[];
      categories = new String[CATEGORY_MAX];
      for (int i = CATEGORY_MIN; i <= CATEGORY_MAX; i++) {
          categories[i-1] = sheet.getSheetResourceString("afc" + i);
      }
      return categories;
   }

   public String getCategoryName(int category)
   {
      // Shifts the zero-based category to the one-based resource key, so 0 reads afc1.
      category++;
      return sheet.getSheetResourceString("afc" + category);
   }

   public String[] getAtFuncNames(int category)
   {
      // Example: category 2 starts at 6 with 9 entries, reading afn6 through afn14; category 0
      // reads afs1 through afs21 and uses each result to build an afn key.
      int numfunc = AtFuncCountArray[category];
      int offset = AtFuncStartArray[category];

      String atFuncNames[] = new String[numfunc];
      for(int i = 0; i < numfunc; i++, offset++) {
	 // Add 1 to category to be compatible with file resources
	 if(category + 1 == CATEGORY_ALL) {
        String function = sheet.getSheetResourceString("afs" + offset);
		atFuncNames[i] = sheet.getSheetResourceString("afn" + function);
	 }
	 else {
           atFuncNames[i] = sheet.getSheetResourceString("afn" + offset);
	 }
      }
      return atFuncNames;
   }

   public String getAtFuncName(int category, int funcindex)
   {
      // The function index is relative to the category's start, so category 3 with index 2 gives
      // offset 17.
      int offset = AtFuncStartArray[category] + funcindex;
      String functionName;
      // Add 1 to category to be compatible with file resources
      if(category + 1 == CATEGORY_ALL) {
         String function = sheet.getSheetResourceString("afs" + offset);
                 functionName = sheet.getSheetResourceString("afn" + function);
      }
      else {
            functionName = sheet.getSheetResourceString("afn" + offset);
      }
      return functionName;
   }

   public String getAtFuncDescription(int category, int funcindex)
   {
      int offset = AtFuncStartArray[category] + funcindex;
      String description;
      // Add 1 to category to be compatible with file resources
      if(category + 1 == CATEGORY_ALL) {
        String function = sheet.getSheetResourceString("afs" + offset);
         description  = sheet.getSheetResourceString("afd" + function);
      }
      else {
            description = sheet.getSheetResourceString("afd" + offset);
      }
      return description;
   }

   public String[] getAtFuncExplanation(int category, int funcindex)
   {
      // Element 0 comes from the afe key and element 1 from the afeltwo key, both built the same
      // way as the name lookup.
      String explain[] = new String[2];
      int funcOffset = AtFuncStartArray[category] + funcindex;

      // the file resources are offset from 1
      // when the user called 0 based. Add 1
      // to be consistent
      // Add 1 to category to be compatible with file resources
      if(category + 1 == CATEGORY_ALL) {
         String function  = sheet.getSheetResourceString("afs" + funcOffset);
                 explain[0] = sheet.getSheetResourceString("afe" + function);
                 explain[1] = sheet.getSheetResourceString("afeltwo" + function);
      }
      else {
         explain[0] = sheet.getSheetResourceString("afe" + funcOffset);
         explain[1] = sheet.getSheetResourceString("afeltwo" + funcOffset);
      }

      return explain;
   }

   /**
    * One-based category numbers as used in resource keys; the lookup methods compare category + 1
    * against CATEGORY_ALL.
    */
   static final int CATEGORY_ALL =            1;
   static final int CATEGORY_CALENDAR =       2;
   static final int CATEGORY_FINANCIAL =      3;
   static final int CATEGORY_INFORMATION =    4;
   static final int CATEGORY_LOGICAL =        5;
   static final int CATEGORY_MATHEMATICAL =   6;
   static final int CATEGORY_STATISTICAL =    7;
   static final int CATEGORY_SUM =            8;

   /**
    * One-based function numbers matching the offsets in AtFuncStartArray, e.g. FV at 6 is the
    * first financial function.
    */
   static final int ATFUNCNAME_DATE =         1;
   static final int ATFUNCNAME_DAY =          2;
   static final int ATFUNCNAME_NONTH =        3;
   static final int ATFUNCNAME_TODAY =        4;
   static final int ATFUNCNAME_YEAR =         5;
   static final int ATFUNCNAME_FV =           6;
   static final int ATFUNCNAME_IRR =          7;
   static final int ATFUNCNAME_NPV =          8;
   static final int ATFUNCNAME_PAYMT =        9;
   static final int ATFUNCNAME_PMT =          10;
   static final int ATFUNCNAME_PV =           11;
   static final int ATFUNCNAME_SYD =          12;
   static final int ATFUNCNAME_TERM =         13;
   static final int ATFUNCNAME_YIELD =        14;
   static final int ATFUNCNAME_ERR =          15;
   static final int ATFUNCNAME_INFO =         16;
   static final int ATFUNCNAME_NA =           17;
   static final int ATFUNCNAME_IF =           18;
   static final int ATFUNCNAME_ROUND =        19;
   static final int ATFUNCNAME_AVG =          20;
   static final int ATFUNCNAME_SUM =          21;

   static final int CATEGORY_MIN =             CATEGORY_ALL;
   static final int CATEGORY_MAX =             CATEGORY_STATISTICAL;

   static final int ATFUNCNAME_MIN =           ATFUNCNAME_DATE;
   static final int ATFUNCNAME_MAX =           ATFUNCNAME_SUM;

   private Sheet sheet;
   // These two arrays must match and be indexed by category
   static final int AtFuncStartArray[] =
   {1,  1, 6, 15, 18, 19, 20, 21};
   static final int AtFuncCountArray[] =
   {21, 5, 9, 3,   1,  1,  2, 1};
}
