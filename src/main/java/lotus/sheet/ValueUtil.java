/*
 * Shared numeric constants and helpers for cell values: errors are stored as negative infinity and
 * not-available as NaN, and the Double objects and isERR/isNA tests let cell code recognize these
 * markers in primitive, boxed or untyped form.
 */
package lotus.sheet;

class ValueUtil {

  final static double MAXREAL = 1.0e100D;
  final static double MINREAL = -MAXREAL;
  
  final static double ERR = Double.NEGATIVE_INFINITY;
  final static double NA = Double.NaN;
  final static double PI = 3.14159265358979323846D;
  
    /**
     * Returns 1 only for whole numbers within plus or minus 32767, else 0; for example 12.0 gives
     * 1, 12.5 gives 0 and 40000.0 gives 0.
     */
    static final int isInteger(double n,Integer i) {
	if ((n > 32767.0) || (n < -32767.0))
	    return 0;
	else if (n - new Integer((int)n).doubleValue() == 0.0) 
	    return 1;
	else 
	    return 0;
    }
    
    static final int min(int a,int b) {
      return (a < b) ? a : b;
    }
    
    static final int max(int a,int b) {
      return (a > b) ? a : b;
    }
    
    // Shared Double objects for common cell values.

    static final Double OBJECT_ERR = new Double(ValueUtil.ERR);
    static final Double OBJECT_NA = new Double(ValueUtil.NA);
    static final Double OBJECT_PI = new Double(ValueUtil.PI);
    static final Double OBJECT_ZERO = new Double(0.0);
    static final Double OBJECT_ONE = new Double(1.0);
    
    /**
     * Any infinity counts as an error, so positive infinity tests as ERR as well as the stored
     * negative infinity.
     */
    static final boolean isERR(Double d) {
      return d.isInfinite();
    }
    
    /**
     * Objects that are not Double, such as labels, give false here.
     */
    static final boolean isERR(Object o) {
      if (o instanceof Double) {
        return ((Double)o).isInfinite();
      }
      else 
        return false;
    }
    
    static final boolean isERR(double d) {
      return Double.isInfinite(d);
    }
    
    static final boolean isNA(Double d) {
      return d.isNaN();
    }

    static final boolean isNA(Object o) {
      if (o instanceof Double) {
        return ((Double)o).isNaN();
      }
      else 
        return false;
    }
    
    static final boolean isNA(double d) {
      return Double.isNaN(d);
    }
 
}
