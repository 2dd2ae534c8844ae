package lotus.sheet;

import java.util.Vector;

/**
 * Contract for user-defined at functions, as carried by AtfuncParse.userAtfunc. The result
 * overwrites element 0 of both vectors, so callers read it from the vectors they passed in.
 */
public interface Atfunction {
  // this method performs the funcionality to execute the atfunc.
  // It take a vector of the operands and a vector of the operand type
  // Each element of the operandType vector is a character as follows
  // S=string V=Vector D=double R=Range O=Object B=boolean.
  // The atfunction is responsible for packaging the return value in
  // the elements 0 of the operands vector and the elements 0 of the
  // operandType vector.
  // The return integer result is ValueUtil.STRING, ValueUtil.VECTOR,
  //			  ValueUtil.DOUBLE, ValueUtil.RANGE,
  //			  ValueUtil.OBJECT or ValueUtil.BOOLEAN
  //
  int doFunction(Vector operands, Vector opTypes, int numOp);

  // returns a string that represents the formal expression of the
  // atfunction parameter list. eg.  (x,y)  ; (this|argname|argnum, argname)
  java.lang.String getArgList();

  // returns a character that describes the return value of the atfunction.
  // eg. S = string R = range V = vector D = double, Z = Boolean or
  // O=Object.
  char getArgInfo();

}
