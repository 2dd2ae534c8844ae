package lotus.sheet;

/**
 * Plain holder with package-visible fields. The constructor leaves them zero or null.
 */
class AtfuncParse  {
  
  AtfuncParse () {
  }
  
  short opcode;  // atfunc opcode returned
  String userAtfuncName; // this one is used for user defined at functions
                         // where it is unknown if the name is a Function
                         // or is a Variable
  Atfunction userAtfunc; // for user defined Atfunction names.
  
}
