/*
 * Paint object that shows the current date and time formatted with SimpleDateFormat in a chosen
 * locale and time zone. The text is regenerated on every PreDisplay and Paint, so each paint shows
 * the moment it was drawn; PreDisplay also measures it with the style's font for layout. Property
 * 26 holds the format pattern, property 6 returns the formatted text, and a pattern that fails to
 * format is rejected while keeping the previous one.
 */
package lotus.wp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

class CDate extends CPaintObject {
  char[] cDate;
  int cDX;
  int cDY;
  int cDescent;
  String cFormat;
  int cValid;
  private Locale cLocale;
  private TimeZone cTimeZone;
 
  public CDate(String name) {
    super(name);
    cLocale = Locale.getDefault();
    cTimeZone = TimeZone.getDefault();
    init(null);
  }

  /**
   * Null locale or time zone arguments keep the system defaults.
   */
  public CDate(String name, Locale locale, TimeZone tzone) {
    super(name);
    cLocale = Locale.getDefault();
    cTimeZone = TimeZone.getDefault();
    if (locale != null) cLocale = locale;
    if (tzone != null) cTimeZone = tzone;
    init(null);
  }
  
  /**
   * Any format that fails, including null, is replaced by the "M-d-y" pattern.
   */
  private void init(String format) {
    cFormat = format;
    if (cFormat == null || !FormatDate())     {
      cFormat = "M-d-y";
      FormatDate();
    }

  }

  /**
   * Formats once through a temporary object; a rejected pattern leaves a different format in
   * place, so the equality check returns null.
   */
  static String FormatDate(String format, Locale locale, TimeZone zone) {
    CDate date = new CDate(null, locale, zone);
    date.SetProperty(26, format);
    if(date.cFormat.equals(format)) {
      return new String(date.cDate);
    } else {
      return null;
    }
  }

  static String FormatDate(String format) {
    CDate date = new CDate(format);
    if (format != null) date.SetProperty(26, format);
    if (date.cFormat.equals(format)) {
      return new String(date.cDate);
    } else {
      return null;
    }
  }

  int GetEscapeType() {
    return 100;
  }

  public void Paint(CViewPort viewPort,
                    int x, int y,
                    int clipX, int clipY) {
    FormatDate();
     viewPort.drawChars(cDate,0, cDate.length, x, y, cDY, cDescent, cDX);
  }
  
  /**
   * Stores height, width and descent from the style so GetDX, GetDY and GetDescent report the
   * measured text.
   */
  public void PreDisplay(CStyle cStyle){
    FormatDate();
    cDY = cStyle.cHeight;
    cDX = cStyle.cFontSpec.CharsWidth(cDate, 0, cDate.length);
    cDescent = cStyle.cDescent;
  }
  
  /**
   * An invalid pattern makes the SimpleDateFormat constructor throw, which is reported as false
   * and leaves cDate unchanged.
   */
  boolean FormatDate() {
    boolean retval = true;
    try {
      DateFormat format = new SimpleDateFormat(cFormat, cLocale);
      format.setTimeZone(cTimeZone);
      String result = format.format(new Date());

      if(result == null) {
        retval = false;
      } else {
        cDate = result.toCharArray();
      }
    } catch ( Exception e ) {
      retval = false;
    }      

    return retval;
  }

  public int GetDX() { return cDX; }
  public int GetDY() { return cDY; }
  public int GetDescent() { return cDescent; }

  public Object GetProperty(int featureNo) {
    switch(featureNo){
    case 26: // date format
      return new String(cFormat);
      
    case 6: { // formatted value
      // Guards against cDate never having been produced.
      if (cDate == null) 
        FormatDate();
      return new String(cDate);
    }
    default:
      return super.GetProperty(featureNo);
    }
  }

  public boolean SetProperty(int featureNo, Object arg) {
    if( featureNo == 26 && (arg  instanceof String)) {
      boolean bRes;
      String saved = cFormat;
      cFormat = (String)arg;
      // On failure the previous pattern is restored, so cFormat always holds a pattern that last
      // formatted.
      if(!FormatDate()) {
        bRes = false;
        cFormat = saved;
      } else 
        bRes = true;
      return bRes;
    } else {
      return super.SetProperty(featureNo, arg);
    }
  }

  public int GetType() {
    return 18;
  }

  public Enumeration EnumProperties() {
    CLWPEnum v = (CLWPEnum)super.EnumProperties();
    v.AddAnother(new Integer(26)); // 26 format
    return v;
  }
}
