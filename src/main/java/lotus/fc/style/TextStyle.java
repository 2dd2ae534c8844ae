package lotus.fc.style;

import java.awt.Color;
import java.awt.Font;

/**
 * TextStyle defines text attributes for annotations and drawings.
 * This includes alignment, font, size, color, and so on.
 **/
public interface TextStyle {
    /**
     * Alignment ids come first, from 0 to 3, so they can index idNames and form the FIRST/LAST
     * range directly.
     */
    static public final int ALIGNMENT_LEFT = 0;
    static public final int ALIGNMENT_CENTER = 1;
    static public final int ALIGNMENT_RIGHT = 2;
    static public final int ALIGNMENT_JUSTIFY = 3;
    static public final int FIRST_ALIGN_ID = ALIGNMENT_LEFT;
    static public final int LAST_ALIGN_ID = ALIGNMENT_JUSTIFY;
    /**
     * Property ids continue after the alignments; each value is also that property's index in
     * idNames.
     */
    static public final int FONTNAME = 4;
    static public final int FONT = 5;
    static public final int SIZE = 6;
    static public final int BOLD = 7;
    static public final int ITALIC = 8;
    static public final int COLOR = 9;
    static public final int ALIGNMENT = 10;
    static public final int NORMAL_TEXT = 11;
    
    /**
     * Equals 11, the last index of idNames; adding an id needs a matching name appended there.
     */
    static public final int TEXTSTYLE_LAST_ID = NORMAL_TEXT;
    
    /**
     * The order must follow the numeric ids, because the commander looks names up by id and ids up
     * by name.
     */
    static final public String[] idNames = {
        "LEFTALIGN", "CENTERALIGN", "RIGHTALIGN", "JUSTIFY", "FONTNAME",
        "FONT", "SIZE", "BOLD", "ITALIC", "COLOR", "ALIGNMENT", "NORMALTEXT"
    };
    
    /**
     * Return whether the receiver has a textStyle.
     */
    public boolean isTextStyleAvailable();
    
    /**
     * Set the fontname
     */
    public void setTextFontName ( String fontname );
    
    /**
     * Get the fontname
     */
    public String getTextFontName ();
    
    /**
     * Set the font
     */
    public void setTextFont ( Font font );
    
    /**
     * Get the font
     */
    public Font getTextFont ();
    
    /**
     * Set the point size
     */
    public void setTextSize( int ptsize );
    
    /**
     * Get the point size
     */
    public int getTextSize();
    
    /**
     * Set the boldness of the text
     */
    public void setTextBold( boolean bold );
    
    /**
     * Get the boldness of the text
     */
    public boolean getTextBold();
    
    /**
     * Set the italicization of the text
     */
    public void setTextItalic( boolean italic );
    
    /**
     * Get the italicization of the text
     */
    public boolean getTextItalic();
    
    /**
     * Set the color
     */
    public void setTextColor( Color color );
    
    /**
     * Get the color
     */
    public Color getTextColor();
    
    /**
     * Set the alignment of the text
     */
    public void setAlignment( int align );
    
    /**
     * Get the alignment of the text
     */
    public int getAlignment();
    
}
