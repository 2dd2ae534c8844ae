package lotus.fc.ic;

import com.pelrara.export.FontCache;

import java.awt.Font;
import java.awt.Toolkit;
import java.util.StringTokenizer;

/**
 * Class used to build a platform-specific font.
 * NOT EXTERNALLY USEFUL
 */
class FontProperties
{
    /**
     * Screens wider than this get a 10-point fallback font; narrower or equal screens get 8
     * points.
     */
    private static final int SMALLFONT_SCREEN_WIDTH = 800;

    private FontProperties()
    {
        // prevent instantiation
    }

    //
    // fontString follows java.util.StringTokenizer rules for forming tokens.
    // fontString is a comma-delimited list of font property manifests.
    // Each font property manifest is "minScreenWidth,familyName,fontStyle,pointSize".
    // The styles include PLAIN, BOLD, ITALIC and BOLDITALIC.
    // A font property manifest is selected if the screen width is less
    // than or equal to the minScreenWidth parameter.
    // For a standard installation, use comma-delimted font manifests of the form:
	// 	foo.barFonts=600,Times New Roman,BOLD,14,\
	//	                 800,Times New Roman,BOLD,20,\
	//	                 Times New Roman,PLAIN,20,
    //
    // Note that the last font property manifest in the string
    // (fontfamily,style,size) is used when no other manifest is selected.
    // As such, make sure there is a fontfamily,style,size selector following the last
    // small fonts/large fonts comma-delimited list.
    //
	static Font parseFontProperties( String fontString )
    {
        StringTokenizer st;
        int numFontSpecifications;
        String fontFamily = null;
        int fontStyle = -1;
        int fontSize = -1;

        String token1, token2, token3, token4;
        // The screen is measured on every call, so the chosen font follows the display at call
        // time.
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;

        if ( fontString != null )
        try {
            if ( fontString != null ) {
                st = new StringTokenizer( fontString, "," );
                numFontSpecifications = st.countTokens();
                // After removing the three default tokens, the rest must split into groups of
                // four. Example: the string in the comment above has 11 tokens (the trailing comma
                // adds none), leaving 8, which is two specifications.
                numFontSpecifications -= 3; // default ends the list; four tokens per specification
                if ( numFontSpecifications % 4 != 0 ) {
                    throw new Exception( "fontString " +  fontString +
                                             " has improper format" );
                }
                for ( int i=0; i<numFontSpecifications; i=i+4 ) {
                    token1 = st.nextToken();
                    token2 = st.nextToken();
                    token3 = st.nextToken();
                    token4 = st.nextToken();
                    // The first matching specification is kept and later matches are ignored.
                    // With the example string, a 500-pixel screen matches both entries and
                    // gets size 14; a 700-pixel screen matches only the 800 entry.
                    if ( Integer.parseInt(token1) >= screenWidth && fontFamily == null ) {
                        fontFamily = token2;
                        fontStyle = parseFontStyle( token3 );
                        fontSize = Integer.parseInt( token4 );
                    }
                }
                // The trailing default is read only when no specification set a positive size.
                if ( fontSize <= 0 ) {
                    fontFamily = st.nextToken();
                    fontStyle = parseFontStyle( st.nextToken() );
                    fontSize = Integer.parseInt( st.nextToken() );
                }
            }
        } catch ( Exception ex ) {
            // just go with the defaults
            String msg = "fontString " +  fontString + " has improper format: " + ex.getMessage();
        }

        // cover failure case by constructing defaults
        if ( fontSize <= 0 ) {
            // Fallback for a null or malformed string, or one that ends with a size of zero or
            // less. Example: a 1024-pixel screen gets bold 10-point Sans Serif.
            fontSize = (screenWidth > SMALLFONT_SCREEN_WIDTH) ? 10 : 8 ;
            fontFamily = "Sans Serif";
            fontStyle = Font.BOLD;
        }

        Font fontToReturn = FontCache.getFont( fontFamily, fontStyle, fontSize );

        return fontToReturn;
    }

    //
    // parse java.awt.Font style
    // style is PLAIN, BOLD or ITALIC or BOLDITALIC
    //
    private static int parseFontStyle( String fontStyle )
    {
        // Matching is case-insensitive, and an unrecognized style name yields BOLD.
        int returnInt = Font.BOLD;
        if ( fontStyle.equalsIgnoreCase("BOLD") ) {
            returnInt = Font.BOLD;
        } else if ( fontStyle.equalsIgnoreCase("ITALIC") ) {
            returnInt = Font.ITALIC;
        } else if ( fontStyle.equalsIgnoreCase("BOLDITALIC") ) {
            returnInt = Font.BOLD | Font.ITALIC;
        } else if ( fontStyle.equalsIgnoreCase("PLAIN") ) {
            returnInt = Font.PLAIN;
        }
        return returnInt;
    }
}
