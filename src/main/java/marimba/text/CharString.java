/*
 * A mutable window onto part of a char array, given by an array, a start offset and a length, with
 * hashing, equality and search over that window only. The array passed to set or the array
 * constructor is kept by reference, so later writes to it show through, while append always builds
 * a new array and leaves this one unchanged.
 */
package marimba.text;

public class CharString {
    public char[] data;
    public int off;
    public int length;

    public CharString() {
	data = new char[16];
    }

    public CharString(char[] data, int off, int length) {
	set(data, off, length);
    }

    public CharString(String str) {
	length = str.length();
	data = new char[length];
	str.getChars(0, length, data, 0);
    }

    public void set(char data[], int off, int length) {
	this.data = data;
	this.off = off;
	this.length = length;
    }

    /**
     * Each char is added after shifting the running sum left by two, so "ab" gives 97, then
     * 97*4+98 = 486; a char sixteen or more places before the end shifts out entirely.
     */
    public int hashCode() {
	int o = off;
	int n = length;
	char[] b = data;
	int res = 0;
	while (--n >= 0) {
	    res = (res << 2) + b[o++];
	}
	return res;
    }

    public boolean equals(Object obj) {
	if (obj == this) {
	    return true;
	} else if (obj instanceof CharString) {
	    CharString str = (CharString) obj;
	    if (str.length != length) {
		return false;
	    }
	    int o0 = off, o1 = str.off;
	    char[] b0 = data, b1 = str.data;
	    int k = length;
	    do {
		if (--k < 0) {
		    return true;
		}
	    } while (b0[o0++] == b1[o1++]);
	}
	return false;
    }

    /**
     * Scans backward from the last char and returns the index relative to off, or -1 when the char
     * is absent or the window is empty.
     */
    public int rindex(int ch) {
	int i = off + length;
	int o = off;
	char[] b = data;
	do {
	    if (--i < o) {
		return -1;
	    }
	} while (b[i] != ch);
	return i - off;
    }

    public CharString append(String s) {
	char[] chars = new char[length + s.length()];
	System.arraycopy(data, off, chars, 0, length);
	s.getChars(0, s.length(), chars, length);
	return new CharString(chars, 0, chars.length);
    }

    public String toString() {
	return getClass().getName() + "[off=" + off + ", length = " + length + ", value = " + new String(data, off, length) + "]";
    }
}
