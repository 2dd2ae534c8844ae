/*
 * Walks a Formula's parallel opcode and operand arrays with two cursors, m_iOpcode and m_iOperand,
 * and caches the current opcode in m_Opcode. init must run before any other call: it resets both
 * cursors and loads the first opcode, so the formula needs at least one opcode. nextOpcode moves
 * past the current opcode, its inline shorts and the operands it uses. shortAt and objectAt read
 * relative to the cursors, and setShortAt and setObjectAt write the same way. fini drops the
 * formula and operand references, so init is needed again before reading.
 */
package lotus.sheet;

final class FormulaWalker
{
   private Formula  m_Formula   = null;
   short[]          m_Opcodes   = null;
   Object[]         m_Operands  = null;

   int              m_iOpcode   = 0;
   int              m_iOperand  = 0;

   short            m_Opcode    = -1;

   FormulaWalker( )
   {
   }
   FormulaWalker( Formula f )
   {
      init( f );
   }
   final void init( Formula f )
   {
      m_Formula = f;
      m_iOpcode = 0;
      m_iOperand = 0;
      m_Opcodes = f.getOpcodes();
      m_Operands = f.getOperands();
      m_Opcode = f.getOpcodes()[ 0 ];
   }
   /**
    * Clears only the formula and operand references, so shortAt, objectAt and their setters fail
    * until the next init.
    */
   final void fini( )
   {
      m_Formula = null;
      m_Operands = null;
   }
   final short getOpcode( )
   {
      return m_Opcode;
   }
   final short shortAt( )
   {
      return m_Formula.shortAt( m_iOpcode + 1 );
   }
   /**
    * Offset 0 is the first short after the current opcode, so shortAt(0) equals shortAt().
    */
   final short shortAt( int offset )
   {
      return m_Formula.shortAt( m_iOpcode + offset + 1 );
   }
   final Object objectAt( )
   {
      return m_Formula.objectAt( m_iOperand );
   }
   final Object objectAt( int offset )
   {
      return m_Formula.objectAt( m_iOperand + offset );
   }
   /**
    * Steps exactly one slot with no bounds check and ignores the width of the current opcode.
    */
   final short nextOpcodeUnsafe( )
   {
      m_iOpcode++;
      m_Opcode = m_Opcodes[ m_iOpcode ];
      return m_Opcode;
   }
   final Object nextOperandUnsafe( )
   {
      Object operand = m_Operands[ m_iOperand ];
      m_iOperand++;
      return operand;
   }
   final boolean isNoarg( ) { // quick test for an operator without arguments
      if( m_Opcode < OperatorInfo.I_FUN ) // opcodes below 42 are not operators
         return false;
      if( OperatorInfo.requiredArgs( m_Opcode ) != 0 )
         return false;
      return true;
   }
   /**
    * Returns the fixed operand count when OperatorInfo knows it, and otherwise returns the count
    * stored in the short right after the opcode, which nextOpcode skips for variable-argument
    * operators.
    */
   final int nary( )
   {
      int nary = OperatorInfo.countRequiredOperands( m_Opcode );
      if( nary != -1 )
         return nary;
      return shortAt();
   }
   /**
    * The width is traced per opcode group. NCREF-style references move opcodes by 2 and fall
    * through to take one operand. Constants move by 1 with one operand. I_CREF moves by 4 with no
    * operand. A variable-argument operator moves by 2, and I_USERFUN takes two operands. At the
    * end it returns false with m_Opcode unchanged, although m_iOpcode has already moved.
    */
   final boolean nextOpcode( )
   {
      int inc = 1;
      int op = 0;

      switch( m_Opcode )
      {
         case OperatorInfo.I_NCREF:
         case OperatorInfo.I_NRREF:
         case OperatorInfo.I_NIREF:
         case OperatorInfo.I_NNREF:
         case OperatorInfo.I_NSREF:
         {
            inc++;
         } // fall-thru

         case OperatorInfo.I_DCONSTANT:
         case OperatorInfo.I_ICONSTANT:
         {
            op++;
         } break;

         case OperatorInfo.I_CREF:
         {
            inc += 3;
         } break;

         case OperatorInfo.I_RREF:
         case OperatorInfo.I_STRING:
         {
            op++;
         } break;

         default:
         {
            if( m_Opcode >= OperatorInfo.I_FUN ) { // 42 = first operator opcode
               if( OperatorInfo.requiredArgs( m_Opcode ) == OperatorInfo.NARGS_VARIABLE ) // -1 = variable args
                  inc++;
               if( m_Opcode == OperatorInfo.I_USERFUN ) // this operator carries two operands
                  op += 2;
            }
         } break;
      } // switch

      m_iOperand += op;
      m_iOpcode += inc;
      if( m_Formula.countOpcodes() > m_iOpcode ) {
         m_Opcode = m_Opcodes[ m_iOpcode ];
         return true;
      } else
         return false;
   }
   private final void advance( )
   {
      m_iOpcode++;
   }
   private final void advance( int opcd )
   {
      m_iOpcode += opcd;
   }
   private final void advance( int opcd, int opnd )
   {
      m_iOpcode += opcd;
      m_iOperand += opnd;
   }
   final void setShortAt( int offset, short sval )
   {
      m_Formula.setShortAt( m_iOpcode + offset + 1, sval );
   }
   final void setObjectAt( Object operand )
   {
      m_Formula.setObjectAt( m_iOperand, operand );
   }
}
