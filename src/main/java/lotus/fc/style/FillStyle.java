package lotus.fc.style;

import java.awt.Color;

/**
 * FillStyle defines fill attributes for annotations and drawings.
 * This includes color, fill, line style, line width, and so on.
 **/
public interface FillStyle {
    /**
     * NONE and TRANSPARENT share the value 0, so a switch cannot list both as cases.
     */
    static public final int PATTERN_NONE                = 0;
    static public final int PATTERN_TRANSPARENT         = 0;

    /* FS_PATTERN_SOLID_FOREGROUND - Solid fill of the cells with the foreground color. */
    static public final int PATTERN_SOLIDFOREGROUND     = 1;

    /* FS_PATTERN_SOLID_BACKGROUND - Solid fill of the cells with the background color. */
    static public final int PATTERN_SOLIDBACKGROUND     = 2;

    /* FS_PATTERN_DOUBLERIGHTHATCH - Fill cells with double hatched lines (/ direction). */
    static public final int PATTERN_DOUBLERIGHTHATCH    = 3;

    /* FS_PATTERN_TRIPLERIGHTHATCH - Fill cells with triple hatched lines (\ direction). */
    static public final int PATTERN_TRIPLERIGHTHATCH    = 4;

    /* FS_PATTERN_DOUBLECOARSERIGHTHATCH - Fill cells with double coarse hatched lines (/ direction). */
    static public final int PATTERN_DOUBLECOARSERIGHTHATCH      = 5;

    /* FS_PATTERN_SINGLECOARSERIGHTHATCH - Fill cells with single coarse hatched lines (\ direction). */
    static public final int PATTERN_SINGLECOARSERIGHTHATCH      = 6;

    /* FS_PATTERN_SINGLERIGHTHATCH - Fill cells with single hatched lines (\ direction). */
    static public final int PATTERN_SINGLERIGHTHATCH      = 7;

    /* FS_PATTERN_BROADRIGHTHATCH - Fill cells with broad right hatched lines (\ direction). */
    static public final int PATTERN_BROADRIGHTHATCH      = 8;

    /* FS_PATTERN_VERTHATCH - Fill cells with the vertical lines. */
    static public final int PATTERN_VERTHATCH      = 9;

    /* FS_PATTERN_VERTCOARSEHATCH - Fill cells with the coarse vertical lines. */
    static public final int PATTERN_VERTCOARSEHATCH      = 10;

    /* FS_PATTERN_DOUBLELEFTHATCH - Fill cells with double hatched lines (\ direction). */
    static public final int PATTERN_DOUBLELEFTHATCH      = 11;

    /* FS_PATTERN_TRIPLELEFTHATCH - Fill cells with triple hatched lines (/ direction). */
    static public final int PATTERN_TRIPLELEFTHATCH      = 12;

    /* FS_PATTERN_DOUBLECOARSELEFTHATCH - Fill cells with double coarse hatched lines (\ direction). */
    static public final int PATTERN_DOUBLECOARSELEFTHATCH      = 13;

    /* FS_PATTERN_SINGLECOARSELEFTHATCH - Fill cells with single coarse hatched lines (/ direction). */
    static public final int PATTERN_SINGLECOARSELEFTHATCH      = 14;

    /* FS_PATTERN_HORIZHATCH - Fill cells with the horizontal lines. */
    static public final int PATTERN_HORIZHATCH      = 15;

    /* FS_PATTERN_HORIZCOARSEHATCH - Fill cells with the coarse horizontal lines. */
    static public final int PATTERN_HORIZCOARSEHATCH      = 16;

    /* FS_PATTERN_CROSSHATCH - Fill cells with crosshatch lines. */
    static public final int PATTERN_CROSSHATCH      = 17;

    /* FS_PATTERN_COARSECROSSHATCH - Fill cells with coarse crosshatch lines. */
    static public final int PATTERN_COARSECROSSHATCH      = 18;

    /* FS_PATTERN_WIDECROSSHATCH - Fill cells with wide crosshatch lines. */
    static public final int PATTERN_WIDECROSSHATCH      = 19;

    /* FS_PATTERN_FINECROSSHATCH - Fill cells with fine crosshatch lines. */
    static public final int PATTERN_FINECROSSHATCH      = 20;

    /* FS_PATTERN_SQUAREHATCH - Fill cells with square hatch. */
    static public final int PATTERN_SQUAREHATCH      = 21;

    /* FS_PATTERN_COARSESQUAREHATCH - Fill cells with coarse square hatch. */
    static public final int PATTERN_COARSESQUAREHATCH      = 22;

    /* FS_PATTERN_DOTTEDSQUAREHATCH - Fill cells with dotted square hatch. */
    static public final int PATTERN_DOTTEDSQUAREHATCH      = 23;

    /* FS_PATTERN_WIDESQUAREHATCH - Fill cells with wide square hatch. */
    static public final int PATTERN_WIDESQUAREHATCH      = 24;

    /* FS_PATTERN_GRAYSCALEDARKEST - Fill cells with the darkest possible color. */
    static public final int PATTERN_GRAYSCALEDARKEST      = 25;

    /* FS_PATTERN_GRAYSCALE3RDDARKEST - Fill cells with third darkest color scale far. */
    static public final int PATTERN_GRAYSCALE3RDDARKEST      = 26;

    /* FS_PATTERN_GRAYSCALE4THDARKEST - Fill cells with fourth darkest color scale far. */
    static public final int PATTERN_GRAYSCALE4THDARKEST      = 27;

    /* FS_PATTERN_GRAYSCALE5THDARKEST - Fill cells with fifth darkest color scale far. */
    static public final int PATTERN_GRAYSCALE5THDARKEST      = 28;

    /* FS_PATTERN_GRAYSCALE6THDARKEST - Fill cells with sixth darkest color scale far. */
    static public final int PATTERN_GRAYSCALE6THDARKEST      = 29;

    /* FS_PATTERN_GRAYSCALE5THLIGHTEST - Fill cells with fifth lightest color scale far. */
    static public final int PATTERN_GRAYSCALE5THLIGHTEST      = 30;

    /* FS_PATTERN_GRAYSCALE4THLIGHTEST - Fill cells with fourth lightest color scale far. */
    static public final int PATTERN_GRAYSCALE4THLIGHTEST      = 31;

    /* FS_PATTERN_GRAYSCALE3RDLIGHTEST - Fill cells with third lightest color scale far. */
    static public final int PATTERN_GRAYSCALE3RDLIGHTEST      = 32;

    /* FS_PATTERN_GRAYSCALE2NDLIGHTEST - Fill cells with second lightest color scale far. */
    static public final int PATTERN_GRAYSCALE2NDLIGHTEST      = 33;

    /* FS_PATTERN_GRAYSCALELIGHTEST - Fill cells with the lightest possible color scale far. */
    static public final int PATTERN_GRAYSCALELIGHTEST      = 34;

    /* FS_PATTERN_CONFETTI - Fill cells with the colored dots. */
    static public final int PATTERN_CONFETTI      = 35;

    /* FS_PATTERN_RUNNING_BRICKS - Fill cells with running brick pattern. */
    static public final int PATTERN_RUNNINGBRICKS      = 36;

    /* FS_PATTERN_DIAGONAL_BRICKS - Fill cells with diagonal brick pattern. */
    static public final int PATTERN_DIAGONALBRICKS      = 37;

    /* FS_PATTERN_ROUNDSTONES - Fill cells with round stones pattern. */
    static public final int PATTERN_ROUNDSTONES      = 38;

    /* FS_PATTERN_FOUNTAINS - Fill cells with fountains. */
    static public final int PATTERN_FOUNTAINS      = 39;

    /* FS_PATTERN_PAVERS - Fill cells with pavers. */
    static public final int PATTERN_PAVERS      = 40;

    /* FS_PATTERN_WAVES - Fill cells with waves. */
    static public final int PATTERN_WAVES      = 41;

    /* FS_PATTERN_FLAGS - Fill cells with flags. */
    static public final int PATTERN_FLAGS      = 42;

    /* FS_PATTERN_BOWLINGBALLS - Fill cells with bowling balls. */
    static public final int PATTERN_BOWLINGBALLS      = 43;

    /* FS_PATTERN_DIAMONDS - Fill cells with diamonds. */
    static public final int PATTERN_DIAMONDS      = 44;

    /* FS_PATTERN_CHECKERS - Fill cells with checkers. */
    static public final int PATTERN_CHECKERS      = 45;

    /* FS_PATTERN_FINECHECKERS - Fill cells with fine checkers. */
    static public final int PATTERN_FINECHECKERS      = 46;

    /* FS_PATTERN_ZIGZAGS - Fill cells with zigzags. */
    static public final int PATTERN_ZIGZAGS      = 47;

    /* FS_PATTERN_MOUNTAINS - Fill cells with mountains. */
    static public final int PATTERN_MOUNTAINS      = 48;

    /* FS_PATTERN_BROADLEFTHATCH - Fill cells with broad left hatch (\). */
    static public final int PATTERN_BROADLEFTHATCH      = 49;

    /* FS_PATTERN_NARROWLEFTHATCH - Fill cells with narrow left hatch (/). */
    static public final int PATTERN_NARROWLEFTHATCH      = 50;

    /* FS_PATTERN_DOUBLEVERTSTRIPES - Fill cells with double vertical stripes. */
    static public final int PATTERN_DOUBLEVERTSTRIPES      = 51;

    /* FS_PATTERN_FINESQUAREHATCH - Fill cells with fine square hatch. */
    static public final int PATTERN_FINESQUAREHATCH      = 52;

    /* FS_PATTERN_DARKCOARSECROSSHATCH - Fill cells with dark coarse crosshatched lines. */
    static public final int PATTERN_DARKCOARSECROSSHATCH      = 53;

    /* FS_PATTERN_DOUBLEHORIZSTRIPES - Fill cells with double horizontal stripes. */
    static public final int PATTERN_DOUBLEHORIZSTRIPES      = 54;

    /* FS_PATTERN_DARKSINGLELEFTHATCH - Fill cells with a dark left hatch (/). */
    static public final int PATTERN_DARKSINGLELEFTHATCH      = 55;

    /* FS_PATTERN_DARKSINGLERIGHTHATCH - Fill cells with a dark right hatch (\). */
    static public final int PATTERN_DARKSINGLERIGHTHATCH      = 56;

    /* FS_PATTERN_SINGLELEFTHATCH - Fill cells with a left hatch (/). */
    static public final int PATTERN_SINGLELEFTHATCH      = 57;

    /* FS_PATTERN_SINGLENARROWLEFTHATCH - Fill cells with a single narrow left hatched lines (/ direction). */
    static public final int PATTERN_SINGLENARROWLEFTHATCH      = 58;

    /* FS_PATTERN_GRAYSCALE2NDDARKEST - Fill cells with second darkest possible color scale far. */
    static public final int PATTERN_GRAYSCALE2NDDARKEST      = 59;

    /* FS_PATTERN_LONG_HORIZ_CHECKERS - Long horizontal checkers */
    static public final int PATTERN_LONGHORIZCHECKERS = 60;

    /**
     * The value sits between the long horizontal checkers at 60 and the dark stripes at 62; the
     * numbering is contiguous through 63.
     */
    static public final int PATTERN_TALLVERTCHECKERS   = 61;

    /* FS_PATTERN_QUADRUPLE_DARK_HORIZ_STRIPES - Four dark horizontal stripes */
    static public final int PATTERN_QUADRUPLEDARKHORIZSTRIPES   = 62;

    /* FS_PATTERN_QUADRUPLE_DARK_VERT_STRIPES - Four dark vertical stripes */
    static public final int PATTERN_QUADRUPLEDARKVERTSTRIPES   = 63;


    /* Gradient pattern fill types for Horizontal/Vertical/Diagonal gradients  */
    /* from foreground to background and the reverse as well.                    */
    /* The next four constants represent fore to back                            */
    static public final int PATTERN_GRADIENTFILLVERTFG2BG   = 64;        /* Vertical foreground to background gradient */
    /**
     * The foreground-to-background gradients take even values 64, 66, 68 and 70. Each reverse form
     * is the next odd value, for example vertical 64 and 65.
     */
    static public final int PATTERN_GRADIENTFILLHORIZFG2BG  = 66;       /* Horizontal foreground to background gradient */
    static public final int PATTERN_GRADIENTFILLFSLASHFG2BG = 68; /* Forward Slash foreground to background gradient */
    static public final int PATTERN_GRADIENTFILLBSLASHFG2BG = 70; /* Back Slash foreground to background gradient */

    /* The next four constants represent reverse, back to foreground             */
    static public final int PATTERN_GRADIENTFILLVERTBG2FG   = 65;    /* Vertical background to foreground gradient */
    /**
     * Reverse gradients are odd, one above their forward pair: horizontal is 66 and 67.
     */
    static public final int PATTERN_GRADIENTFILLHORIZBG2FG  = 67;   /* Horizontal background to foreground gradient */
    static public final int PATTERN_GRADIENTFILLFSLASHBG2FG = 69; /* Forward Slash background to foreground gradient */
    static public final int PATTERN_GRADIENTFILLBSLASHBG2FG = 71; /* Back Slash background to foreground gradient */


    /* FS_PATTERN_QUADRUPLE_GRAY_VERT_STRIPES - Four gray vertical stripes */
    static public final int PATTERN_QUADRUPLEGRAYVERTSTRIPES   = 72;

    /* FS_PATTERN_QUADRUPLE_GRAY_HORIZ_STRIPES - Four gray horizontal stripes */
    static public final int PATTERN_QUADRUPLEGRAYHORIZSTRIPES   = 73;


    /**
     * Return whether the receiver has a fillstyle.
     * @see #getFillPattern
     */
    public boolean isFillStyleAvailable();

    /**
     * Set the pattern for the fillstyle
     */
    public void setFillPattern ( int pattern );

    /**
     * Get the pattern for the fillstyle
     */
    public int getFillPattern ();

    /**
     * Set the foreground color of the fill
     */
    public void setFillColor ( Color color );

    /**
     * Get the foreground color of the fill
     */
    public Color getFillColor ();

    /**
     * Set the pattern color of the fillstyle
     */
    public void setPatternColor ( Color color );

    /**
     * Get the pattern color of the fillstyle
     */
    public Color getPatternColor ();
}
