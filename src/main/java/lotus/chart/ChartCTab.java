/*
 * Defines the vocabulary for chart layout constraints: bit flags for the targets being laid out,
 * flag fields packed into separate four-bit groups, a library of CTE constraint entries, and a
 * two-row table of constraint lists. computeIndex picks the table row from a location value. Each
 * row holds up to MAX_RULE entries for one layout arrangement.
 */
package lotus.chart;

import java.awt.Point;

/**
 * Constant values for the chart layout constraints.
 * <P>
 */

class ChartCTab {
    
    static public final int NUM_TITLE_LOCS = 5;
    static public final int NUM_LEGEND_LOCS = 9;
    
    /**
     * Each row of sCompList has exactly this many slots, and unused trailing slots are left null.
     */
    static public final int MAX_RULE = 16;

    // Targets
        static public final int ccOuterComponent = 0;
        /**
         * Targets are distinct bits so they can be combined: title 2 plus footnote 4 plus legend 8
         * gives 14, the target of the title, footnote and legend entries below.
         */
        static public final int ccChart = 1;
        static public final int ccTitle = 2;
        static public final int ccFootnote = 4;
        static public final int ccLegend = 8;
          static public final int ccSubplot = 16;
          static public final int ccPlot = 32;

    // Weight values
        static public final int ccSIZE = 0;
        /**
         * Weight values fill the low four bits, the ones selected by the ccACTION mask 15.
         */
        static public final int ccSIZEM = 1;
        static public final int ccPLACE = 2;
        static public final int ccMPLACE = 3;
        static public final int ccPLACEM = 4;
        static public final int ccCOMPOSE = 5;

    // Mask for types
        static public final int ccACTION = 15; // Action mask
        /**
         * ccY 16 and ccTEXT 32 lie above the ccACTION bits, inside the ccDIMENSION mask 240.
         */
        static public final int ccX = 0;
        static public final int ccY = 16;
        static public final int ccTEXT = 32;
        

    // Mask for dimension
        static public final int ccDIMENSION = 240;
        /**
         * ccDIMENSION covers bits 4 to 7 (240), ccSCALING bits 8 to 11 (3840) and ccFIT bits 12 to
         * 15 (61440), so none of the four masks overlaps another.
         */
        static public final int ccNORMAL = 0;
        static public final int ccREDUCE = 256;

    // Mask for scaling
        static public final int ccSCALING = 3840;
        static public final int ccOVERLAP = 0;
        static public final int ccCLIP = 4096;
        static public final int ccSCALE = 8192;
    // Mask for fit
        static public final int ccFIT = 61440;

    // Location values
        static public final int ccLO = 0;
        /**
         * Location values reuse bits 8 to 11, so ccLOCATION equals the ccSCALING mask.
         */
        static public final int ccCTR = 256;
        static public final int ccHI = 512;
        static public final int ccINDEXED = 1024;
        static public final int ccLOCATION = 3840;

    // Mask for overflow
        static public final int ccOFLO = 0;
        /**
         * Overflow values reuse bits 12 to 15, so ccPART equals ccFIT.
         */
        static public final int ccOFHI = 4096;
        static public final int ccPART = 61440;

    // Subplot composition
      static final CTE cS   = new CTE(16, 5, 0, null);

    // Footnote
    static final CTE pFxcP  = new CTE(4, 258, 32, null);
    /**
     * The packed second arguments split into the fields above: 514 is ccHI 512 plus ccPLACE 2, and
     * 4098 is ccOFHI 4096 plus ccPLACE 2, so pFxjlC and pFxjrC differ only in which high bit is
     * set.
     */
    static final CTE pFxjlC = new CTE(4, 514, 1, new Integer( 2 ));
    static final CTE pFxjrC = new CTE(4, 4098, 1, new Integer( 2 ));
    static final CTE pFyjbC = new CTE(4, 530, 1, new Integer( 2 ));

    // Legend
    static final CTE pLxiP  = new CTE(8, 1026, 32, new Integer( 2 ));
    /**
     * Legend entries use target 8; for example, the 4626 in pLybT splits into ccOFHI 4096, ccHI
     * 512, ccY 16 and ccPLACE 2.
     */
    static final CTE pLxjlC = new CTE(8, 514, 1, new Integer( 2 ));
    static final CTE pLxjlP = new CTE(8, 514, 32, new Integer( 2 ));
    static final CTE pLxjrC = new CTE(8, 4098, 1, new Integer( 2 ));
    static final CTE pLxjrP = new CTE(8, 4098, 32, new Integer( 2 ));
    static final CTE pLxcP  = new CTE(8, 258, 32, null);
    static final CTE pLyaF  = new CTE(8, 18, 4, new Integer( 2 ));
    static final CTE pLybT  = new CTE(8, 4626, 2, new Integer( 2 ));
    static final CTE pLycP  = new CTE(8, 274, 32, null);
    static final CTE pLyiP  = new CTE(8, 1042, 32, new Integer( 2 ));
    static final CTE pLyjbC  = new CTE(8, 4114, 1, new Integer( 2 ));
    static final CTE pLyjbP  = new CTE(8, 4114, 32, new Integer( 2 ));
    static final CTE pLyjtC = new CTE(8, 530, 1, new Integer( 2 ));
    static final CTE pLyjtP = new CTE(8, 530, 32, new Integer( 2 ));


    // Title
    static final CTE pTxcP = new CTE(2, 258, 32, null);
    static final CTE pTxjrC = new CTE(2, 4098, 1, new Integer( 2 ));
    static final CTE pTycP = new CTE(2, 274, 32, null);
    static final CTE pTyjtC = new CTE(2, 4114, 1, new Integer( 2 ));

    // Footnote + Legend
    static final CTE pFLxjlC = new CTE(12, 515,
                                              1,
                                              new Integer( 2 ));
    /**
     * Target 12 is footnote 4 plus legend 8, and 4099 ends in ccMPLACE 3 rather than the ccPLACE 2
     * used by the single-element entries.
     */
    static final CTE pFLxjrC = new CTE(12, 4099,
                                              1,
                                              new Integer( 2 ));
    static final CTE pFLyjbC = new CTE(12, 4115,
                                              1,
                                              new Integer( 2 ));

    // Title + Footnote
    static final CTE pTxjlC = new CTE(2, 514,
                                              1,
                                              new Integer( 2 ));
    /**
     * Target 6 is title 2 plus footnote 4, and 259 is ccCTR 256 plus ccMPLACE 3.
     */
    static final CTE pTFxcC = new CTE(6, 259, 1, null);

    static final CTE pTFxjlC = new CTE(6, 515,
                                              1,
                                              new Integer( 2 ));
    static final CTE pTFxjrC = new CTE(6, 4099,
                                              1,
                                              new Integer( 2 ));

    // Title + Legend
    static final CTE pTLxjlC = new CTE(10, 515,
                                              1,
                                              new Integer( 2 ));
    static final CTE pTLxjrC = new CTE(10, 4099,
                                              1,
                                              new Integer( 2 ));
    static final CTE pTLyjtC = new CTE(10, 531,
                                              1,
                                              new Integer( 2 ));

    // Title + Footnote + Legend
    static final CTE pTFLxcC  = new CTE(14, 259,
                                              1,
                                              null);
    static final CTE pTFLxjlC = new CTE(14, 515,
                                              1,
                                              new Integer( 2 ));
    static final CTE pTFLxjrC = new CTE(14, 4099,
                                              1,
                                              new Integer( 2 ));

    // Plot area size
    static final CTE fSxjlC = new CTE(16, 514,
                                              1,
                                              new Integer( 2 ));
    static final CTE fSxjrC = new CTE(16, 4096,
                                              1,
                                              new Integer( 2 ));
        /**
         * In these subplot entries the third argument takes the same values as the target bits and
         * matches the name suffix: fSxlFL uses 12, footnote plus legend, and fSxlTFL uses 14,
         * title plus footnote plus legend.
         */
        static final CTE fSxlFL = new CTE(16, 1, 12,
                                          new Integer( 2 ));
        static final CTE fSxlL = new CTE(16, 0, 8,
                                          new Integer( 2 ));
        static final CTE fSxlT = new CTE(16, 0, 2,
                                          new Integer( 2 ));
        static final CTE fSxlTF = new CTE(16, 1, 6,
                                          new Integer( 2 ));
        static final CTE fSxlTFL = new CTE(16, 1, 14,
                                          new Integer( 2 ));
        static final CTE fSxlTL = new CTE(16, 1, 10,
                                          new Integer( 2 ));
        static final CTE fSxrL = new CTE(16, 4610, 8,
                                          new Integer( 2 ));
        static final CTE fSxrFL = new CTE(16, 4612, 12,
                                          new Integer( 2 ));
        static final CTE fSxrT = new CTE(16, 4610, 2,
                                          new Integer( 2 ));
        static final CTE fSxrTF = new CTE(16, 4612, 6,
                                          new Integer( 2 ));
        static final CTE fSxrTL = new CTE(16, 4612, 10,
                                          new Integer( 2 ));
        static final CTE fSxrTFL = new CTE(16, 4612, 14,
                                          new Integer( 2 ));

    static final CTE fSyaF = new CTE(16, 16, 4, new Integer( 2 ));
    static final CTE fSyaT = new CTE(16, 16, 2, new Integer( 2 ));

    static final CTE fSyaFL = new CTE(16, 17, 12,
                                      new Integer( 2 ));
    static final CTE fSyaL = new CTE(16, 16, 8,
                                     new Integer( 2 ));
    static final CTE fSybL = new CTE(16, 4626, 8,
                                     new Integer( 2 ));
    static final CTE fSybT = new CTE(16, 18, 2,
                                     new Integer( 2 ));
    static final CTE fSybTL = new CTE(16, 4628, 10,
                                      new Integer( 2 ));
    static final CTE fSyjbC = new CTE(16, 4112, 1,
                                      new Integer( 2 ));
    static final CTE fSyjtC = new CTE(16, 530, 1,
                                      new Integer( 2 ));
    static final CTE fSyjtF = new CTE(16, 4626, 4,
                                      new Integer( 2 ));


    // Sizes
    static final CTE sFx50y20  = new CTE(4,
                                         32,
                                         0,
                                         new Point( 50, 20 ));
    /**
     * Size entries pass 32 and carry a Point instead of an Integer. The name gives only the
     * coordinates that vary, so sFy20 still carries 100 as its first coordinate. sLy50P passes
     * 288, which is 32 plus 256.
     */
    static final CTE sFy20  = new CTE(4, 32, 0, new Point( 100, 20 ));
    static final CTE sLy20  = new CTE(8, 32, 0, new Point( 100, 20 ));
    static final CTE sLy50P = new CTE(8, 288, 0, new Point( 100, 50 ));
    static final CTE sLx50y40 = new CTE(8, 32, 0, new Point( 50, 40 ));
    static final CTE sLx30y80 = new CTE(8, 32, 0, new Point( 30, 80 ));

    static final CTE sTx50y20  = new CTE(2, 32, 0, new Point( 50, 20 ));
    static final CTE sTy30  = new CTE(2, 32, 0, new Point( 100, 30 ));
    static final CTE sTy20  = new CTE(2, 32, 0, new Point( 100, 20 ));

    // Constraint lists, one row per layout chosen by computeIndex
    public static final CTE sCompList[][] = {
        { sTx50y20, // title size
            sFx50y20, // footnote size
            sLx50y40, // legend size
            pTyjtC,   // title y
            pFyjbC,   // footnote y
            pLxjrC,   // legend x
            fSxjlC,
            fSxlL,
            fSyjtF,
            fSyaT,
            cS,       // subplot composition
            pFxcP,    // footnote x
            pTxcP,    // title x
            pLycP,    // legend y
             null,
              null },
        { sTx50y20, // title size
            sFx50y20, // footnote size
            sLy20,    // legend size
            pTyjtC,   // title y
            pFyjbC,   // footnote y
            pLyaF,    // legend y
            fSxjlC,
            fSxjrC,
            fSybL,
            fSyaT,
              cS,       // subplot composition
            pFxcP,    // footnote x
            pTxcP,    // title x
            pLxcP,    // legend x
             null,
              null }
    };

    // Picks the row of sCompList: the second row when the last argument is 6
    public int computeIndex(int nTarget, int nRule, int nLocation)
    {
        // Only nLocation is read; nTarget and nRule are ignored. Location 6 returns 1, the
        // sCompList row that uses sLy20 (100 by 20) with pLyaF and pLxcP for the legend. Every
        // other value, even one outside NUM_LEGEND_LOCS, returns 0, the row using sLx50y40, pLxjrC
        // and pLycP. Both rows end with two null slots to fill MAX_RULE.
        if (nLocation == 6)
        {
            return 1;
        }
        return 0;
    }
}
