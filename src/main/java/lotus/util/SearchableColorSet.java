package lotus.util;

import java.awt.Color;

public class SearchableColorSet extends ColorSet {
  /**
   * Get a predefined color that is closest to an arbitrary RGB color space
   * value.
   * @param hint A Java Color value that might not be in the ColorSet.
   * @return hint if it is in the ColorSet, otherwise the closest ColorSet color.
   */
  public static final Color closestColor(Color hint) {
    int dist, bestdist;
    int r, b, g;
    Color result = hint, test;

    if (getColorIndex(hint) == -1) {
      r = hint.getRed();
      g = hint.getGreen();
      b = hint.getBlue();
      bestdist = Integer.MAX_VALUE;
      int bestindex = 0;

      // Only the first 240 entries of sm_colorValues are searched.
      for (int i = 0 ; i < 240; i++)  {
        test = sm_colorValues[i];
        // Distance is the sum of absolute channel differences; squaring it does not change which
        // entry is nearest.
        dist = Math.abs(test.getRed() - r) + Math.abs(test.getGreen() - g) + Math.abs(test.getBlue() - b);
        dist*=dist;
        // Strict "<" keeps the lowest index among equally close colors.
        if (dist < bestdist) {
          bestdist = dist;
          bestindex = i;
        }
      }

      result = sm_colorValues[bestindex];
    }

    return result;
  }

  /**
   * Get a predefined color that is *FARTHEST* from an arbitrary RGB color space
   * value.
   * @param hint A Java Color value that might not be in the ColorSet.
   * @return the farthest ColorSet color if hint is in the ColorSet, otherwise hint.
   */
  public static final Color farthestColor(Color hint) {
    int dist, bestdist;
    int r, b, g;
    Color result = hint, test;

    // This is the reverse of closestColor: only colors already in the set are replaced, others are
    // returned unchanged.
    if (getColorIndex(hint) != -1) {
    	// use farthest matching color
      r = hint.getRed();
      g = hint.getGreen();
      b = hint.getBlue();
      // Starting from MIN_VALUE ensures the first entry is always taken, even at distance 0.
      bestdist = Integer.MIN_VALUE;
      int bestindex = 0;

      for (int i = 0 ; i < 240; i++)  {//0 to 239
        test = sm_colorValues[i];
        dist = Math.abs(test.getRed() - r) + Math.abs(test.getGreen() - g) + Math.abs(test.getBlue() - b);
        dist*=dist;
        if (dist > bestdist) {
          bestdist = dist;
          bestindex = i;
        }
      }

      result = sm_colorValues[bestindex];
    }

    return result;
  }
}
