/*
 * Returns a string's '\n'-separated lines in turn; curpos marks the next line's start and becomes
 * -1 after the last.
 */
package lotus.graphics;

class LineIterator {

	String s;

	int curpos;

	public LineIterator(String s) {
		this.s = s;
	}

	public boolean hasMoreLines() {
		if (s == null) {
			return false;
		}
		return curpos >= 0;
	}

	public String nextLine() {
		int pos = s.indexOf('\n', curpos);
		String ns;
		if (pos == -1) {
			ns = s.substring(curpos);
		} else {
			ns = s.substring(curpos, pos++);
		}
		curpos = pos;
		return ns;
	}
}
