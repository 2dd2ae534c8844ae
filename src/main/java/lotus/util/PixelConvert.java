package lotus.util;

import java.awt.Toolkit;

/**
 * This converts between pixels and various user units.
 * fromPixels handles rounding to two decimals for you.
 */
public class PixelConvert {

  public static final int PIXELS = 1;
  public static final int INCHES = 2;
  public static final int CM = 3;

  /** convert from a user unit to screen pixels */
  public static Integer toPixels(int units, Number number) {
    Double result = null;
    
    Toolkit t = Toolkit.getDefaultToolkit();
    switch (units) {
      case PIXELS:
        result = new Double(number.doubleValue());
        break;
      case INCHES:
        result = new Double(number.doubleValue() * t.getScreenResolution());
        break;
      case CM:
        result = new Double(
          number.doubleValue() / 2.54 * t.getScreenResolution());
        break;
    }
    // An unknown unit leaves result null and throws NullPointerException here.
    return new Integer(Math.round(result.floatValue()));
  }
  
  /** convert from screen pixels to a user unit */
  public static Double fromPixels(int units, Number number) {
    Double result = null;
    
    Toolkit t = Toolkit.getDefaultToolkit();
    switch (units) {
      case PIXELS:
        result = new Double(number.doubleValue());
        break;
      case INCHES:
        result = new Double(number.doubleValue() / t.getScreenResolution());
        break;
      case CM:
        result = new Double(
          number.doubleValue() / t.getScreenResolution() * 2.54);
        break;
    }
    
    // round to two decimals
    return new Double(Math.round(result.doubleValue() * 100) / 100D);
  }
  
}
