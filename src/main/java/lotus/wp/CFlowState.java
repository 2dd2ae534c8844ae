/*
 * Records where line flow in a paragraph stopped: the paragraph, the last line laid out, a
 * termination code from the constants below, and the chunk that begins the following line. The
 * main constructor finds that next chunk by stepping along the chunk chain from the end line. The
 * copy constructor carries the position forward with the code reset to OK. Floating paint objects
 * met on the line are gathered with AddFloater and taken out once by GetFloaters, which leaves the
 * list null.
 */
package lotus.wp;

import java.util.Vector;

class CFlowState {
    CParagraph cPara;

    // End line for this state
    CLine cEndLine;

    int cTerm;            // Termination condition
    CChunk cNextChunk;        // First chunk of next line

    Vector cFloaters;        // List of fp painters this line

    public final static int OK = 1;
    public final static int TOO_TALL = 2;
    public final static int EOF = 3;
    public final static int SYNCED = 4;
    public final static int ERROR = 5;
    public final static int EOP = 6;

    /**
     * Two states match when they share the paragraph and their end lines agree on offset,
     * character count, flow width and actual width; the line objects themselves are not compared.
     */
    boolean Equals(CFlowState inOther) {
        boolean rc = (cPara == inOther.cPara) &&
                (cEndLine.cOffset == inOther.cEndLine.cOffset) &&
                (cEndLine.cNumChars == inOther.cEndLine.cNumChars) &&
                (cEndLine.cFlowWidth == inOther.cEndLine.cFlowWidth) &&
                (cEndLine.cActualWidth == inOther.cEndLine.cActualWidth);

        return rc;
    }

    void Init () {
        cFloaters = null;
    }

    void AddFloater (CPaintObject inPO) {
        if (cFloaters == null) {
            cFloaters = new Vector();
        }

        cFloaters.addElement (inPO);
    }

    // Hands the floaters over to the caller and clears them here
    Vector GetFloaters () {
        Vector tmpFloaters = cFloaters;
        cFloaters = null;

        return tmpFloaters;
    }

    public CFlowState(CParagraph inPara, int inTerm, CLine endLine) {
        CChunk chunk;

        Init ();
        cPara = inPara;
        cTerm = inTerm;

        cEndLine = endLine;

        cNextChunk = null;

        if (cEndLine != null) {
            chunk = cEndLine.cChunk;
            if (chunk == null)
                Panic.out("CFlowState: line.cChunk == null");
            // Stepping cChunkCount links from the line's first chunk lands just past the line: a
            // 3-chunk line starting at A goes A to B, C, then D, so D begins the next line; a
            // shorter chain stops at null.
            for (int i = 0; i < cEndLine.cChunkCount; i++) {
                chunk = chunk.cNextChunk;
                if (chunk == null)
                    break;
            }
            cNextChunk = chunk;
        }

    }

    public CFlowState(CFlowState inSrc) {
        Init ();
        cPara = inSrc.cPara;
        cEndLine = inSrc.cEndLine;
        cNextChunk = inSrc.cNextChunk;
        // The copy starts with no floaters and a fresh OK code, whatever the source held.
        cTerm = OK;
    }
}
