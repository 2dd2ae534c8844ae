package lotus.fc.ic;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.text.Collator;

import lotus.fc.style.TextStyle;
import lotus.util.LotusCollator;
import lotus.util.StringsSortedAlphabetically;

/**
 * UI commander for Actions that manipulate TextStyle attributes.
  *
 **/
public class TextStyleUICommander extends BongoUICommander {

    /**
     * Do the specified text style Action on the current selection.
     *
     * @param id A constant indicating the text style Action to perform.
     *
     * @return Object An Object to return back to the caller with
     *      information about the applied text style Action.
     */
    @Override
    public Object doCommand( int id ) {
        // The lookup happens before the switch, so every id walks the selection's owners, even an
        // id that no case handles.
        try {
            TextStyle textStyle = findTextStyle();
            if ( textStyle == null ) {
                return null;
            }

            switch ( id ) {
            case TextStyle.ALIGNMENT_LEFT:
            case TextStyle.ALIGNMENT_CENTER:
            case TextStyle.ALIGNMENT_RIGHT:
            case TextStyle.ALIGNMENT_JUSTIFY:
                // The four alignment ids double as the values stored by setAlignment, so the id
                // itself is passed through.
                textStyle.setAlignment( id );
                break;

            case TextStyle.BOLD:
                // BOLD and ITALIC toggle, so two calls in a row restore the original state.
                textStyle.setTextBold( !textStyle.getTextBold() );
                break;

            case TextStyle.ITALIC:
                textStyle.setTextItalic( !textStyle.getTextItalic() );
                break;

            // NORMAL_TEXT clears both bold and italic but leaves font, size, color and alignment
            // as they are.
            case TextStyle.NORMAL_TEXT:
                textStyle.setTextBold( false );
                textStyle.setTextItalic( false );
                break;

            }
        }
        catch ( ClassCastException tparse ) {
        }

        // Always null; callers get no result from any command.
        return null;
    }

    /**
     * Get the current value of the requested text style property.
     *
     * @param path An Integer constant representing the text style
     *      property whose current value is requested.
     *
     * @return Object An object describing the property value; null
     *      if no value to return.
     */
    @Override
    public Object getProperty( int path ) {
        // Stays null for ids with no case and when a ClassCastException is caught.
        Object returnObj = null;

        try {
            TextStyle textStyle = findTextStyle();
            if ( textStyle == null ) {
                return null;
            }
            int align;

            switch ( path ) {
            case TextStyle.FONTNAME:
                returnObj = textStyle.getTextFontName();
                break;

            case TextStyle.FONT:
                returnObj = textStyle.getTextFont();
                break;

            case TextStyle.SIZE:
                // Primitives are boxed because the property contract returns Object.
                returnObj = new Integer( textStyle.getTextSize() );
                break;

            case TextStyle.BOLD:
                returnObj = new Boolean( textStyle.getTextBold() );
                break;

            case TextStyle.ITALIC:
                returnObj = new Boolean( textStyle.getTextItalic() );
                break;

            case TextStyle.COLOR:
                returnObj = textStyle.getTextColor();
                break;

            case TextStyle.ALIGNMENT:
                align = textStyle.getAlignment();
                // Alignment ids 0 to 3 are also the first four indexes of idNames, so an in-range
                // value maps straight to its name. For example, 1 gives "CENTERALIGN".
                // Out-of-range values leave the result null.
                if ( (align >= TextStyle.FIRST_ALIGN_ID)
                         && (align <= TextStyle.LAST_ALIGN_ID) ) {
                    returnObj = TextStyle.idNames[ align ];
                }
                break;

            }
        }
        catch ( ClassCastException tparse ) {
        }

        return returnObj;
    }

    /**
     * Set the value of the requested text style property.
     *
     * @param path An Integer constant representing the text style
     *      property whose value is to be set.
     * @param propertyValue An Object that describes the value to
     *      set for the specified text style property.
     */
    @Override
    public void setProperty( int path, Object propertyValue ) {
        try {
            TextStyle textStyle = findTextStyle();
            if ( textStyle == null ) {
                return;
            }

            switch ( path ) {
            case TextStyle.FONTNAME:
                // Each cast expects the same type getProperty returns for that id; any other type
                // raises ClassCastException, which is caught below, so the property is left
                // unchanged.
                textStyle.setTextFontName( (String)propertyValue );
                break;

            case TextStyle.FONT:
                textStyle.setTextFont( (Font)propertyValue );
                break;

            case TextStyle.SIZE:
                textStyle.setTextSize( ((Integer)propertyValue).intValue() );
                break;

            case TextStyle.BOLD:
                textStyle.setTextBold( ((Boolean)propertyValue).booleanValue() );
                break;

            case TextStyle.ITALIC:
                textStyle.setTextItalic( ((Boolean)propertyValue).booleanValue() );
                break;

            case TextStyle.COLOR:
                textStyle.setTextColor( (Color)propertyValue );
                break;

            case TextStyle.ALIGNMENT:
                // Takes a name such as "RIGHTALIGN", the form getProperty returns, not the numeric
                // id.
                textStyle.setAlignment( getAlignIDFromString( (String)propertyValue ) );
                break;

            }
        }
        catch ( ClassCastException tparse ) {
        }

    }

    /**
     * Get the description (name) for each of the text style
     * action identifiers.
     *
     * @return String[] The array of text style ID descriptions.
     */
    @Override
    public String[] getIDStrings() {
        // Returns the shared array itself, not a copy.
        return TextStyle.idNames;
    }

    //----------------------------------------------------------------------
    //  Private support methods.
    //----------------------------------------------------------------------

    /**
     * Resolve which object implements <CODE>TextStyle</CODE> for
     * the current selection.
     *
     * @return TextStyle the <CODE>TextStyle</CODE> implementation,
     *      or null if one is not found to be associated with the
     *      current selection.
     */
    private TextStyle findTextStyle() {
        // Stays null if neither the selection nor any of its owners implements TextStyle.
        TextStyle textStyle = null;
        Selection select = getSelection();

        try {
            // The common case is that the selection itself carries the text style.
            textStyle = (TextStyle)select;
        }
        catch ( ClassCastException hierarchyManager ) {
            try {
                // walk up the owners until one implements TextStyle
                Selection allparents = select;
                Object next = null;
                while ( textStyle == null ) {
                    try {
                        next = allparents.getOwner();
                        // An owner that returns itself marks the top of the chain, and the search
                        // stops there with null.
                        if ( allparents != next ) {
                            textStyle = (TextStyle)next;
                            next = null;
                        }
                        else {
                            next = null;
                            break;
                        }
                    }
                    catch ( ClassCastException oneparent ) {
                        // The owner is not a TextStyle, so climbing continues from it; this cast
                        // fails, ending the search, if the owner is not a Selection.
                        allparents = (Selection)next;
                        next = null;
                    }
                }
            }
            catch ( ClassCastException cce ) {
            }
        }
        catch ( NullPointerException snfe ) {
        }
        return textStyle;
    }

    //----------------------------------------------------------------------
    // Overridden getPropertyOptions() method: values to return for
    //      options queries about a text style property.
    //----------------------------------------------------------------------
    /** A Collator to use for sorting the font names */
    private static java.text.Collator m_collator = null;

    /**
     * The opt codes are 0 for minimum, 1 for maximum, 2 for whether options exist, and 3 for all
     * values. Every option is null when no TextStyle is found, except opt 2, which then returns
     * false.
     */
    @Override
    public Object getPropertyOptions( int id, int opt ) {

        Object iterator = null;
        TextStyle textStyle = null;

        try {
            textStyle = findTextStyle();
        }
        catch ( ClassCastException cce ) {
        }

        switch( opt ){
        case 0:    // minimum value for a property
            if ( textStyle != null ) {
                switch ( id ) {
                case TextStyle.SIZE:
                    // Sizes offered to the UI run from 1 to 250.
                    iterator = new Integer( 1 );
                    break;

                case TextStyle.ALIGNMENT:
                    iterator = new Integer( TextStyle.FIRST_ALIGN_ID );
                    break;

                default:
                    break;
                }
            }
            break;

        case 1:    // maximum value for a property
            if ( textStyle != null ) {
                switch ( id ) {
                case TextStyle.SIZE:
                    iterator = new Integer( 250 );
                    break;

                case TextStyle.ALIGNMENT:
                    iterator = new Integer( TextStyle.LAST_ALIGN_ID );
                    break;

                default:
                    break;
                }
            }
            break;

        case 3:   // all possible values for a property
            if ( textStyle != null ) {
                switch ( id ) {
                case TextStyle.FONTNAME:
                    // The collator is static and built once, from the language of the first
                    // selection asked; all instances share it afterward.
                    if ( m_collator == null )
                        m_collator = LotusCollator.getInstance(
                            getSelection().getCurrentLanguage() );

                    iterator
                        = ( new StringsSortedAlphabetically(
                                Toolkit.getDefaultToolkit().getFontList(),
                                m_collator ) ).getAsStringArray();
                    break;

                case TextStyle.ALIGNMENT:
                    // With FIRST_ALIGN_ID 0 and LAST_ALIGN_ID 3, this holds 4 entries, [0, 1, 2,
                    // 3]. The size assumes the range starts at 0.
                    Integer[] returnVal = new Integer[ TextStyle.LAST_ALIGN_ID + 1];
                    int index = 0;
                    for (int i = TextStyle.FIRST_ALIGN_ID; i <= TextStyle.LAST_ALIGN_ID; i++) {
                        returnVal[index++] = new Integer( i );
                    }
                    iterator = (Object)returnVal;
                    break;

                default:
                    break;
                }
            }
            break;

        case 2:         // if it has any possible values
            iterator = new Boolean( textStyle != null );
            break;

        default:
            break;
        }

        return iterator;
    }

    /**
     * Get the text style excecute ID that corresponds to a given String.
     *
     * @param alignment The String to resolve to a text style excecute ID.
     */
    private int getAlignIDFromString( String alignment ) {
        // Matching ignores case: "justify" matches "JUSTIFY". Bare words like "center" do not
        // match "CENTERALIGN".
        alignment = alignment.toUpperCase();
        // Only the alignment slots of idNames are searched, so a non-alignment name such as "BOLD"
        // cannot be returned as an alignment.
        for ( int i = TextStyle.LAST_ALIGN_ID; i >= TextStyle.FIRST_ALIGN_ID; --i ) {
            if ( alignment.equals( TextStyle.idNames[i]) ) {
                return i;
            }
        } // end for
        // Unrecognised names fall back to left alignment rather than failing.
        return TextStyle.ALIGNMENT_LEFT;
    }

}
