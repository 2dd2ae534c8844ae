/*
 * Plain holder for measured text width, height, ascent and descent.
 */
package lotus.chart;

class TextMeasurement
  {
    public double width;
    public double height;
    public double ascent;
    public double descent;
  }
