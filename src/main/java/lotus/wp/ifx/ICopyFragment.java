package lotus.wp.ifx;

/**
 * A copied run of text, plus a flag saying whether it starts or ends with a tab or line break.
 */
public interface  ICopyFragment {
    /** the string starts and ends with normal characters */
        final static public int TERM_NONE  = 0;
        /** the string starts or ends with a Tab */
        final static public int TERM_TAB   = 1;
        /** the string starts or ends with a Line break */
        final static public int TERM_ENTER = 2;

        public ILotusText GetLotusText();
        public int GetTerminator();
    
    }
