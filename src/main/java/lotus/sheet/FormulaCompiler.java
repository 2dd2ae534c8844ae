package lotus.sheet;

import java.util.Vector;

final class FormulaCompiler
{
    FormulaCompiler(CellArray com)
    {
	CA = com;

	m_OpcodeBufferSize = MAX_OPCODES;
	m_Opcodes = new short[m_OpcodeBufferSize];
	m_iOpcode = 0;

	m_Operands = new Vector(INIT_OPERANDS);
	m_UserAtfuncs = new Vector(INIT_USERATFUNCS);

	m_bEvaluateERR = false;
    }

    // Compile the formula.
    Formula compileFormula(Cell baseCC, IndexedString expr)
    {
	return compileFormula(baseCC, expr, false);
    }
    Formula compileFormula(Cell baseCC, IndexedString expr, boolean bIgnoreERR)
    {
	// Save enough so that we don't have to pass it all over the
	// place.
	this.baseCC = baseCC;

	// Clear information about the formula.
	m_iOpcode = 0;
	m_Operands.removeAllElements();
	m_UserAtfuncs.removeAllElements();

	// An error during formula evaluation is reasonable. If the
	// expression contains and expression of the form "ERR.*", we
	// must know that and handle it appropriately.
	m_bEvaluateERR = bIgnoreERR;

	// Push a marker onto the syntax stack so as to mark the
	// beginning of the syntax stack.
	m_SStackPtr=0;
	// The value 15 marks the bottom of the syntax stack. Rule 0 expects exactly a marker, an
	// operand (254) and an end (16) at indices 1 to 3, so the stack pointer is 3.
	pushSyntax(15);

	// Match tokens until there are no more. The token procedure
	// will fill in the syntax stack.
	int rv;
	// Each call to token() pushes at most one operator or function, or, when the input runs out,
	// an end code of 16. syntax() then reduces as far as it can before the next token is read.
	while ( (rv = token(expr)) == 0 ) {
	    // Syntax analysis will do anything it can on the current
	    // stuff in the syntax stack.
	    switch (syntax()) {
	        case ERROR:
		    return null;

	        case DONE:
		    // Only the first m_iOpcode opcodes are used; the Formula constructor copies them out
		    // because this buffer is reused on the next compile.
		    return new Formula(m_Opcodes, m_iOpcode, m_Operands, m_Operands.size());

	        default:
		    break;
	    }
	}
	// If the input runs out before the grammar reduces to DONE, or a token fails, there is no
	// formula.
	return null;
    }

    // Simply add a syntax action onto the stack.
    private final void pushSyntax(int syntaxCode) { m_SStack[m_SStackPtr++] = syntaxCode; }

    // Unary and binary precedences
    private static int uprec[] =
	{ 6, 6, -1, -1, -1, -1, -1, -1, -1, -1, -1,
	  -1, -1, 2, -1 
	};

    private static int bprec[] =
	{ 4, 4, 5, 5, 7, 3, 3, 3, 3, 3, 3,
	  1, 1, -1, 1
	};

    // Values to be used for unary operators in the formula.
    private static int uop[] =
	{ 31, 16, -1, -1, -1, -1, -1, -1, -1, -1, -1,
	  -1, -1, 30, -1
	};

    // Values to be used for binary operators in the formula.
    private static int bop[] =
	{ 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27,
	  28, 29, -1, 32
	};

    // Status codes returned by various operations.
    private static final int ERROR   = -1;
    private static final int DONE    = 0;
    private static final int MORE    = 1;
    private static final int MATCH   = 2;
    private static final int NOMATCH = 3;
    private static final int ERR_SSFULL = 4;
    private static final int ERR_CBFULL = 5;

    // Part of the syntax stack handling. Basically, we store things
    // onto the stack.
    private final int spush(int code)
    {
	// The pre-increment leaves index 0 unused after pushSyntax has written there, so pushSyntax
	// always writes slot 0 and spush starts at slot 1.
	if (++m_SStackPtr >= 100) return ERR_SSFULL;
	m_SStack[m_SStackPtr] = code;
	return 0;
    }

    // Used to recover space used on the syntax stack.
    private final void spopn(int count)
    {
	m_SStackPtr -= count;
    }

    // Used to ensure that we don't store more opcodes than our opcode
    // buffer will hold.
    private final int cbcheck()
    {
	// The check leaves 8 free slots after each put, so a single token can write up to 4 shorts
	// without any further bounds check in between.
	if (m_iOpcode >= m_OpcodeBufferSize - 8) return ERR_CBFULL;
	return 0;
    }

    // Used to put a token opcode into the opcode buffer.
    private final int cputc(short cval)
    {
	m_Opcodes[m_iOpcode++] = cval;
	return cbcheck();
    }

    // Used to put a short int into the opcode buffer.
    private final int cputi(int ival)
    {
	m_Opcodes[m_iOpcode++] = (short)(ival & 0xFFFF);
	return cbcheck();
    }

    // Confirm an argument list.
    private final boolean checkarg(int top, int done)
    {
	// An entry on the stack packs the token in its low byte and, for functions, the count of
	// commas seen so far in the next byte. Rule 1 adds 256 for each separator.
	int token = top&0xff;
	int count = (top>>8)&0xff;

	if (token < 42) return true;

	Atfunction userAtfunc = null;
	if (token == 120)
	    userAtfunc = ((AtfuncParse)m_UserAtfuncs.lastElement()).userAtfunc;
	int arg_type = OperatorInfo.getArgType(token, count, userAtfunc);
	switch (arg_type) {
	case 'N':
	    // The value 254 marks a value operand and 255 a range operand. 'N' rejects a value
	    // operand, 'E' rejects both kinds, and 'R' rejects a range.
	    if (done == 254) return false;
	    break;

	case 'E':
	    if (done >= 254) return false;
	    break;

	case 'R':
	    if (done == 255) return false;
	    break;

	case '?':
	default:
	    break;
	}

	return true;
    }

    // Does the string at the current index match the format [0-9]*: ,
    // which tells us how to interpret possibly ambiguous characters?
    private final boolean isprefix(IndexedString format)
    {
        int i = format.strIndex;
	while (true) {
	    if (!format.isValidIndex(i)) return false;
	    char ch = format.charAtIndex(i++);
	    if (ch == ':') return true;
	    if (ch < '0' || ch > '9') return false;
	}
    }

    // Match @ crap.
    private final int tokenfun(IndexedString format)
    {
	// If this character is not '@', return -1, which the caller treats as no match, and the index
	// is left where it was.
	if (format.str.charAt(format.strIndex) != '@') return -1;
	format.strIndex++;

	AtfuncParse pa = OperatorInfo.parseAtfunc(format);
	if (pa.opcode == OperatorInfo.I_USERFUN) m_UserAtfuncs.addElement(pa);

	return pa.opcode;
    }

    // Match a numeric literal.
    private final int tokenlit(IndexedString format)
    {
	int rv;
	if ((rv = spush(254)) != 0) return rv; // pushop

	double dval;
	if (ValueUtil.isERR(dval=Format.stod(format, false))) return 1;

	// Integer literals get opcode 5 and other numbers opcode 0; both take their value from the
	// operand list.
	if (ValueUtil.isInteger(dval, Integer.valueOf("0")) == 1){
	    if ((rv = cputc(OperatorInfo.I_ICONSTANT)) != 0) return rv;
	} else {
	    if ((rv = cputc(OperatorInfo.I_DCONSTANT)) != 0) return rv;
	}

	m_Operands.addElement(Double.valueOf(dval)); 

	return 0;
    }

    // Match a string literal.
    private final int tokenslit(IndexedString format)
    {
	int rv;
	if ((rv = spush(254)) != 0) return rv; // pushop
	if ((rv = cputc(OperatorInfo.I_STRING)) != 0) return rv;

	String buffer;
	int sptr;
	int eptr;
	// The scan starts just after the opening quote. There is no escape handling, so the first
	// quote ends the string.
	for (eptr = sptr = (format.strIndex + 1); ; eptr++) {
	    // The end of the text ends an unterminated literal.
	    char ch = eptr < format.str.length() ? format.str.charAt(eptr) : '\0';
	    if (ch == '\"') {
		char[] dst = new char[eptr-sptr];
		format.str.getChars(sptr, eptr, dst, 0);
		buffer = new String(dst);
		break;
	    } else if (ch == '\0') {
		format.strIndex = eptr;
		return 1;
	    }
	}
	m_Operands.addElement(buffer); 
	format.strIndex = eptr + 1;

	return 0;
    }

    // Match A80 or $A$80, etc.
    private final int tokenvar(IndexedString format)
    {
	int rv;

	int col = baseCC.column;
	int row = baseCC.row;
	int sheet = baseCC.sheet;

	Range range = new Range();
	// A result of 1 means a multi-cell range, which is stored as an operand. Otherwise a single
	// cell is written inline as opcode 1 followed by column, row and sheet.
	if ((rv = srange.Srange(format, col, row, sheet, range, false, false, 0)) < 0)
	    return 1;
	else if (rv == 1) {
	    if ((rv = spush(255)) != 0) return rv;
	    if ((rv = cputc(OperatorInfo.I_RREF)) != 0) return rv;
	    m_Operands.addElement(range);
	} else {
	    if ((rv = spush(254)) != 0) return rv;
	    if ((rv = cputc(OperatorInfo.I_CREF)) != 0) return rv;
	    if ((rv = cputi(range.TopLeft.column)) != 0) return rv;
	    if ((rv = cputi(range.TopLeft.row)) != 0) return rv;
	    if ((rv = cputi(range.TopLeft.sheet)) != 0) return rv;
	}

	return 0;
    }

    // Matching named ranges.
    private final int tokenname(IndexedString format)
    {
	int rv;

	Range range = srange.ParseName(format, this.baseCC, true, CA.NamedRanges);

	if (range == null) {
	    if (m_bEvaluateERR && format.str.toString().regionMatches(false,
		format.strIndex, ERRSTR, 0, ERRSTR.length())){
		// The ERR is accepted only at the end of the text or before a delimiter, so a name that
		// merely starts with ERR is not taken as it.
		if (format.str.length() == (format.strIndex+ERRSTR.length()) ||
		        srange.isdelim(format.str.charAt(format.strIndex+ERRSTR.length()), false)){
		    if ((rv = spush(254)) != 0) return rv;
		    if ((rv = cputc(OperatorInfo.I_CREF)) != 0) return rv;
		    // An ERR reference is encoded as a cell reference with column -1 and row and sheet 0.
		    if ((rv = cputi(-1)) != 0) return rv;
		    if ((rv = cputi(0)) != 0) return rv;
		    if ((rv = cputi(0)) != 0) return rv;
		    format.strIndex += ERRSTR.length();
		    return 0;
		}
	    }
	    return 1;
	} else {
	    // A single-cell name becomes a cell reference, anything
	    // larger a range operand.
	    if (range.TopLeft.equals(range.BottomRight)){
		if ((rv = spush(254)) != 0) return rv;
		if ((rv = cputc(OperatorInfo.I_CREF)) != 0) return rv;
		if ((rv = cputi(range.TopLeft.column)) != 0) return rv;
		if ((rv = cputi(range.TopLeft.row)) != 0) return rv;
		if ((rv = cputi(range.TopLeft.sheet)) != 0) return rv;
	    }else{
		if ((rv = spush(255)) != 0) return rv;
		if ((rv = cputc(OperatorInfo.I_RREF)) != 0) return rv;
		m_Operands.addElement(range);
	    }
	}

	return 0;
    }

    // Match a binary/unary operator
    private final int tokenop(IndexedString format)
    {
	for (int i=0; i<=lotus.sheet.Syntax.otable.length; i++) {
	    if (lotus.sheet.Syntax.otable[i] == null)
		break;
	    if (lotus.sheet.Syntax.otable[i].regionMatches(true, 0,new String(format.str.toString()),format.strIndex,lotus.sheet.Syntax.otable[i].length())) {
		format.strIndex += lotus.sheet.Syntax.otable[i].length();
		return lotus.sheet.Syntax.ootable[i];
	    }
	}

	return -1;
    }

    // Match a token. This relies on the other matching work done thus
    // far.
    private final int token(IndexedString format)
    {
	int rv;
	while ((format.strIndex < format.str.length()) && format.str.charAt(format.strIndex) == ' ')
	    format.strIndex++;

	while (format.hasIndexedChar()) {
	    char ch = format.charAt();
	    switch (ch) {
	    case '"':
		if (tokenslit(format) != 0) return 1;
		break;

	    case '.':
	    case '0':
	    case '1':
	    case '2':
	    case '3':
	    case '4':
	    case '5':
	    case '6':
	    case '7':
	    case '8':
	    case '9':
		// A run of digits followed by ':' is a sheet prefix such as 1:A1, so it is parsed as a
		// reference instead of a number.
		if (isprefix(format) != false) {
		    if (tokenvar(format) != 0) return 1;
		    break;
		}
		if (tokenlit(format) != 0) return 1;
		break;

	    default:
		int i;
		if ((i = tokenop(format)) >= 0) {
		    if ((rv = spush(i)) != 0) return rv;
		    return 0;
		}
		if ((i = tokenfun(format)) > 0) {
		    // A function that takes no arguments is emitted at once as a finished operand, and the
		    // scan goes on within the same token() call.
		    if (OperatorInfo.requiredArgs(i) == 0) {
			if ((rv = cputc((short) i)) != 0) return rv;
			if ((rv = spush(254)) != 0) return rv;
			continue;
		    }
		    if ((rv = spush(i)) != 0) return rv;
		    return 0;
		}
		// A name is tried only after the reference parse fails.
		if ((i = tokenvar(format)) > 0)
		    if (tokenname(format)>0) return 1;
		break;
	    }

	    if (format.strIndex >= format.str.length()) break;
	}

	if ((rv = spush(16)) != 0) return rv;
	return 0;
    }

    // Syntax rule.
    private final int rule(int rulenum)
    {
	int rv;

	switch (rulenum) {
	case 0: // MOO
	    if (! (m_SStackPtr == 3
			    && m_SStack[m_SStackPtr] == 16
			    && m_SStack[m_SStackPtr-1] == 254)) return NOMATCH;
	    if ((rv = cputc(OperatorInfo.I_RETURN)) != 0) return rv; // moo
	    break;

	case 1: // EXT
	    if (! (m_SStackPtr >= 4
			    && (m_SStack[m_SStackPtr] == 19
				|| m_SStack[m_SStackPtr] == 20)
			    && m_SStack[m_SStackPtr-1] >= 254
			    && m_SStack[m_SStackPtr-2] == 17)) return NOMATCH;
	    // checkarg returns true when the argument is acceptable, so this branch fires on a valid
	    // argument.
	    if (checkarg(m_SStack[m_SStackPtr-3], m_SStack[m_SStackPtr-1]) != false)
		return ERROR;
	    m_SStack[m_SStackPtr-3] += 256;
	    spopn(2);
	    return MATCH;

	case 2: // FUN
	    if (! (m_SStackPtr >= 4
			    && m_SStack[m_SStackPtr] == 18
			    && m_SStack[m_SStackPtr-1] >= 254
			    && m_SStack[m_SStackPtr-2] == 17)) return NOMATCH;
	    if ((m_SStack[m_SStackPtr-3]&0xff) >= 254) return ERROR;
	    else if ((m_SStack[m_SStackPtr-3]&0xff) < OperatorInfo.I_FUN) {
		m_SStack[m_SStackPtr-2] = m_SStack[m_SStackPtr-1];
		spopn(2);
		if ((rv = cputc(OperatorInfo.I_PRENS)) != 0) return rv; // unary +
		return MATCH;
	    } else if (checkarg(m_SStack[m_SStackPtr-3], m_SStack[m_SStackPtr-1]) != false)
		return ERROR;
	    else {
		if ((rv = cputc(
			(short) (m_SStack[m_SStackPtr-3]&0xff))) != 0) return rv; //function
		if ((short) (m_SStack[m_SStackPtr-3]&0xff) == OperatorInfo.I_USERFUN)
		{
		    m_Operands.addElement(((AtfuncParse)m_UserAtfuncs.lastElement()).userAtfuncName);
		    m_Operands.addElement(((AtfuncParse)m_UserAtfuncs.lastElement()).userAtfunc);
		    m_UserAtfuncs.removeElementAt(m_UserAtfuncs.size()-1);
		}
		// The packed comma count plus one gives the number of arguments: two separators plus one
		// means 3.
		int count=(m_SStack[m_SStackPtr - 3]>>8)+1;

		int sc = OperatorInfo.requiredArgs(m_SStack[m_SStackPtr-3]&0xff);
		// A result of -1 means a variable number of arguments, so the count is written after the
		// opcode. Otherwise the count must equal the fixed arity.
		if (sc == -1) {
		    if ((rv = cputc((short) count)) != 0) return rv; //argcount
		} else if (sc != count) return ERROR;

		m_SStack[m_SStackPtr-3] = 254;
		spopn(3);
	    }
	    return MATCH;

	case 3: // BIN
	    if (! (m_SStackPtr >= 4
			    && m_SStack[m_SStackPtr] < 254
			    && m_SStack[m_SStackPtr-1] == 254
			    && m_SStack[m_SStackPtr-2] < 254
			    && m_SStack[m_SStackPtr-2] < 15)) return NOMATCH;
	    int prec;
	    if (m_SStack[m_SStackPtr-3] >= 254)
		prec = bprec[m_SStack[m_SStackPtr-2]];
	    else
		prec = uprec[m_SStack[m_SStackPtr-2]];
	    if (prec == -1) return ERROR;
	    // Reduction waits while the following binary operator binds tighter, which gives
	    // precedence, for example 1+2*3.
	    if (m_SStack[m_SStackPtr] < 15) {
		int nextPrec;
		if ((nextPrec = bprec[m_SStack[m_SStackPtr]]) == -1) return ERROR;
		if (prec < nextPrec) return NOMATCH;
	    }
	    if (m_SStack[m_SStackPtr-3] >= 254) {
		if (m_SStack[m_SStackPtr-3] != 254)
		    return ERROR;
		int op = bop[m_SStack[m_SStackPtr-2]];
		if (op == -1) return ERROR;
		if ((rv = cputc((short) op)) != 0) return rv;
		m_SStack[m_SStackPtr-2] = m_SStack[m_SStackPtr];
		m_SStack[m_SStackPtr-3] = 254;
		spopn(2);
	    } else {
		int op = uop[m_SStack[m_SStackPtr-2]];
		if (op == -1) return ERROR;
		if ((rv = cputc((short) op)) != 0) return rv;
		m_SStack[m_SStackPtr-1] = m_SStack[m_SStackPtr];
		m_SStack[m_SStackPtr-2] = 254;
		spopn(1);
	    }
	    return MATCH;

	case 4: // DONE
	    if (m_SStack[m_SStackPtr] == 16)
		return ERROR;
	    return NOMATCH;
	}

	return DONE;
    }

    // Perform syntax groupings.
    private final int syntax()
    {
	int loopindex;

	// Any match restarts at rule 0, because a reduction can make an earlier rule applicable again.
	for (loopindex=0; loopindex<5; loopindex++)
	    switch (rule(loopindex)) {
		case ERROR:
		    return ERROR;

		case NOMATCH:
		    break;

		case MATCH:
		    loopindex = -1;
		    break;

		case DONE:
		    return DONE;
	    }

	return MORE; // more to come.
    }

    // Parser stack for syntax analysis.
    private int m_SStack[] = new int[100];
    private int m_SStackPtr;

    // Our instance of the "opcodes" array. All of the compilation
    // work will occur using this array, and then when we're finished,
    // the range of items in "opcodes" that represent the formula
    // is copied into the new formula.
    private int m_iOpcode;
    private short[] m_Opcodes;
    private int m_OpcodeBufferSize;

    // Instance of the array of operands for this opcode.
    private Vector m_Operands;

    //
    // Here's a list of the user defined atfuncs (@NAME(...)) and their
    // associated if any Atfunction implementations.  This is a vector
    // as these @NAME functions are allowed to be nested.
    //
    private Vector m_UserAtfuncs;

    // The cell array whose named ranges are looked up.
    private CellArray CA;

    // For relative references in expressions.
    private Cell baseCC;

    // For ERR.
    private boolean m_bEvaluateERR;
    private static final String ERRSTR = "ERR";

    // Buffer and stack sizes.
    private static final int MAX_OPCODES     = 512;
    private static final int INIT_OPERANDS   = 6;
    private static final int INIT_USERATFUNCS= 2;
    private static final int SYNTAX_STACK_SIZE = 100;

    // Formula debugging?
    private static final boolean FormulaDebug = false;
    private int FormulaIndex;
};
