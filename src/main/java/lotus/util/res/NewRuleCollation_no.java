/*
 * Holds the _no collation rules as one "RuleStr" entry in a ListResourceBundle, so callers read
 * the whole ordering as a single string.
 */
package lotus.util.res;

import java.util.ListResourceBundle;

public class NewRuleCollation_no extends ListResourceBundle {

  /**
   * Unlike the _da list, the "aa", "aA", "Aa" and "AA" forms sit near the end, just after the
   * lowercase escaped letter that comes before z-level items end. Some escaped letters also move
   * to follow o or u.
   */
  private static final String collation1 = 
   "& 0 < 1 < 2 < 3 < 4 < 5 < 6 < 7 < 8 < 9< a < A < \u00e1 < \u00c1 "+
   "< \u00e0 < \u00c0 < \u00e2 < \u00c2 < \u00e4 < \u00c4"+
   "< \u00e3 < \u00c3 < b < B < c < C < \u00e7 < \u00c7 < d < D"+
   "< e < E < \u00e9 < \u00c9 < \u00e8 < \u00c8 < \u00ea < \u00ca"+
   " < \u00eb < \u00cb< f < F < g < G < h < H < i < I < \u00ed"+
   " < \u00cd< \u00ec < \u00cc < \u00ee < \u00ce < \u00ef < \u00cf"+
   " < j < J < k < K< l < L < m < M < n < N < \u00f1 < \u00d1 < o < O"+
   "< \u00f3 < \u00d3 < \u00f2 < \u00d2 < \u00f4 < \u00d4 < \u00f6 < \u00d6"+
   " < \u00f5 < \u00d5< \u0153 < \u0152 < p < P < q < Q < r < R < s < S"+
   "< \u0161 < \u0160 < \u00df < t < T < \u00fe < \u00de < u < U < \u00fa"+
   "< \u00da < \u00f9 < \u00d9 < \u00fb < \u00db < \u00fc < \u00dc < v < V < w"+
   "< W < x < X < y < Y < \u00fd < \u00dd < \u00ff < \u0178 < z"+
   "< Z < \u00e6 < \u00c6 < \u00f8 < \u00d8 < \u00e5 < aa < aA < \u00c5"+
   "< Aa < AA < \u0192";

   /**
    * Creates the one-row table fresh each time it is called; the key must stay "RuleStr" for
    * readers of this bundle.
    */
   public Object[][] getContents() { 
     String[][] contents = new String[1][2];
     contents[0][0] = "RuleStr";
     contents[0][1] = collation1; 
     return contents;
    }
}
