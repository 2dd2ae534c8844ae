package lotus.sheet;

import lotus.util.Debug;

final class OperatorInfo {
   //Constants

      /**
       * Operand instructions are numbered from 0 to (I_OPE-1)
       */
      static final short I_DCONSTANT = 0;  // real number constants
      static final short I_CREF      = 1;  // Cell reference
      static final short I_RREF      = 2;  // Range reference
      static final short I_RETURN    = 3;  // return
      static final short I_PRENS     = 4;  // parenthesis
      static final short I_ICONSTANT = 5;  // integer constants
      static final short I_STRING    = 6;  // strings
      static final short I_NCREF     = 7;  // Name Cell reference
      static final short I_NRREF     = 8;  // Name Range reference
      static final short I_NIREF     = 9;  // Name Integer reference
      static final short I_NNREF     = 10;  // Name cell/range reference
      static final short I_NSREF     = 11;  // Name string reference

      /**
       * Operator instructions are numbered from I_OPE
       */
  //Operators
      static final short I_OPE       = 16;  // Leading operator instruction code

                                      //                    Oper Arity
      static final short I_NEG   = 16;   // negative operator unary
      static final short I_PLU = 17; // addition         binary
      static final short I_MNS = 18; // subtraction      binary
      static final short I_MUL = 19; // multiplication   binary
      static final short I_DIV = 20; // division         binary
      static final short I_POW = 21; // power            binary
      static final short I_EQ  = 22; // equal to         binary
      static final short I_NE  = 23; // not equal        binary
      static final short I_LE  = 24; // less or equal    binary
      static final short I_GE  = 25; // greater or equal binary
      static final short I_LT  = 26; // less than       binary
      static final short I_GT  = 27; // greater than    binary
      static final short I_AND = 28; // logical and     binary
      static final short I_OR  = 29; // logical or      binary
      static final short I_NOT = 30; // logical not     unary
      static final short I_UPLU = 31; // unary plus     unary
      static final short I_CAT = 32; // string concatenation/union operator binary

  //At-formuas
      static final short I_FUN   = 42; // 101010 Leading function instruction code
      static final short I_NA    = 42; // 101010 NA
      static final short I_ERR   = 43; // 101011 ERR
      static final short I_ABS   = 44; // 101100 ABS
      static final short I_INT   = 45; // 101101 INT
      static final short I_SQRT  = 46; // 101110 SQRT
      static final short I_LOG   = 47; // 101111 LOG
      static final short I_LN    = 48; // 110000 LN
      static final short I_PI    = 49; // 110001 PI
      static final short I_SIN   = 50; // 110010 SIN
      static final short I_COS   = 51; // 110011 COS
      static final short I_TAN   = 52; // 110100 TAN
      static final short I_ATAN2 = 53; // 110101 ATAN2
      static final short I_ATAN  = 54; // 110110 ATAN
      static final short I_ASIN  = 55; // 110111 ASIN
      static final short I_ACOS  = 56; // 111000 ACOS
      static final short I_EXP   = 57; // 111001 EXP
      static final short I_MOD   = 58; // 111010 MOD
      static final short I_CHOOSE = 59; // 111011 CHOOSE
      static final short I_ISNA  = 60; // 111100 ISNA
      static final short I_ISERR = 61; // 111101 ISERR
      static final short I_FALSE = 62; // 111110 FALSE
      static final short I_TRUE = 63; // 111111 TRUE
      static final short I_RAND = 64; // 1000000 RAND
      static final short I_DATE = 65; // 1000001 DATE(y,m,d)
      static final short I_NOW  = 66; // 1000010 NOW
      static final short I_PMT  = 67; // 1000011 PMT
      static final short I_PV  = 68; // 1000100 PV
      static final short I_FV  = 69; // 1000101 FV
      static final short I_IF  = 70; // 1000110 IF(c,t,f)
      static final short I_DAY = 71; // 1000111 DAY(datetimestring)
      static final short I_MON = 72; // 1001000 MON(datetimestring)
      static final short I_YR  = 73; // 1001001 YR(datetimestring)
      static final short I_ROUND = 74; // 1001010
      static final short I_TIME  = 75; // 1001011 TIME(hours,mins,secs)
      static final short I_HOUR = 76; // 1001100 HOUR(datetimestring)
      static final short I_MINUTE = 77; // 1001101 MINUTE(datetimestring)
      static final short I_SECOND = 78; // 1001110 SECOND(datetimestring)
      static final short I_ISNUMBER  = 79; // 1001111 ISNUMBER(expr)
      static final short I_ISSTRING  = 80; // 1010000 ISSTRING(expr)
      static final short I_LENGTH = 81; // 1010001 LENGTH(str)
      static final short I_VALUE  = 82; // 1010010 VALUE(str)
      static final short I_FIXED  = 83; // 1010011 FIXED(num, decimal places, Boolean-flag)
      static final short I_MID = 84; // 1010100 MID(str, start, len)
      static final short I_CHR = 85; // 1010101 CHR(code)
      static final short I_ASCII = 86; // 1010110 ASCII(chr)
      static final short I_FIND = 87; // 1010111 FIND(find text, found in str, start)
      static final short I_DATEVALUE = 88; // 1011000 DATEVALUE(str)
      static final short I_SUM = 89; // 1011001 SUM(expr or range)
      static final short I_AVG = 90; // 1011010 AVG(expr or range)
      static final short I_COUNT = 91; // 1011011 COUNT(range)
      static final short I_MIN = 92; // 1011100 MIN (expr or range)
      static final short I_MAX = 93; // 1011101 MAX (expr or range)
      static final short I_VLOOKUP = 94; // 1011110 VLOOKUP(search, range, column offset)
      static final short I_NPV = 95; // 1011111 NPV(rate,v1,v2,...)
      static final short I_VAR = 96; // 1100000 VAR(expr or range)
      static final short I_STD = 97; // 1100001 STD(expr or range)
      static final short I_IRR = 98;  // 1100010 IRR(range,guess)
      static final short I_HLOOKUP = 99; // 1100011 HLOOKUP(search, range, row offset)
      static final short I_DSUM = 100; // 1100100 DSUM(input,offset,criteria)
      static final short I_DAVG = 101; // 1100101 DAVG(input,offset,criteria)
      static final short I_DCNT = 102; // 1100110 DCNT(input,column,criteria)
      static final short I_DMIN = 103; // 1100111 DMIN(input,column,criteria)
      static final short I_DMAX = 104; // 1101000 DMAX(input,column,criteria)
      static final short I_DVAR = 105; // 1101001 DVAR(input,column,criteria)
      static final short I_DSTD = 106; // 1101010 DSTD(input,column,criteria)
      static final short I_INDEX = 107; // 1101011 INDEX(range,c,r)
      static final short I_TODAY = 108; // 1101100 TODAY()
      static final short I_IMAGE = 109; // 1101101 IMAGE(filename)
      static final short I_IMAGEURL = 110; // 1101110 IMAGEURL(name, url)
      static final short I_AUDIO = 111; // 1101111 AUDIO(filename,format,delivery)
      static final short I_LNERVOUS= 112; // 1110000 LNERVOUS(x)
      static final short I_RNERVOUS= 113; // 1110001 RNERVOUS(x)
      static final short I_NERVTEXT= 114; // 1110010 NERVTEXT(x)
      static final short I_PAYMT= 115; // 1110011 PAYMT(dep, low, high, #pmt, inc, start mon)
      static final short I_SYD =  116; // 1110100 SYD(cost, salvage, life, period)
      static final short I_TERM =  117; // 1110101 TERM(rate, total, paymt)
      static final short I_YIELD =  118; // 1110110 YIELD(years,price,mat,coup,redemption, rate)
      static final short I_INFO = 119; // 1110111 INFO(str)
      static final short I_USERFUN = 120; // 1111000 user defined function in a class
      /**
       * This equals I_USERFUN, so user functions take the last slot in both function tables.
       */
      static final short I_MAXOP = 120; // 1111000 Max operator/function instruction code

  // at functions arglists - flags for variable length, repeating last type
  // and the number of required args

      private static short ARGLIST_IS_VARIABLE   = 0x0010;	// arglist is of variable length
      private static short ARGLIST_IS_REPEATING  = 0x0020;	// arglist repeat last type
      /**
       * The low four bits hold the required argument count, so a count is at most 15.
       */
      static final short ARGLIST_NUM_REQUIRED_MASK = 0x000F;

      /**
       * For a table function, info 0x03 gives 3, while info 0x13 gives NARGS_VARIABLE because bit
       * 0x10 is set.
       */
      static final int requiredArgs(int opinfo) {
	  if (opinfo == I_USERFUN) return NARGS_VARIABLE;
	  // opinfo must lie from I_FUN to I_MAXOP. A lower code gives a negative index and throws.
	  char info = AtfuncInfo[opinfo - I_FUN];
          if ((info & ARGLIST_IS_VARIABLE) == ARGLIST_IS_VARIABLE) {
	      return NARGS_VARIABLE;
          }
          return info & ARGLIST_NUM_REQUIRED_MASK;
      }

      static final boolean isRepeating(char info) {
          if ((info & ARGLIST_IS_REPEATING) == ARGLIST_IS_REPEATING) {
	      return true;
          }
          return false;
      }

      static final boolean isVariable(char info) {
          if ((info & ARGLIST_IS_VARIABLE) == ARGLIST_IS_VARIABLE) {
	      return true;
          }
          return false;
      }

      // pairs of function name and argument type list; function pairs start at I_FUN
      private static final String fTable[] = {
            "NA", "", "ERR", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "NN",
            "", "", "", "", "", "", "", "", "", "NN", "", "NNN",
            "ISNA", "E", "ISERR", "E", "", "", "", "", "", "", "DATE", "NNN",
            "", "", "PMT", "NNN", "PV", "NNN", "FV", "NNN", "IF", "NNN", "DAY", "N",
            "MONTH", "N", "YEAR", "NN", "ROUND", "NN", "", "NNN", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "NN",
            "", "NNN", "", "", "", "", "", "NNN", "", "", "SUM", "E",
            "AVG", "E", "", "", "", "", "", "", "", "", "NPV", "NRN",
            "", "", "", "", "IRR", "NR", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "TODAY", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "PAYMT", "NNNNN", "SYD", "NNNN", "TERM", "NNN", "YIELD", "NNNNNNN", "INFO", "N",
            "", ""};

  // argument info flags per function, indexed from I_FUN: the number of required args, with
  // ARGLIST_IS_VARIABLE and ARGLIST_IS_REPEATING
  private static final char AtfuncInfo[] = {
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x01, 0x00, 0x00, 0x00, 0x03,
        0x00, 0x03, 0x03, 0x03, 0x03, 0x01, 0x01, 0x11, 0x02, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x31,
        0x31, 0x00, 0x00, 0x00, 0x00, 0x12, 0x00, 0x00, 0x02, 0x00, 0x00, 0x00,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x00, 0x13, 0x04, 0x03, 0x14, 0x01, 0x00};

  /**
   * Returns the name of the function as in the language. Returns
   * <code>null</code> if the opcode is below I_FUN.
   * @param operator The code of the operator or function.
   */
  static final String getFunctionName(short operator) {
    if (operator < I_FUN) {
      return null;
    } else {
      // For example, I_SUM (89) reads fTable[94], which is "SUM".
      return fTable[(operator - I_FUN) * 2];
    }
  }


      /**
       * -1 lies outside the 0 to 15 range of the count mask, so it cannot clash with a real count.
       */
      static final short NARGS_VARIABLE = -1;

      static final String getArgTypeList(int opinfo, Atfunction userAtfunc) {
          if (opinfo != I_USERFUN) {
	      // This is the slot after the name that getFunctionName reads, holding the type list.
	      return  fTable[((opinfo - I_FUN)<<1) + 1];
          }
          // userAtfunc must be non-null when opinfo is I_USERFUN.
          return userAtfunc.getArgList();
      }

      static final char getAtfuncInfo(int opinfo, Atfunction userAtfunc) {
          if (opinfo != I_USERFUN) {
	      return AtfuncInfo[opinfo - I_FUN];
          }
          int x = userAtfunc.getArgInfo();
          // A user function is always treated as variable length, whatever its own flags say.
          return (char)(x | ARGLIST_IS_VARIABLE);
      }

      /**
       * Any failure, such as an index past a non-repeating list or a missing userAtfunc, yields
       * '?'.
       */
      static final char getArgType(int opinfo, int which, Atfunction userAtfunc) {
          try {
            String argtypes = getArgTypeList(opinfo, userAtfunc);
            char atfuncinfo = getAtfuncInfo(opinfo, userAtfunc);
	      // repeating arglists reuse the last type for extra arguments
	      if( ! isRepeating(atfuncinfo) ||
		  which < argtypes.length() ) {
                  return argtypes.charAt(which);
              }
	      // For example, a repeating list "NR" with which = 5 gives 'R'.
	      return argtypes.charAt(argtypes.length() - 1);
          }
	  catch (Exception e) {
              return '?';
	  }
      }


  /**
   * t.strIndex must point at the first char of the name. On a match it is moved past the name. If
   * nothing matches, opcode stays 0 and t.strIndex is unchanged.
   */
  static final AtfuncParse parseAtfunc(IndexedString t) {
      String source	= t.str.toString();
      int start		= t.strIndex;
      // If every remaining char is a letter or digit, the name runs to the end of the string.
      int namelen	= source.length()-start;

      AtfuncParse parse = new AtfuncParse();
      parse.opcode	= 0;

      for (int i = start ; i < source.length() ; i++ ) {
          if( ! Character.isLetterOrDigit(source.charAt(i)) ) {
              namelen = i - start;
              break; // found end of alpha chars - parse on those up to here...
          }
      }

      for (int i = 0 ; i < fTable.length ; i += 2 ) {
          String tempstr	= fTable[i];
          int nameLength	= tempstr.length();

          // Equal lengths force a whole-name match, so "SUMX" does not hit SUM. Case is ignored.
          if (nameLength == namelen &&
	      tempstr.regionMatches(true, 0, source, start, nameLength)){
              //@func opcode is index for table/2 + function code offset
              parse.opcode = (short)((i/2) + I_FUN);
	      t.strIndex += nameLength;
              break;
          }
      }

      // 0 means not found here, since no function code is below I_FUN.
      if( parse.opcode == 0 ) {
          // try loading user atfunction from class of same name

          String funcName = source.substring(start, namelen+start);
	  try {
	      // The class must be in lotus.sheet, have an accessible no-argument constructor and be an
	      // Atfunction. A wrong type is caught by the general handler and leaves opcode 0.
	      parse.userAtfunc = (Atfunction)Class.forName("lotus.sheet." + funcName).newInstance();
	      parse.opcode     = I_USERFUN;
              parse.userAtfuncName  = funcName;
	      t.strIndex      += funcName.length();
	  }
	  catch (InstantiationException e) {
	      Debug.println("instantiation " + e.toString());
	  }
	  catch (IllegalAccessException e) {
	      Debug.println("illefal access " + e.toString());
	  }
	  catch (ClassNotFoundException e) {
	      Debug.println("classnotfound " + e.toString());
	  }
	  catch (Exception e) {
	      Debug.println("general exception " + e.toString());
	  }
      }
      return parse;
  }

  static final boolean isOperator(short op) {
    // Codes 16 to 41 count, including 33 to 41, which have no constant in this class.
    return ((op >= OperatorInfo.I_OPE) && (op < OperatorInfo.I_FUN));
  }

  static final int countRequiredOperands(short op) {
    // Operators default to two operands. The unary ones and I_PRENS take one.
    int req = 2;

    switch (op) {
    case OperatorInfo.I_PRENS:
    case OperatorInfo.I_NEG:
    case OperatorInfo.I_NOT:
    case OperatorInfo.I_UPLU:
      req = 1;
      break;
    }

    // This may return NARGS_VARIABLE (-1) for variable-length functions, including I_USERFUN.
    if (op >= OperatorInfo.I_FUN) req = OperatorInfo.requiredArgs(op);
    return req;
  }
}
