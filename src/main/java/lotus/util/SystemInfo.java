/*
 * Builds a report of Java and operating system properties with one labelled line per property. The
 * platform line separator is shown as escape text rather than as raw control characters.
 */
package lotus.util;

public class SystemInfo {
  static public final String getString() {
    String newline = System.getProperty("line.separator");
    int len = newline.length();
    char[] s = newline.toCharArray();
    // Each recognised control character becomes two characters, a backslash and a letter, so the
    // buffer is twice the input length; "\r\n" becomes the four characters \r\n.
    char[] t = new char[len*2];
    int i = 0, j = 0;
    while (len-- != 0) {
      switch (s[i++]) {
        case '\n':t[j++] = '\\'; t[j++] = 'n'; break;
        case '\r':t[j++] = '\\'; t[j++] = 'r'; break;
        case '\f':t[j++] = '\\'; t[j++] = 'f'; break;
        case '\b':t[j++] = '\\'; t[j++] = 'b'; break;
        case '\t':t[j++] = '\\'; t[j++] = 't'; break;
      }
    }
    newline = new String(t);

    // Lines are joined with "\n" whatever the platform separator is, and the last line has no
    // trailing newline.
    return
    "Java version number              " + System.getProperty("java.version") + "\n" +
    "Java-vendor-specific string      " + System.getProperty("java.vendor") + "\n" +
    "Java vendor URL                  " + System.getProperty("java.vendor.url") + "\n" +
    "Java class format version number " + System.getProperty("java.class.version") + "\n" +
    "Operating system name            " + System.getProperty("os.name") + "\n" +
    "Operating system architecture    " + System.getProperty("os.arch") + "\n" +
    "Operating system version         " + System.getProperty("os.version") + "\n" +
    "File separator                   " + System.getProperty("file.separator") + "\n" +
    "Path separator                   " + System.getProperty("path.separator") + "\n" +
    "Line separator                   " + newline;
  }
}
