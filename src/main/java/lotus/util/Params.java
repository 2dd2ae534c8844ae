package lotus.util;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

public class Params {
  // This class provides static methods for converting parameter strings
  // to and from Java objects.
// add some static error output
  private static void paramError(String msg) {
    System.out.println(msg);
  }
    // stringToObject and objectToString work from a table of objects and
    // strings.  They find an object in the table that equals the string
    // param, or vice versa, returning defaultValue when nothing matches.

    public static Object stringToObject(Pair[] list, String src, Object defaultValue) {
    int i;
    int n = list.length;
    // Matching is case-insensitive on the name side only, and a null src throws rather than
    // returning defaultValue.
    for (i=0; i<n; i++) if (src.equalsIgnoreCase((String)list[i].first)) return list[i].second;
    return defaultValue;
  }

  public static String objectToString(Pair[] list, Object src, String defaultValue) {
    int i;
    int n = list.length;
    // The first entry whose object is equal wins, so for duplicated colors the earlier name (e.g.
    // "gray" before "grey") is produced.
    for (i=0; i<n; i++) if (src.equals(list[i].second)) return (String)(list[i].first);
    return defaultValue;
  }


  private static Pair[] colorTable = {
    // Color names are matched case-insensitive; when a color is
    // converted back, the first matching name in this table is used.
   new Pair("silver", new Color(0x00bfbfbf)),
   new Pair("gray",   new Color(0x00808080)),
   new Pair("grey",   new Color(0x00808080)),
   new Pair("darkGray", Color.darkGray),
   new Pair("lightGray", Color.lightGray),
   new Pair("maroon", new Color(0x00ad0000)),
   new Pair("green",  Color.green),
   new Pair("navy",   new Color(0x00000080)),
   new Pair("purple", new Color(0x00400080)),
   new Pair("olive",  new Color(0x00808000)),
   new Pair("teal",   new Color(0x00008080)),
   new Pair("white",  Color.white),
   new Pair("black",  Color.black),
   new Pair("red",    Color.red),
   new Pair("lime",   new Color(0x0080ff80)),
   new Pair("blue",   Color.blue),
   new Pair("magenta", Color.magenta),
   new Pair("fuchsia", Color.magenta),
   new Pair("yellow", Color.yellow),
   new Pair("cyan",   Color.cyan),
   new Pair("aqua",   Color.cyan),
   new Pair("orange", Color.orange),
   new Pair("pink",   Color.pink)
  };

  // string formats:
  // a color name from the table above, or a hexadecimal "RRGGBB"

  public static Color stringToColor(String src, Color defaultValue) {
    Color result = (Color)stringToObject(colorTable, src, null);
    if (result != null) return result;
    // otherwise assume it is a numeric color and convert.  If that fails, return defaultValue
    try {
      // Parsing in base 16 accepts a leading sign and more than six digits; new Color(int) ignores
      // bits above the low 24.
      int rgba = java.lang.Integer.parseInt(src, 16);
      result = new Color(rgba);
    } catch (NumberFormatException e) {
      // fall through
    }
    if (result != null) return result;
    paramError("Parameter error parsing color: \""+src+"\".");
    return defaultValue;
}

  public static String colorToString(Color c) {
    String src = objectToString(colorTable, c, null);
    if (src != null) return src;
    // Leading zeros are not padded, so blue becomes "ff" rather than "0000ff"; stringToColor still
    // reads that back as the same value.
    return Long.toHexString(c.getRed()*256*256+c.getGreen()*256+c.getBlue());
  }

  public static boolean stringToBoolean(String s, boolean defaultValue) {
    if (s.equalsIgnoreCase("true")) return true;
    else if (s.equalsIgnoreCase("false")) return false;
    else return defaultValue;
  }

  public static String booleanToString(boolean b) {
    if (b) return "true";
    else return "false";
  }

  private static Pair[] fontStyles = {
    new Pair("PLAIN", new Integer(Font.PLAIN)),
    new Pair("BOLD", new Integer(Font.BOLD)),
    new Pair("ITALIC", new Integer(Font.ITALIC))
  };

  public static Font stringToFont(String src, Font defaultValue) {
    String name = null;
    int size = 0;
    int style = Font.PLAIN;
    String token = null;

    try {
      // Delimiters are returned as tokens so that an empty field (",," ) can be recognized and
      // filled from defaultValue.
      StringTokenizer st = new StringTokenizer(src, " ,|",true);
      while ((token = st.nextToken()).equals(" ") == true);
      // A leading comma means "keep the default name"; without a default the comma itself becomes
      // the name.
      if (token.equals(",") && defaultValue != null) name = defaultValue.getName();
      else {
        name = token;
        // With a name present, the next token is assumed to be the separator and is consumed
        // unchecked.
        token = st.nextToken();    // skip ","
      }
      while ((token = st.nextToken()).equals(" ") == true);
      if (token.equals(",") && defaultValue != null) size = defaultValue.getSize();
      else {
        size = Integer.parseInt(token);
        token = st.nextToken();    // skip ","
      }

System.out.println("name = "+name+" size = "+size);

      while (st.hasMoreTokens()) {
        while ((token = st.nextToken()).equals(" ") == true);
        if (token.equals("|")) continue;
        // An unknown style name yields null here, whose unboxing throws and sends the whole parse
        // to defaultValue.
        style |= ((Integer)stringToObject(fontStyles, token, null)).intValue();
      }
      return FontCache.getFont(name, style, size);
    } catch (Exception e) {
      paramError("Parameter error parsing font: \""+src+"\".");
      return defaultValue;
    }
  }

  // For compatability, size always appears second.
  public static String fontToString(Font font) {
    String src = null;
    src = font.getName() + "," + font.getSize();
    // A bold italic font is written "ITALIC|BOLD"; stringToFont ORs the styles, so the order does
    // not matter on reading.
    if (font.isPlain()) src += ",PLAIN";
    else if (font.isItalic()) {
      src += ",ITALIC";
      if (font.isBold()) src += "|BOLD";
    } else if (font.isBold()) {
      src += ",BOLD";
    }
    return src;
  }

  private static Pair[] edgeWidths = {
    // Note that we require that stringToEdgeWidth always be able to
    // generate an edge width for whatever string comes out of
    // edgeWidthToString.
    new Pair("onePixel",         new Integer(0)),
    new Pair("veryThin",         new Integer(1)),
    new Pair("thin",             new Integer(2)),
    new Pair("moderatelyThin",   new Integer(3)),
    new Pair("medium",           new Integer(4)),
    new Pair("moderatelyThick",  new Integer(5)),
    new Pair("thick",            new Integer(6)),
    new Pair("veryThick",        new Integer(7)),
    new Pair("extremelyThick",   new Integer(8))
  };

  public static int stringToEdgeWidth(String src, int defaultValue) {
    Integer result = (Integer)stringToObject(edgeWidths, src, null);
    if (result != null) return result.intValue();
    paramError("Parameter error parsing edge width: \""+src+"\".");
    return defaultValue;
  }

  public static String edgeWidthToString(int edgeWidth) {
    // Widths outside 0..8 return null rather than a name.
    return objectToString(edgeWidths, new Integer(edgeWidth), null);
  }

  private static Pair[] edgeStyles = {
    new Pair("none",       new Integer(0)),
    new Pair("solid",      new Integer(1)),
    new Pair("longDash",   new Integer(2)),
    new Pair("dash",       new Integer(3)),
    new Pair("dashDot",    new Integer(4)),
    new Pair("dashDotDot", new Integer(5)),
    new Pair("dot",        new Integer(6)),
    new Pair("dotDot",     new Integer(7))
  };

  public static int stringToEdgeStyle(String src, int defaultValue) {
    Integer result = (Integer)stringToObject(edgeStyles, src, null);
    if (result != null) return result.intValue();

    paramError("Parameter error parsing edge style: \""+src+"\".");
    return defaultValue;
  }

  public static String edgeStyleToString(int edgeStyle) {
    // Styles outside 0..7 return null rather than a name.
    return objectToString(edgeStyles, new Integer(edgeStyle), null);
  }

    /**
     * @param s  String to be converted to integer.
     * @param defaultValue  Default value if string is invalid.
     */
  public static int parseIntSafe(String s, int defaultValue) {
    int v = defaultValue;
    try {
      // Surrounding whitespace is trimmed first; a null s throws NullPointerException rather than
      // returning the default.
      v = Integer.parseInt(s.trim());
    }
    catch (NumberFormatException e) {
    }
    return v;
  }

    /**
     * @param s  String to be converted to double.
     * @param defaultValue  Default value if string is invalid.
     */
  public static double parseDoubleSafe(String s, double defaultValue) {
    double v = defaultValue;
    try {
      // Double parsing tolerates surrounding whitespace itself, so no trim is needed here.
      v = new Double(s).doubleValue();
    }
    catch (NumberFormatException e) {
    }
    return v;
  }

}
