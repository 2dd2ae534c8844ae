/*
 * Evaluates one compiled spreadsheet formula by running its opcodes on a value stack and returns
 * the resulting Double, string, NA or error value. Evaluate records the formula cell, and calc
 * resets the stack and the FormulaWalker cursor. calc then loops: each opcode pops its operands,
 * type-checks them through numCheckConvert, stringCheck or CheckFuncArgs, and pushes one result. A
 * failed check replaces the arguments with a single NA or error value, so the stack stays
 * balanced. I_RETURN ends the run and requires exactly one value left; any exception thrown during
 * the run yields the error value instead.
 */
package lotus.sheet;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Vector;

/**
 * Holds per-evaluation state in its fields (the stack, the walker cursor, the range accumulators),
 * so one instance must not run two evaluations at the same time.
 */
final class Evaluator {

    ///////////////////////////////////////////////////////////////////////
    Evaluator(CellArray ca, Sheet parentSheet)
    {
        // The cell array supplies cell values and range contents, and the parent sheet is passed
        // only to the INFO function.
        m_CA = ca;
        m_Walker = new FormulaWalker();
        m_parentSheet = parentSheet;
    }

    ///////////////////////////////////////////////////////////////////////
    Object Evaluate(FormulaCell cell, Object undoData)
    {
	// Records the cell and its opcodes, runs calc, and then drops the per-evaluation references,
	// including the cell array, before returning calc's result unchanged.
	m_CurrentCell = cell;
	m_CurrentOpcodeIndex = 0;
	m_CurrentOpcodes = cell.getFormula().getOpcodes();
        m_Walker.init( cell.getFormula() );
	Object result = calc(cell, undoData);
	m_CurrentCell = null;
	m_CurrentOpcodes = null;
	m_CA = null;
        m_Walker.fini();
	return result;
    }

    ///////////////////////////////////////////////////////////////////////
    // normal stack operations
    private final void NSInit() 
    { 
        // The counter and the vector are reset together; every later push and pop adjusts both, so
        // m_StackIndex always equals the vector's size.
        m_StackIndex = 0; 
        m_Stack.removeAllElements();
    }
    private final void push(Object o)
    { 
        // Appending to the vector's end makes the last element the top of the stack.
        m_Stack.addElement(o); 
        m_StackIndex++; 
    }

    private final void pushv(int col, int row, int sheet) 
    {
        // A cell with no entry in the cell array reads as numeric zero, so a reference to an empty
        // cell behaves like 0 in arithmetic.
        Cell cell = m_CA.GetCell(sheet, row, col);
	if (cell == null)
	    push(ValueUtil.OBJECT_ZERO);
	else
	    push(cell.getValue());
    }

    // push a fully qualified range object with the top left and bottom right fully resolved.
    private final void pushr(Range arange, int col, int row, int sheet) 
    {
      // The formula cell's column, row and sheet are the base that the range's relative corners
      // are resolved against, so the pushed range names fixed cells.
      push(arange.absoluteRange(col,row,sheet));
    }
    
    private final Object pop()
    { 
      // Removes the last element; an empty stack makes elementAt throw, which calc's catch turns
      // into the error value.
      Object o = m_Stack.elementAt(m_Stack.size()-1);
      m_Stack.removeElementAt(m_Stack.size()-1);
      m_StackIndex--; 
      return o;
    }
    private final double popd()
    {
      // The top must be a Double, so callers run numCheckConvert or CheckFuncArgs first; any other
      // type throws ClassCastException, which calc reports as the error value.
      Double d = (Double)m_Stack.elementAt(m_Stack.size()-1);
      m_Stack.removeElementAt(m_Stack.size()-1);
      m_StackIndex--; 
      return (double)d;
    }
    private final Object getFromTop(int n)
    {
        // n counts down from the top, so getFromTop(0) is the top and getFromTop(1) is the one
        // beneath it.
        return m_Stack.elementAt(m_Stack.size()-n-1);
    }
    ///////////////////////////////////////////////////////////////////////
    // numeric check/convert
    private final boolean numCheckConvert(int n)
    {
	// Scans the top n values starting at the top and stops at the first ERR or NA, so the one
	// nearest the top wins: with NA on top and ERR beneath it, the result is NA. Strings are
	// overwritten in place with zero. On success, true means all n values are now Doubles; on
	// false, the n arguments have already been replaced by one result, and the caller must skip
	// its own work.
	boolean err = false;
	boolean na = false;
	for (int i = 1; i <= n; i++)
	{
            Object o = m_Stack.elementAt(m_Stack.size()-i);
	    if (ValueUtil.isERR(o))
	    {
          err = true;
		break;
	    }
	    if (ValueUtil.isNA(o))
	    {
          na = true;
          break;
      }
	    else if (!(o instanceof Double))
	    {
	    	// strings are treated as zero
          if (!(o instanceof String))
          {
              // Any value that is neither a number nor a string, such as a range, fails at once
              // with the error value, even if a deeper argument is NA.
              PopArgsPushErr(n);
              return false;
          }
			else m_Stack.setElementAt(ValueUtil.OBJECT_ZERO,m_Stack.size() - i);
		}
	    }
	// NA is tested before the error flag, but only one of the two flags can be set, because the
	// loop breaks at the first special value.
	if (na == true)
	{
		PopArgsPushVal(n, ValueUtil.OBJECT_NA);
	    return false;
	}
	if (err == true)
	{
	    PopArgsPushErr(n);
	    return false;
	}
	return true;
    }
    ///////////////////////////////////////////////////////////////////////
    // string type check
    private final boolean stringCheck(int num)
    {
	// Stops at the first non-string from the top: NA yields NA and anything else yields the error
	// value. In both cases all num arguments are replaced by that one value.
	for (int i = 1; i <= num; i++)
	{
	    if (!(m_Stack.elementAt(m_Stack.size()-i) instanceof String))
	    {
	     if (ValueUtil.isNA(m_Stack.elementAt(m_Stack.size()-i)))
	     	PopArgsPushVal(num, ValueUtil.OBJECT_NA);
	  	else 
			PopArgsPushErr(num);
                return false;
	    }
	}
	return true;
    }
    ///////////////////////////////////////////////////////////////////////
    // next operand

    private final double nextd()
    {
        // Reads the next inline operand as a primitive, and it fails the same way nextDouble does
        // if the operand is not a Double.
        return nextDouble();
    }
    private final Double nextDouble()
    {
        // Takes the operand stored after the current opcode and advances the walker past it, so
        // each case must read its operands in the order the formula stores them.
        return (Double)m_Walker.nextOperandUnsafe();
    }
    private final int nexti()
    {
        // Integer operands such as reference coordinates and argument counts are read from the
        // opcode stream itself, not from the operand list.
        return m_Walker.nextOpcodeUnsafe();
    }

    ///////////////////////////////////////////////////////////////////////
    // main calc routine
    Object calc(FormulaCell cell, Object undoData) 
    {
        // The whole interpreter loop sits in the try block, so a bad cast, a stack underflow or a
        // null reference anywhere ends the run with the error value rather than an exception.
        try {
            int col = cell.column;
            int row = cell.row;
            int sheet = cell.sheet;
            Double multiplier = ValueUtil.OBJECT_ZERO;
            Double isNull = ValueUtil.OBJECT_ZERO;
            // The stack is cleared and the walker is reinitialised here, so calc gives the same
            // start state whether it is called from Evaluate or directly.
            NSInit();
            m_Walker.init( cell.getFormula() );

            while (true) 
            {
                // Every case leaves the walker on its last operand; the shared nextOpcodeUnsafe
                // call below the switch then steps to the next opcode.
                switch (m_Walker.getOpcode()) 
                {

                    ///////////////////////////////////////////////////////////////////////
                    // LDC
                    case OperatorInfo.I_DCONSTANT:
                        // The constant is stored in the operand list as a Double and is pushed as
                        // that same object.
                        push(nextDouble());
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // LDV
                    case OperatorInfo.I_CREF: {
                        // get the relative coordinates and convert them to absolute ones
                        int coorRelCol  = nexti(); if (coorRelCol==-1) return ValueUtil.OBJECT_ERR;
                        // Three opcode words follow I_CREF: column, row and sheet, each with
                        // 0x8000 set when it is relative to the formula cell. Example: formula
                        // cell column 5 and column word 0x8002 give (0x8002+5)&0xff = 7, while an
                        // absolute word 7 is used as is. A column word of -1 ends the evaluation
                        // with the error value.
                        int coorRelRow  = nexti();
                        int coorRelSheet= nexti();
                        int coorAbsCol, coorAbsRow, coorAbsSheet;
                        // 0x8000 marks a relative coordinate
                        if ((coorRelCol&0x8000) != 0)
                            coorAbsCol = (coorRelCol + col)&0xff;
                        else
                            coorAbsCol = coorRelCol;
                        // Rows are masked to 13 bits (0 to 8191), while columns and sheets are
                        // masked to 8 bits (0 to 255), so a relative offset that passes the edge
                        // wraps around instead of going negative.
                        if ((coorRelRow&0x8000) != 0)
                            coorAbsRow = (coorRelRow + row)&0x1fff;
                        else
                            coorAbsRow = coorRelRow;
                        if ((coorRelSheet&0x8000) != 0)
                            coorAbsSheet = (coorRelSheet + sheet)&0xff;
                        else
                            coorAbsSheet = coorRelSheet;

                        // The cell's current value is pushed, not a reference, so later opcodes
                        // never see which cell it came from.
                        pushv(coorAbsCol, coorAbsRow, coorAbsSheet);
                    } break;

                    ///////////////////////////////////////////////////////////////////////
                    // LDR
                    case OperatorInfo.I_RREF: {
                        // A range whose top-left or bottom-right column is -1 stops the whole
                        // formula with the error value, not just this operand.
                        Range r = (Range)m_Walker.nextOperandUnsafe();
                        if (r.TopLeft.column != -1 && r.BottomRight.column != -1) 
                            // make absolute all freevars in a range
                            pushr(r,col,row,sheet);
					    else
                            return (ValueUtil.OBJECT_ERR);
                    } break;

                    ///////////////////////////////////////////////////////////////////////
                    // end of processing
                    case OperatorInfo.I_RETURN:
                        // A well-formed formula leaves exactly one value; any other depth means
                        // the opcodes did not balance, so the result is the error value.
                        if (m_StackIndex != 1) 
                            return (ValueUtil.OBJECT_ERR);
                        else
                            return pop();

                        ///////////////////////////////////////////////////////////////////////
                        // LDCSTR
                    case OperatorInfo.I_ICONSTANT:
                        // Handled exactly like I_DCONSTANT: the operand is read as a Double.
                        push(nextDouble());
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // LDCSTRING
                    case OperatorInfo.I_STRING:
                        // String literals come from the operand list and are pushed as String
                        // objects, which the comparison, concatenation and INFO cases test for.
                        push((String)m_Walker.nextOperandUnsafe());
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // UMINUS
                    case OperatorInfo.I_NEG:
                        // numCheckConvert turns a string operand into zero first, so negating a
                        // string yields 0.
                        if (numCheckConvert(1)) {
                            double n = popd();
                            push(new Double(n*-1.0));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // PLUS
                    case OperatorInfo.I_PLU:
                        if (numCheckConvert(2)) {
                            // The right operand is on top and is popped first into n1; the left
                            // operand n2 comes next, so each binary case computes n2 op n1.
                            double n1 = popd();
                            double n2 = popd();
                            push(new Double(n2 + n1));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // MINUS
                    case OperatorInfo.I_MNS:
                        // Example: for 7-2 the stack holds 7 then 2; n1=2 and n2=7, so 5 is
                        // pushed.
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            push(new Double(n2 - n1));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // MULTIPLY
                    case OperatorInfo.I_MUL:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            push(new Double(n2 * n1));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // DIVIDE
                    case OperatorInfo.I_DIV:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // An exact zero divisor gives the error value rather than an infinity
                            // or NaN.
                            if (n1 == 0) 
                                push(ValueUtil.OBJECT_ERR);
                            else
                                push(new Double(n2 / n1));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // POWER
                    case OperatorInfo.I_POW:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // Only 0 to the power 0 is rejected; other cases, such as 0 to a
                            // negative power, go to Math.pow as given.
                            if (n2 == 0 && n1 == 0) {
                                push(ValueUtil.OBJECT_ERR);
                            } else {
                                push(new Double(Math.pow(n2, n1)));
                            }
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // EQ
                    case OperatorInfo.I_EQ:
                        // strings
                        if ( (m_Stack.elementAt(m_Stack.size()-1) instanceof String ) &&
                             (m_Stack.elementAt(m_Stack.size()-2) instanceof String ) )
                        {
                            // When both values are strings the comparison ignores case, so "abc" =
                            // "ABC" pushes 1; the two pops take both strings, so their order does
                            // not matter.
                            push( ( ((String)(pop())).equalsIgnoreCase((String)(pop()))==true ) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO );
                        }
                        else
                        if (numCheckConvert(2)) {
                            // In any other mix, numCheckConvert turns a string into zero, so
                            // comparing "x" with 0 gives 1. The equality test uses doubleEqual, so
                            // values one rounding step apart also count as equal.
                            double n1 = popd();
                            double n2 = popd();
                            push((doubleEqual(n2, n1) == true) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // NEQ
                    case OperatorInfo.I_NE:
                        // strings
                        if ( (m_Stack.elementAt(m_Stack.size()-1) instanceof String ) &&
                             (m_Stack.elementAt(m_Stack.size()-2) instanceof String ) )
                        {
                            // Mirrors I_EQ with the result inverted; case-insensitive strings and
                            // the doubleEqual tolerance apply in the same way.
                            push( ( ((String)(pop())).equalsIgnoreCase((String)(pop()))==false ) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO );
                        }
                        else
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            push((doubleEqual(n2, n1) == false) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // LTEQ
                    case OperatorInfo.I_LE:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // The tolerant equality check runs first, so a left value slightly
                            // above the right one, yet within doubleEqual's ratio, still counts as
                            // less-or-equal.
                            if (doubleEqual(n2, n1))
                                push(ValueUtil.OBJECT_ONE);
                            else
                                push(n2 <= n1 ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // GTEQ
                    case OperatorInfo.I_GE:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            if (doubleEqual(n2, n1))
                                push(ValueUtil.OBJECT_ONE);
                            else
                                push(n2 >= n1 ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // LT
                    case OperatorInfo.I_LT:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // Values that doubleEqual treats as equal are never less than each
                            // other, even when n2 < n1 holds exactly.
                            if (doubleEqual(n2, n1))
                                push(ValueUtil.OBJECT_ZERO);
                            else
                                push(n2 < n1 ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // GT
                    case OperatorInfo.I_GT:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            if (doubleEqual(n2, n1))
                                push(ValueUtil.OBJECT_ZERO);
                            else
                                push(n2 > n1 ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // AND
                    case OperatorInfo.I_AND:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // Any nonzero number is true; because strings become zero, a string
                            // operand makes AND false.
                            push((n2 != 0 && n1 != 0) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // OR
                    case OperatorInfo.I_OR:
                        if (numCheckConvert(2)) {
                            double n1 = popd();
                            double n2 = popd();
                            // The result is 0 only when both operands are exactly zero.
                            push((n2 == 0 && n1 == 0) ? ValueUtil.OBJECT_ZERO : ValueUtil.OBJECT_ONE);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // NOT
                    case OperatorInfo.I_NOT:
                        if (numCheckConvert(1)) {
                            double n = popd();
                            // Maps exactly zero to 1 and every other number to 0; a string counts
                            // as zero, so NOT of a string is 1.
                            push(n==0  ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO);
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // CONCATENATE
                    case OperatorInfo.I_CAT:
                        if (stringCheck(2)) {
                            // The right string is on top and is popped first, so left + right
                            // keeps the written order: "a" & "b" gives "ab". A number operand is
                            // not converted and gives the error value.
                            String right = (String)pop(); String left = (String)pop();
                            push( left + right );
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // NA
                    case OperatorInfo.I_NA:
                        push(ValueUtil.OBJECT_NA);
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // ERR
                    case OperatorInfo.I_ERR:
                        push(ValueUtil.OBJECT_ERR);
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // ISNA
                    case OperatorInfo.I_ISNA:
                    	// Unlike the arithmetic cases, this consumes an NA or error operand and
                    	// yields a plain 1 or 0, so NA does not spread past it.
                    	push( (ValueUtil.isNA(pop()) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO) );
                        break;

                        ///////////////////////////////////////////////////////////////////////
                        // ISERR
		            case OperatorInfo.I_ISERR:
                    	// Pops one value of any type and answers 1 only for the error value, so
                    	// ISERR of NA is 0.
                    	push( (ValueUtil.isERR(pop()) ? ValueUtil.OBJECT_ONE : ValueUtil.OBJECT_ZERO) );
  					    break;

                        ///////////////////////////////////////////////////////////////////////
		            // DATE
                    case OperatorInfo.I_DATE:
                        // Arguments are stored year, month, day, so day comes off the top first;
                        // intValue truncates, so a day of 3.9 is treated as 3.
                        if (CheckFuncArgs(OperatorInfo.I_DATE) != CHECKARG_ERR) {
                            int dy = ((Double)pop()).intValue();
                            int mn = ((Double)pop()).intValue();
                            int yr = ((Double)pop()).intValue();
                            push(new Double(Atdate.atDate(yr,mn,dy)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // PMT
                    case OperatorInfo.I_PMT:
                        if (CheckFuncArgs(OperatorInfo.I_PMT) != CHECKARG_ERR) {
                            // Each financial case pops its arguments in reverse, so for PMT the
                            // third argument (dn) is on top and the first (pp) is deepest.
                            double dn = popd();
                            double imp= popd();
                            double pp = popd();
                            push(new Double(Finance.pmt(pp, imp, dn)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // PV
                    case OperatorInfo.I_PV:
                        if (CheckFuncArgs(OperatorInfo.I_PV) != CHECKARG_ERR) {
                            double dn = popd();
                            double imp= popd();
                            double pp = popd();
                            push(new Double(Finance.pv(pp, imp, dn)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // FV
                    case OperatorInfo.I_FV:
                        if (CheckFuncArgs(OperatorInfo.I_FV) != CHECKARG_ERR) {
                            double dn = popd();
                            double imp= popd();
                            double pp = popd();
                            push(new Double(Finance.fv(pp, imp, dn)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // IF
                    case OperatorInfo.I_IF:
                    {
                        // The stack holds condition, then-value and else-value, with the
                        // else-value on top; both branch values were already evaluated, and IF
                        // only chooses between them.
                        Object o1 = pop();
                        Object o2 = pop();
                        Object o3 = pop();
                        if (ValueUtil.isERR(o3) || ValueUtil.isNA(o3))
                            push(o3);
                        else {
                            // Only a nonzero Double selects the then-value: a string or a range
                            // condition selects the else-value, and 0.5 selects the then-value.
                            boolean b = (o3 instanceof Double) ? (double)o3 != 0 : false;
                            push(b ? o2 : o1);
                        }
                    } break;

                        ///////////////////////////////////////////////////////////////////////
		            // DAY
                    case OperatorInfo.I_DAY:
                        if (CheckFuncArgs(OperatorInfo.I_DAY) != CHECKARG_ERR) {
                            double serialDate = popd();
                            // ExpandJDate fills this placeholder Date from the serial number, and
                            // getDate then reads the day of the month.
                            java.util.Date date = new java.util.Date(0,0,0);
                            DateUtil.ExpandJDate(serialDate,date);
                            push(new Double((double)date.getDate()));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // MONTH
                    case OperatorInfo.I_MON:
                        if (CheckFuncArgs(OperatorInfo.I_MON) != CHECKARG_ERR) {
                            double serialDate = popd();
                            java.util.Date date = new java.util.Date(0,0,0);
                            DateUtil.ExpandJDate(serialDate,date);
                            // Date.getMonth counts from 0, so January comes back as 0 and the
                            // pushed value is 1 to 12.
                            push(new Double((double)(date.getMonth()+1)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // YEAR
                    case OperatorInfo.I_YR:
                        {
                            int did;
                            if ((did = CheckFuncArgs(OperatorInfo.I_YR)) != CHECKARG_ERR) {
                                int basis;
                                // CheckFuncArgs returns the argument count, so a count of 2 means
                                // the optional basis is on top; otherwise basis is 0.
                                if (did == 2)
                                    basis = ((Double)pop()).intValue();
                                else
                                    basis = 0;
                                double serialDate = popd();
                                push(new Double(Atdate.atYear(serialDate,basis)));
                            }
                        } break;

                        ///////////////////////////////////////////////////////////////////////
		            // ROUND
                    case OperatorInfo.I_ROUND:
                        if (CheckFuncArgs(OperatorInfo.I_ROUND) != CHECKARG_ERR) {
	                    	// The digit count is on top and the number beneath it; the count is
	                    	// rounded half away from zero, so 1.4 gives 1, 2.5 gives 3 and -2.5
	                    	// gives -3, and a count outside ±308 gives the error value.
	                    	double pow = popd();
                            double ns = popd();
                            int ipow;
                            if (pow > 0)
                                ipow = (int)(pow + .5);
                            else
                                ipow = (int)(pow - .5);
                            // check pow range
                            if (ipow < -308 || ipow > 308 )
                            // OVERFLOW!
                                push(ValueUtil.OBJECT_ERR);
                            else {
                                // use a big decimal class to round
                                double ppow = Math.pow(10.0, (double)ipow);
                                BigDecimal arg1 = new BigDecimal(ns);
                                BigDecimal arg2 = new BigDecimal(ppow);
                                // Rounding the exact binary value to 15 decimal places first
                                // removes representation noise. Example: 2.675 is stored as
                                // 2.67499999…, which becomes 2.675000000000000; times 100 that is
                                // 267.5, which rounds half-up to 268, and 268/100 = 2.68.
                                BigDecimal product = arg1.setScale( 15, BigDecimal.ROUND_HALF_UP ).multiply( arg2 );
                                BigDecimal returnVal = product.setScale( 0, BigDecimal.ROUND_HALF_UP );
                                push(new Double(returnVal.doubleValue()/ppow));
                            }
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // SUM
                    case OperatorInfo.I_SUM:
                        // The accumulator is a field shared with alist, so it is zeroed before
                        // each SUM; the inline operand after the opcode is the argument count.
                        m_RangeSum = 0; 
                        {
                            int pd = nexti();
                            if (alist(OperatorInfo.I_SUM, pd) != -1)
                                push(new Double(m_RangeSum));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // AVG
                    case OperatorInfo.I_AVG:
                        m_RangeSum = 0; 
                        {
                            int pd = nexti();
                            int cnt;
                            // AVG reuses the SUM accumulation and divides by alist's count.
                            // Example: a range holding 2 and 4 plus the constant 6 gives 12/3 = 4,
                            // and no counted values gives the error value.
                            if ((cnt = alist(OperatorInfo.I_SUM, pd)) != -1) {
                                if (cnt == 0) 
                                    push(ValueUtil.OBJECT_ERR);
                                else
                                    push(new Double(m_RangeSum / cnt));
                            }
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // NPV
                    case OperatorInfo.I_NPV: 
                        {
                            int did;
                            // A count of 3 means an optional digit count is on top; beneath it is
                            // the range, and the rate is deepest.
                            if ((did = CheckFuncArgs(OperatorInfo.I_NPV)) != CHECKARG_ERR) {
                                Double digits;
                                if (did == 3)
                                   digits = (Double)pop();
                                else
                                    digits = new Double(0);
                                Range r  = (Range)pop();
                                double rr = popd();
                                push(new Double(Finance.npv(rr,r,digits.intValue(), m_CA)));
                            }
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // IRR
                    case OperatorInfo.I_IRR: 
                        {
                            if (CheckFuncArgs(OperatorInfo.I_IRR) != CHECKARG_ERR) {
                                // The range is the last argument and sits on top; the estimate is
                                // the first argument. Finance.irr reads the range's cells through
                                // the cell array.
                                Range r = (Range)pop();
                                double est = popd();
                                push(new Double(Finance.irr(est,r, m_CA)));
                            }
                        } break;

                        ///////////////////////////////////////////////////////////////////////
		            // NOW
                    case OperatorInfo.I_TODAY: 
                        // Takes no arguments and pushes the current date as a serial number, so
                        // the result changes from one evaluation to the next.
                        push(new Double(Atdate.atToday()));
			            break;

                        ///////////////////////////////////////////////////////////////////////
            // PAYMT
                    case OperatorInfo.I_PAYMT: {
                        int did;
                        if ((did = CheckFuncArgs(OperatorInfo.I_PAYMT)) != CHECKARG_ERR) {
                            double life, salvage, investment, period, day;
                            // Count 5 means a day value is on top; count 4 or more means a basis
                            // whose integer part becomes the period. Investment, salvage and life
                            // are required and are popped in reverse order.
                            if (did == 5)
                                day = popd();
                            else
                                day = 0;
                            if (did >= 4) {
                                Double basis = (Double)pop();
                                period = (double)basis.intValue();
                            } else
                                period = 0;
                            life = popd();
                            salvage = popd();
                            investment = popd();
                            push(new Double(Finance.paymt(investment, salvage, life, (int)period, day)));
                        }
            		    } break;

                        ///////////////////////////////////////////////////////////////////////
		            // SYD
                    case OperatorInfo.I_SYD:
                        if (CheckFuncArgs(OperatorInfo.I_SYD) != CHECKARG_ERR) {
                            // All four arguments are fixed, so they are popped in reverse: period
                            // on top, investment deepest.
                            double period = popd();
                            double life = popd();
                            double salvage = popd();
                            double investment = popd();
                            push(new Double(Finance.syd(investment, salvage, life, period)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // TERM
                    case OperatorInfo.I_TERM:
                        if (CheckFuncArgs(OperatorInfo.I_TERM) != CHECKARG_ERR) {
                            // The arguments were stored as fv, pv, rate, so rate is on top and is
                            // popped first.
                            double rate = popd();
                            double pv = popd();
                            double fv = popd();
                            push(new Double(Finance.term(fv, pv, rate)));
                        }
                        break;

                        ///////////////////////////////////////////////////////////////////////
		            // YIELD
                    case OperatorInfo.I_YIELD:
                        {
                            int did;
                            if ((did = CheckFuncArgs(OperatorInfo.I_YIELD)) != CHECKARG_ERR) {
                                Double ba = null;
                                Double mo = null;
                                double redv = 0;
                                double redemp;
                                double price;
                                double maturity;
                                double settle;
                                // The optional arguments are popped from the highest count down:
                                // basis (default 0) at 7, frequency (default 2) at 6 or more, and
                                // redemption value (default 100) at 5 or more. The four required
                                // values follow in reverse order.
                                if (did == 7)
                                    ba = (Double)pop();
                                else
                                    ba = new Double(0);
                                if (did >= 6)
                                    mo = (Double)pop();
                                else
                                    mo = new Double(2);
                                if (did >= 5)
                                    redv = popd();
                                else
                                    redv = 100;
                                redemp = popd();
                                price = popd();
                                maturity = popd();
                                settle = popd();
                                push(new Double(Finance.yield(settle, maturity, price, redemp, redv, mo.intValue(), ba.intValue())));
                            }
                        } break;

                        ///////////////////////////////////////////////////////////////////////
		            // INFO
                    case OperatorInfo.I_INFO:
                        // The single argument must be a string; NA or any other value replaces it
                        // first, so the cast in the pop always sees a String.
                        if ( stringCheck(1) == true )
                            push(Atfuncs.info((String)pop(),this.m_parentSheet));
                        break;

                        ///////////////////////////////////////////////////////////////////////
                    // ATFUNC ------------------------------------------
                    case OperatorInfo.I_USERFUN: {
                        // User functions carry two inline operands, an add-in name and the
                        // Atfunction object; both must be read, in this order, to leave the walker
                        // on the right position.
                        String atfunc_addin = (String)m_Walker.nextOperandUnsafe();
                        Atfunction atfunc = (Atfunction)m_Walker.nextOperandUnsafe();
                        int did;
                        if ((did = CheckFuncArgs(OperatorInfo.I_USERFUN, atfunc)) != CHECKARG_ERR) {
                            Vector rval = new Vector(1);
                            Vector ain = new Vector(did);
                            // Popping puts the last argument at index 0 of ain, so the function
                            // receives its arguments in reverse of the written order.
                            for (int i=0; i < did; i++)
                                ain.addElement(pop());

                            // run the add-in function
                            atfunc.doFunction(ain,rval,did);
                            // The function must place at least one element in rval; only the first
                            // is used, and an empty rval throws, which becomes the error value.
                            push(rval.elementAt(0));
                        }
                    } break;
            } // switch

            // Moves past the opcode that was just handled; I_RETURN and the early error returns
            // leave the loop before this line.
            m_Walker.nextOpcodeUnsafe();
        } //while (true) 
        } catch (Exception e) {
            // Covers every failure inside the loop, including casts, stack underflow and
            // exceptions from helper functions.
            return ValueUtil.OBJECT_ERR;
        } 
    }   // Calc

    ///////////////////////////////////////////////////////////////////////
    // accumulate a list of values and ranges into m_RangeSum
    private int alist(int code, int pd)
    {
        // Consumes pd stack items from the top and folds their numbers into m_RangeSum (and
        // m_RangeSum2 for I_VAR). It returns how many values were counted, or -1 after replacing
        // the remaining arguments with the NA or error value it met. The caller must reset
        // m_RangeSum first.
        int cnt = 0;
        double errorValue = 0;
        while (pd-- > 0) 
        {
            // Non-numeric items split into ranges, which are expanded cell by cell, and anything
            // else, such as a string, which is popped and counted without adding to the total.
            if (!(m_Stack.elementAt(m_Stack.size()-1) instanceof Double))
            {
                if (m_Stack.elementAt(m_Stack.size()-1) instanceof Range)
                {
                    Range r = (Range)pop();
                    // Each cell the iterator visits adds one to the count, so an AVG over a range
                    // divides by the number of cells visited, not by the number of arguments.
                    CellIter ci = new CellIter(m_CA,r,1);
                    Cell cell;
                    while ( (cell=ci.nextCell()) != null )
                    {
                        double d = m_CA.getNumericValue(cell.sheet,cell.row,cell.column);
                        // The first NA or error cell stops the walk over this range; the flag then
                        // stops the outer loop as well.
                        if (ValueUtil.isERR(d) || ValueUtil.isNA(d))
                        {
                           errorValue = d;
                           break;
                        }
                        else
                        {
                            switch (code)
                            {
                                case OperatorInfo.I_SUM:
                                    m_RangeSum += d;
                                    break;
                                case OperatorInfo.I_MIN:
                                    if (d < m_RangeSum)
                                        m_RangeSum = d;
                                    break;
                                case OperatorInfo.I_MAX:
                                    if (d > m_RangeSum)
                                        m_RangeSum = d;
                                    break;
                                case OperatorInfo.I_VAR:
                                    m_RangeSum += d;
                                    m_RangeSum2 += d*d;
                                    break;
                            }
                            cnt++;
                        }
                    }
                    // A nonzero errorValue can only come from a special cell value, since it stays
                    // 0 otherwise.
                    if (errorValue != 0)
                        break;
                    continue;
                }
                else
                    pop();
                // A non-range, non-number argument still counts, so AVG("a",4) gives 4/2 = 2.
                cnt ++;
                continue;
            }
            else
            {
                // Literal numbers are checked for NA and error values before use, just like cell
                // values.
                double d = popd();
                if (ValueUtil.isERR(d) || ValueUtil.isNA(d))
                {
                    errorValue = d;
                    break;
                }
                switch (code) 
                {
                    case OperatorInfo.I_SUM:
                        m_RangeSum += d;
                        cnt ++;
                        break;
                    case OperatorInfo.I_MIN:
                    case OperatorInfo.I_MAX:
                        // A literal sets the running value outright for I_MIN and I_MAX and does
                        // not count toward the total.
                        m_RangeSum = d;
                        break;
                }
            }
        }
        // pd has already been decremented past the current item, which is already popped, so
        // exactly the unread arguments are removed before the special value is pushed.
        if (errorValue != 0) {
            PopArgsPushVal(pd, new Double(errorValue));
            return -1;
        } else
            return cnt;
    }

    /**
     * Valid counts are never negative, so -1 cannot be confused with an argument count.
     */
    private final int CHECKARG_ERR = -1;

    private int CheckFuncArgs(short fid)
    {
        return CheckFuncArgs(fid, null);
    }

    private int CheckFuncArgs(short fid, Atfunction atfunc)
    {
        // Validates the top arguments against a type string with one letter per argument, in
        // written order, and returns the argument count. On failure it replaces the arguments with
        // NA or the error value and returns CHECKARG_ERR. For variable-count functions the count
        // is read from the opcode stream, so it must be called at the point where that count
        // operand comes next.
        char atfuncinfo = OperatorInfo.getAtfuncInfo(fid, atfunc);
        String argtypes = OperatorInfo.getArgTypeList(fid, atfunc);
        int argl = argtypes.length();

        int maxArg = 0;
        int listc = atfuncinfo & 0xf;     // low 4 bits are the minimum arg count
        boolean err = false;

        boolean na = false;

        int nargs;
        // check the arg count first
        if (OperatorInfo.isVariable(atfuncinfo)) {
            // A variable-count function stores its argument count inline, and reading it here
            // advances the walker, so every variable-count case must call CheckFuncArgs exactly
            // once.
            nargs = nexti();

            // A count above the type list is rejected unless the repeating flag is set; a
            // repeating function reuses its last type letter for the excess arguments.
            if (nargs < listc || (nargs > argl && !OperatorInfo.isRepeating(atfuncinfo)))
            {
                err = true;
                maxArg = nargs;
            }

        } else {
            // A fixed-count function always has argl arguments; a shallower stack means the
            // formula cannot supply them.
            if (m_Stack.size() < argl) {
                err = true;
            }
            maxArg = 0;
            nargs = argl;
        }
        // i counts from the top, so i = 0 is the last written argument and its letter is at index
        // nargs-1.
        for(int i = 0; i < nargs; i++) {
            if (err || na) {
                break;
            }
            Object c = m_Stack.elementAt(m_Stack.size()-1-i);
            // get arg type
            char argType;
            // Example: a type list of length 2 with the repeating flag and 4 arguments; i = 0 and
            // i = 1 map to positions 3 and 2, which are past the list, so both use the last
            // letter, while i = 2 and i = 3 use letters 1 and 0.
            if (OperatorInfo.isRepeating(atfuncinfo) && nargs-1-i >= argl) {
                argType = argtypes.charAt(argl-1);
            } else {
                argType = argtypes.charAt(nargs-1-i);
            }
            // Only 'R' (must be a range) and 'N' (must be a number, with NA reported separately)
            // are enforced; any other letter accepts the value unchecked.
            switch (argType) {
                case 'R':
                    if (!(c instanceof Range))
                        err = true;
                    break;
                case 'N':
                    if (ValueUtil.isNA(c)) {
                        na = true;
                    } else if (ValueUtil.isERR(c) || !(c instanceof Double)) {
                        err = true;
                    }
                    break;
            }
            maxArg++;
        }
        // maxArg counts the arguments checked, so a list that stopped early or came up short of
        // the low-four-bit minimum fails here.
        if (maxArg < listc)
            err = true;
        // NA takes priority over error, so a missing-value argument gives NA even when an earlier
        // check also set err.
        if (na) {
            PopArgsPushVal(nargs, ValueUtil.OBJECT_NA);
            return CHECKARG_ERR;
        }
        if (err) {
            PopArgsPushErr(nargs);
            return CHECKARG_ERR;
        } else
            return maxArg;
    }
    // pop the args of function off of the stack and push an err
    private void PopArgsPushErr(int numargs)
    {
        // Replaces numargs stack values with the single error value.
        PopArgsPushVal(numargs, ValueUtil.OBJECT_ERR);
    }
    private void PopArgsPushVal(int numargs, Object result)
    {
        // The net stack change is 1 - numargs, so an operator with n arguments still leaves
        // exactly one result, just as on success.
        while (numargs-- > 0)
            pop();
        push(result);
    }

    ///////////////////////////////////////////////////////////////////////
    // instance data
    // stack
    private Vector m_Stack          = new Vector(100,0);
    /**
     * Grows from capacity 100; since the increment is 0, Vector doubles its capacity when full.
     * m_StackIndex mirrors the size and is what I_RETURN checks.
     */
    private int m_StackIndex;
    // sum
    private double m_RangeSum;
    /**
     * Running sum of squares, which alist adds to only for I_VAR.
     */
    private double m_RangeSum2;

    /**
     * Source of cell values for references, ranges, NPV and IRR.
     */
    private CellArray m_CA;
    private Sheet m_parentSheet;

    /**
     * Cursor over the current formula's opcodes and operands, shared by calc and all the next*
     * helpers.
     */
    private FormulaWalker m_Walker;
    /**
     * Set for the length of one Evaluate call and cleared afterwards.
     */
    private FormulaCell m_CurrentCell;
    private int m_CurrentOpcodeIndex;
    private short[] m_CurrentOpcodes;

    /**
     * Natural logarithm of 10, about 2.302585.
     */
    private static final double tenNaturalLog = Math.log( (double)10 );

    /**
     * Makes a comparison of two double values with a relative tolerance of TINY_DIFFERENCE
     * @param n1 double
     * @param n2 double
     * @return boolean true or false comparison
     */
    static boolean doubleEqual( double n1, double n2 )
    {
        // Exact equality always wins. Otherwise both values must be nonzero with the same sign;
        // negatives are negated, and the ratio of the larger to the smaller must not exceed
        // TINY_DIFFERENCE. Example: 2 and 2.0000001 have a ratio of about 1.00000005, so they are
        // not equal.
        boolean bResult = false;
        if ( n1 == n2 ) {
            bResult = true;
        } else if ( n1 != (double)0 && n2 != (double)0 ) {
            boolean res1Neg = n1 < (double)0;
            boolean res2Neg = n2 < (double)0;
            // Values of opposite sign are never equal here, and neither are zero and a nonzero
            // value, since that branch is skipped.
            int signXor = (res1Neg ? 1 : 0) ^ (res2Neg ? 1 : 0); // negative values compared to positive
            if ( signXor == 0 ) {
                if ( res1Neg == true ) {
                    n1 *= (double)-1;
                    n2 *= (double)-1;
                }
                // Dividing the larger by the smaller gives a ratio of at least 1, so one upper
                // bound covers both orders.
                double numerator = Math.max( n1,n2 );
                double denominator = Math.min( n1,n2 );
                // could underflow or overflow
                if ( numerator > 9.99999999999999E14 || denominator > 9.99999999999999E14 ) {
                    if ( numerator == denominator ) {
                        bResult = true;
                    }
                } else {
                    // A ratio within one rounding step of 1 counts as equal, which absorbs a
                    // last-bit difference from arithmetic.
                    double result = numerator/denominator;
                    if ( result <= TINY_DIFFERENCE ) {
                        bResult = true;
                    }
                } // overflow
            } // signs
        } // zero
        return bResult;
    } // doubleEqual
    /**
     * The smallest double above 1.0, that is 1 + 2^-52, so values count as equal only when they
     * differ by about one part in 4.5e15.
     */
    private static final double TINY_DIFFERENCE = 1.0000000000000002;

}
