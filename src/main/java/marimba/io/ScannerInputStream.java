package marimba.io;

import java.io.FileInputStream;
import java.io.IOException;

//
// A tokenizer over a file. The current token is in tok: -1 at the end
// of the input, -2 an integer (intValue), -3 an identifier (strValue),
// -4 a string (strValue), else the character itself. Bytes are read as
// ISO 8859-1 characters, as FastOutputStream.print writes them.
//
public class ScannerInputStream extends FastInputStream
{
    // Attributes
    public int tok;
    public long intValue;
    public String strValue;

    String file;
    int line = 1;		// the line of the last character read
    boolean newline;		// the last character read ended its line
    int peek = -2;		// a character read ahead, -2 if none

    // Constructor: opens the file and scans the first token.
    public ScannerInputStream(String file)
	throws IOException, SyntaxError
    {
	super(new FileInputStream(file));
	this.file = file;
	scan();
    }

    // next character, -1 at the end
    int ch()
	throws SyntaxError
    {
	// A pushed-back character was already counted for line, so it returns without touching line or
	// newline.
	int c = peek;
	if (c != -2) {
	    peek = -2;
	    return c;
	}
	try {
	    c = read();
	} catch (IOException e) {
	    error(e.toString());
	}
	// The line is bumped only when the character after a newline is read, so an error on the
	// newline itself reports the line it ends.
	if (newline)
	    line++;
	newline = (c == '\n');
	return c;
    }

    // next character that is not white space
    int skipSpace()
	throws SyntaxError
    {
	int c = ch();
	while (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f')
	    c = ch();
	return c;
    }

    static boolean identChar(int c)
    {
	// The c >= 0 test keeps the end of input (-1) out. The '.' makes "a.b" one identifier.
	return c >= 0 && (Character.isLetterOrDigit((char)c) || c == '_' || c == '$' || c == '.');
    }

    // Scan the next token into tok and return it.
    public int scan()
	throws SyntaxError
    {
	int c = skipSpace();
	// A '-' must be followed by a digit; it is never a token of its own.
	if (c == '-' || (c >= '0' && c <= '9')) {
	    boolean neg = (c == '-');
	    if (neg)
		c = ch();
	    if (c < '0' || c > '9')
		error("digit expected after '-'");
	    long v = 0;
	    while (c >= '0' && c <= '9') {
		v = v * 10 + (c - '0');
		c = ch();
	    }
	    // The character that ends the number is kept for the next scan.
	    peek = c;
	    intValue = neg ? -v : v;
	    return tok = -2;
	}
	if (identChar(c)) {
	    StringBuffer buf = new StringBuffer();
	    while (identChar(c)) {
		buf.append((char)c);
		c = ch();
	    }
	    peek = c;
	    strValue = buf.toString();
	    return tok = -3;
	}
	if (c == '"') {
	    StringBuffer buf = new StringBuffer();
	    for (c = ch(); c != '"'; c = ch()) {
		// A string may not span lines.
		if (c < 0 || c == '\n')
		    error("unterminated string");
		if (c == '\\') {
		    c = ch();
		    switch (c) {
		      case 'r': c = '\r'; break;
		      case 'n': c = '\n'; break;
		      case 'f': c = '\f'; break;
		      case 't': c = '\t'; break;
		      case 'u':
			c = 0;
			for (int i = 0; i < 4; i++) {
			    int d = Character.digit((char)ch(), 16);
			    if (d < 0)
				error("bad \\u escape");
			    c = (c << 4) | d;
			}
			break;
		      case '\\': case '"': case '\'':
			break;
		      default:
			error("bad escape: \\" + (char)c);
		    }
		}
		buf.append((char)c);
	    }
	    strValue = buf.toString();
	    return tok = -4;
	}
	// Any other character, or -1 at the end, is its own token.
	return tok = c;
    }

    // If the current token is c, move past it and return true.
    public boolean next(int c)
	throws SyntaxError
    {
	if (tok != c)
	    return false;
	scan();
	return true;
    }

    // The current token must be c; move past it.
    public void expect(int c)
	throws SyntaxError
    {
	if (tok != c)
	    error(name(c) + " expected, found " + name(tok));
	scan();
    }

    //
    // Read the next two hex digits as a byte, skipping white space. When
    // no hex digit follows, the character found becomes the current token
    // (it is left in the input as well, so that moving past the token reads
    // it again) and -1 is returned.
    //
    public int scanHexByte()
	throws SyntaxError
    {
	int c = skipSpace();
	int hi = Character.digit((char)c, 16);
	if (c < 0 || hi < 0) {
	    peek = c;
	    tok = c;
	    return -1;
	}
	int lo = Character.digit((char)ch(), 16);
	if (lo < 0)
	    error("odd number of hex digits");
	return (hi << 4) | lo;
    }

    // Stop with a syntax error at the current line.
    public void error(String msg)
	throws SyntaxError
    {
	throw new SyntaxError(file + ":" + line + ": " + msg);
    }

    static String name(int t)
    {
	switch (t) {
	  case -1: return "end of file";
	  case -2: return "integer";
	  case -3: return "identifier";
	  case -4: return "string";
	}
	return "'" + (char)t + "'";
    }
}
