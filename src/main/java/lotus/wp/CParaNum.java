package lotus.wp;

class CParaNum extends CDispNumber {
    // I display a paragraph number where the number belongs
    //  to a given paragraph

    CParagraph		cPara; // paragraph I'm associated with

    /**
     * p must be non-null, because GetNumber reads it on every call.
     */
    public CParaNum( int formattype, CParagraph p ) {
	super( formattype );
	cPara = p;
    }

    int GetEscapeType() {
	new Exception( "CParaNum.GetEscapeType" ).printStackTrace();
	return 0;
    }

    /**
     * The number always comes from the paragraph, so it follows renumbering without being stored
     * here.
     */
    int GetNumber() {
	return cPara.GetParagraphNumber();
    }

    public int GetType() {
	return 26;
    }
    /**
     * For example, if the base name is "Arabic", this gives "Paragraph Number(Arabic)".
     */
    public String GetName() {
	String s = new String( "Paragraph Number" );
	return new StringBuffer( String.valueOf( s ) ).append( "(" ).
	    append( super.GetName() ).append( ")" ).toString();
    }
} // class CParaNum
