/*
 * Splits a string at '\n' one line at a time; curpos marks the next line's start, and a null
 * string has no lines.
 */
package lotus.chart.dlist;

class LineIterator {
    String s;
    int curpos;
    
    public LineIterator(String s) {
        this.s = s;
    }
    public boolean hasMoreLines() {
        if (s == null || curpos < 0)
            return false;
        return true;
    }
    public String nextLine() {
        int newpos;
        String l;
        newpos = s.indexOf('\n', curpos);
        if (newpos == -1) {
            l = s.substring(curpos);
        } else {
            l = s.substring(curpos, newpos);        
            newpos += 1;
        }
        // Becomes -1 after the final segment, ending iteration.
        curpos = newpos;
        return l;
    }
}
