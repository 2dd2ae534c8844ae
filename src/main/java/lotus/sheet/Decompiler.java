package lotus.sheet;

import java.util.Stack;

/**
 * Turns a compiled Formula back into display text by walking its opcodes in order and rebuilding
 * expressions on a string stack, postfix style. One instance reuses its walker, buffer and stack
 * across calls.
 */
final class Decompiler {

    private FormulaWalker m_Walker;
    private StringBuffer m_Text;
    private Stack m_Stack;

    private int m_BaseC;
    private int m_BaseR;
    private int m_BaseS;
    private boolean m_SkipNameFlag;

    private CellArray m_CA;
    private final static String ARGSEP = ",";

    public Decompiler(CellArray CA) {
        m_Walker = new FormulaWalker();
        m_Text = new StringBuffer(100);
        m_Stack = new Stack();
        m_CA = CA;
    }

    private static String getSimplePrefix(short opcode) {
        return (OperatorInfo.isOperator(opcode) &&
                OperatorInfo.countRequiredOperands(opcode) == 1
                ? Syntax.otable[opcode - 16]
                : null);
    }

    private static String getInfix(short opcode) {
        return (OperatorInfo.isOperator(opcode) &&
                OperatorInfo.countRequiredOperands(opcode) > 1
                ? Syntax.otable[opcode - 16]
                : null);
    }

    private String getFunction(short opcode) {
        // Opcode 120 carries the function name in the formula itself.
        if (opcode == OperatorInfo.I_USERFUN) {
            return (String) m_Walker.objectAt();
        } else {
            return OperatorInfo.getFunctionName(opcode);
        }
    }

    private String getSimpleOperand(short opcode) {
        switch (opcode) {
        case OperatorInfo.I_CREF:
            return dspcref(m_Walker.shortAt(0), m_Walker.shortAt(1), m_Walker.shortAt(2));
        case OperatorInfo.I_RREF:
            return dsprref((Range) m_Walker.objectAt(), true);
        case OperatorInfo.I_DCONSTANT:
            return dspgeneral(((Double) m_Walker.objectAt()).doubleValue());
        case OperatorInfo.I_STRING:
            return "\"" + (String) m_Walker.objectAt() + "\"";
        case OperatorInfo.I_ICONSTANT:
            return dspgeneral(((Double) m_Walker.objectAt()).doubleValue());
        case OperatorInfo.I_NCREF:
        case OperatorInfo.I_NRREF:
        case OperatorInfo.I_NIREF:
        case OperatorInfo.I_NNREF:
        case OperatorInfo.I_NSREF:
            return "<<Unsupported>>";
        default:
            return null;
        }
    }

    /**
     * Returns "ERR" for a null formula. The base column, row and sheet turn relative references
     * into absolute ones, and skipNameFlag stops references from being replaced by range names.
     */
    String decompile(Formula F, boolean skipNameFlag, int baseC, int baseR, int baseS) {
        if (F == null) {
            return "ERR";
        }
        m_Walker.init(F);
        m_Text.setLength(0);
        m_Stack.removeAllElements();
        m_BaseC = baseC;
        m_BaseR = baseR;
        m_BaseS = baseS;
        m_SkipNameFlag = skipNameFlag;

        // Prefix a '+' unless the text already starts with a formula opener.
        String opener = decompile1();
        if (!Syntax.isFormulaOpener(opener.charAt(0))) {
            m_Text.append('+');
        }
        m_Text.append(opener);

        m_Stack = null;
        return m_Text.toString();
    }

    private String pop() {
        return (String) m_Stack.pop();
    }

    private void push(String s) {
        m_Stack.push(s);
    }

    /**
     * Each operand pushes its text. Operators and functions pop their operands and push the
     * combined text. Opcode 3 ends the formula and returns the top of the stack.
     */
    private String decompile1() {
        String symbol;
        StringBuffer function_call;
        int args_len, i, nary;

        do {
            short opcode = m_Walker.getOpcode();

            symbol = getSimpleOperand(opcode);
            if (symbol == null) {
                String op = getSimplePrefix(opcode);

                // Is it a prefix operator?
                if (op != null) {
                    symbol = op + pop();

                } else {
                    op = getInfix(opcode);

                    // Is it an infix operator?
                    if (op != null) {
                        // The right operand is on top of the stack, so it must be popped before
                        // the left one to keep the original order.
                        String arg2 = pop();
                        symbol = pop() + op + arg2;
                    } else {
                        symbol = getFunction(opcode);

                        // Is it an @function?
                        if (symbol != null) {
                            nary = m_Walker.nary();
                            if (nary != 0) {

                                // Construct argument list:
                                // "@funcName" + "(" + args + ")"
                                function_call = new StringBuffer(4 + symbol.length() + nary * 16);
                                function_call.append(")");
                                for (i = 0; i < nary; i++) {
                                    function_call.insert(0, pop());
                                    if (i < nary - 1) {
                                        function_call.insert(0, ARGSEP);
                                    }
                                }
                                function_call.insert(0, "(");
                                function_call.insert(0, symbol);
                                function_call.insert(0, "@");
                                symbol = function_call.toString();
                            } else {
                                symbol = "@" + symbol;
                            }
                        } else {

                            // Is it a parenthesis?
                            if (opcode == OperatorInfo.I_PRENS) {
                                symbol = "(" + pop() + ")";
                            } else if (opcode == OperatorInfo.I_RETURN) {
                                // End of the formula.
                                return pop();
                            }
                        }
                    }
                }
            }
            // An opcode that matches no category leaves symbol null, and null is pushed as an
            // operand.
            push(symbol);
        } while (m_Walker.nextOpcode());

        return pop();
    }

    private String dspgeneral(double f) {
        return m_CA.getWaffle().convertDoubleToString(f, m_BaseS, m_BaseC, m_BaseR, true);
    }

    private String dspcref(int absRow, int absColumn, int absSheet) {
        Range R = new Range(absSheet, absColumn, absRow, absSheet, absColumn, absRow);
        return dsprref(R, false);
    }

    /**
     * Bit 0x8000 on a coordinate marks it as relative to the base cell; a clear bit means
     * absolute. A name lookup is tried only when all six coordinates agree, and a mixed reference
     * is always printed in full.
     */
    private String dsprref(Range R, boolean isRangeVal) {

        // A column of -1 marks an invalid reference.
        if (R.TopLeft.column == -1 || R.BottomRight.column == -1) {
            return "ERR";
        }

        StringBuffer text = new StringBuffer();
        Range absR = null;
        boolean absNameF = true;
        NamedRange nr = null;

        // Unless we were asked by the caller to output all
        // references in absolute format, see if it makes sense
        // to try to resolve this range to a name. Only try when
        // the flag bits are either all on or all off.
        if (!m_SkipNameFlag) {
            if ((R.TopLeft.column & 0x8000) != 0 &&
                    (R.TopLeft.row & 0x8000) != 0 &&
                    (R.TopLeft.sheet & 0x8000) != 0 &&
                    (R.BottomRight.column & 0x8000) != 0 &&
                    (R.BottomRight.row & 0x8000) != 0 &&
                    (R.BottomRight.sheet & 0x8000) != 0) {

                // The lookup needs absolute coordinates, so relative ranges are resolved against
                // the base cell first.
                absR = R.absoluteRange(m_BaseC, m_BaseR, m_BaseS);
            } else if ((R.TopLeft.column & 0x8000) == 0 &&
                    (R.TopLeft.row & 0x8000) == 0 &&
                    (R.TopLeft.sheet & 0x8000) == 0 &&
                    (R.BottomRight.column & 0x8000) == 0 &&
                    (R.BottomRight.row & 0x8000) == 0 &&
                    (R.BottomRight.sheet & 0x8000) == 0) {

                absNameF = false;
                absR = R;
            }
        }

        // Try to match this to a range name. If we're successful, simply
        // print the name.
        if (absR != null)
            nr = m_CA.NamedRanges.findEntryByRange(absR);
        if (nr != null) {
            if (absNameF) {
                text.append(nr.getName());
            } else {
                // A name matched through absolute coordinates is printed with a leading '$'.
                text.append('$');
                text.append(nr.getName());
            }
            return text.toString();
        }

        // Sheet reference.
        dspsheetref(R.TopLeft.sheet, m_BaseS, m_SkipNameFlag, text);

        // Column reference.
        dspcolref(R.TopLeft.column, m_BaseC, text);

        // Row reference. This is 1-based, not 0-based.
        dsprowref(R.TopLeft.row, m_BaseR, text);

        // Second reference, for multi-cell references.
        if (!isRangeVal &&
                R.TopLeft.column == R.BottomRight.column &&
                R.TopLeft.row == R.BottomRight.row &&
                R.TopLeft.sheet == R.BottomRight.sheet) {
            return text.toString();
        }

        text.append("..");

        dspsheetref(R.BottomRight.sheet, m_BaseS, m_SkipNameFlag, text);
        dspcolref(R.BottomRight.column, m_BaseC, text);
        dsprowref(R.BottomRight.row, m_BaseR, text);

        return text.toString();
    }

    private void dspsheetref(int sheet, int baseS, boolean skipNameFlag, StringBuffer buff) {
        // With the flag bit set the sheet is an offset from baseS;
        // print it only if it lands on another sheet.
        if ((sheet & 0x8000) != 0) {
            // The relative sheet wraps within 0..255. With baseS 3 and an offset of zero, the sum
            // masks back to 3 and nothing is printed.
            sheet = sheet + baseS & 0xff;
            if (sheet == baseS)
                return;
        }
        // Otherwise print it with a '$', unless it is baseS itself.
        else {
            if (sheet == baseS) {
                return;
            }
            buff.append('$');
        }

        // Any sheet other than the base prints as its letter, in the same form as a column,
        // followed by ':'.
        dspcol(sheet, buff);
        buff.append(':');
    }

    private static void dspcolref(int column, int baseC, StringBuffer buff) {
        // With the flag bit set the column is an offset from baseC;
        // otherwise it is marked with a '$'.
        if ((column & 0x8000) != 0) {
            // Relative columns wrap within 0..255. Rows wrap within 0..8191 below.
            column = column + baseC & 0xff;
        } else {
            buff.append('$');
        }
        dspcol(column, buff);
    }

    private static void dsprowref(int row, int baseR, StringBuffer buff) {
        // With the flag bit set the row is an offset from baseR;
        // otherwise it is marked with a '$'.
        if ((row & 0x8000) != 0) {
            row = row + baseR & 0x1fff;
        } else {
            buff.append('$');
        }
        // Row reference. This is 1-based, not 0-based!!
        Format.dspint(row + 1, buff);
    }

    /**
     * Handles at most two letters: column 26 prints "AA" and column 255 prints "IV".
     */
    private static void dspcol(int column, StringBuffer buff) {
        if (column < 26)
            buff.append((char) ('A' + column));
        else {
            buff.append((char) ('A' + column / 26 - 1));
            buff.append((char) ('A' + column % 26));
        }
    }
}
