/*
 * Models a plain or rounded rectangle as four corner points with edge and fill attributes, written
 * and read as one record in the order edge, fill, roundness, points. A roundness of 0 means square
 * corners; any other value switches hit testing to a polygon test and the type name to the ellipse
 * string. Attributes are reached through numeric ids, with unknown ids passed to the base class.
 * setAttr, move, scale and the attribute setters call notifyChanged.
 */
package lotus.graphics;

import java.awt.Point;
import java.io.IOException;

class GrRectangle extends GrObject {

  GrEdgeAttr edge;
  GrFillAttr fill;
  short roundness;
  PointArray pts;
  byte fShadow;
  boolean fRotated = false;

  public GrRectangle(Rect wcBounds) {
    pts = new PointArray(wcBounds);
    edge = new GrEdgeAttr();
    fill = new GrFillAttr();
  }

  public GrRectangle(Rect wcBounds, int roundness) {
    this(wcBounds);
    this.roundness = (short)roundness;
  }

  public GrRectangle() {
    this(new Rect(0, 0, 0, 0));
  }

  /**
   * Reads fields in the order write emits them: roundness is one unsigned byte, and the point
   * array is sized for four points before they are read.
   */
  public GrRectangle(PresDataInputStream is) throws IOException {
    edge = new GrEdgeAttr(is);
    fill = new GrFillAttr(is);
    roundness = (short)is.readUnsignedByte();
    pts = new PointArray(new int[4], new int[4], 4);
    pts.readPoints(is);
  }

  protected void write(PresDataOutputStream os) throws IOException {
    os.startRec(RecType.RECTYPE_RECTANGLE);
    edge.write(os);
    fill.write(os);
    os.writeUnsignedByte(roundness);
    pts.writePoints(os);
    os.endRec();
  }

  protected GrObject copy() {
    return new GrRectangle(this);
  }

  protected GrRectangle(GrRectangle that) {
    super(that);
    edge = new GrEdgeAttr(that.edge);
    fill = new GrFillAttr(that.fill);
    roundness = that.roundness;
    pts = that.pts.copy();
    fShadow = that.fShadow;
    fRotated = that.fRotated;
  }

  boolean hasEdgeAttrs() {
    return true;
  }

  boolean hasFillAttrs() {
    return true;
  }
  
  Object getAttr(int attr) {
    switch (attr) {
      case 6: // line color
        return new Integer(edge.color);
      case 8: // line width
        return new Integer(edge.width);
      case 9: // line type
        return new Integer(edge.type);
      case 10: // fill color
        return new Integer(fill.color);
      case 11: // fill back color
        return new Integer(fill.backColor);
      case 12: // fill symbol
        return new Integer(fill.symbol);
    }
    return super.getAttr(attr);
  }

  /**
   * Values must be Integers, and each is narrowed to its field's width, so a line width of 300
   * stored as a byte becomes 44. notifyChanged runs for every id, including those handled by the
   * base class.
   */
  void setAttr(int attr, Object value) {
    switch (attr) {
      case 6: // line color
        Integer lineColor = (Integer)value;
        edge.color = (short)lineColor.intValue();
        break;
      case 8: // line width
        Integer lineWidth = (Integer)value;
        edge.width = (byte)lineWidth.intValue();
        break;
      case 9: // line type
        Integer lineType = (Integer)value;
        edge.type = (byte)lineType.intValue();
        break;
      case 10: // fill color
        Integer fillColor = (Integer)value;
        fill.color = (short)fillColor.intValue();
        break;
      case 11: // fill back color
        Integer fillBackColor = (Integer)value;
        fill.backColor = (short)fillBackColor.intValue();
        break;
      case 12: // fill symbol
        Integer fillSymbol = (Integer)value;
        fill.symbol = (byte)fillSymbol.intValue();
        break;
      default:
        super.setAttr(attr, value);
        break;
    }
    notifyChanged();
  }
  
  public void setEdgeAttr(GrEdgeAttr nattr) {
    edge = new GrEdgeAttr(nattr);
    notifyChanged();
  }

  public void setFillAttr(GrFillAttr nattr) {
    fill = new GrFillAttr(nattr);
    notifyChanged();
  }

  public GrEdgeAttr getEdgeAttr() {
    return new GrEdgeAttr(edge);
  }

  public GrFillAttr getFillAttr() {
    return new GrFillAttr(fill);
  }

  public void setDefaultStyle(Rect wcUpdateRect) {
  }
  
  public HitInfo HitDetect(int x, int y, Rect insideRect, boolean f35mmMode) {
  // rounded rectangles are hit-tested as polygons, including their interior
    if (roundness == 0) {
      return super.HitDetect(x, y, insideRect, f35mmMode);
    } else {
      // get the polygon corresponding to this roundrect
      PointArray p = getRect().convertRoundRectToPolygon(roundness);
      // now do hit detection using the polygon
      if (p.HitOnPolyEdge(x, y, insideRect, edge.GetWCLineWidth()) != 0
      ||  p.inside(x, y))
        return new HitInfo(0, this);
      else return null;
    }
  }
  
  protected void CalcBounds(Rect wcUpdateRect) {
    Rect r = pts.PolyPtsExtent();
    r.normalize();
    r.copyMembers(wcUpdateRect);
  }

  Rect getRect() {
  // points 0 and 2 are opposite corners of the rectangle
    return new Rect(pts.xpoints[0], pts.ypoints[0], pts.xpoints[2], pts.ypoints[2]);
  }
  
  public void paint(GrRender rndr, int selmode) {
    rndr.setFillAttrs(fill);
    rndr.setLineAttrs(edge);
    // A rotated rectangle is drawn as a polygon through its four points, with the first point
    // appended to a copy so pts itself keeps four points.
    if (!fRotated) 
      rndr.outputRoundRect(getRect(), roundness);
    else
    {
      PointArray p = pts.copy();
      p.addPoint(p.xpoints[0], p.ypoints[0]);
      rndr.outputPolygon(p, true, true);
    }
  }

  protected void move(int nDx, int nDy) {
    pts.translate(nDx, nDy);
    notifyChanged();
  }
	
  protected void scale(Point ptOrg, Point ptStart, Point ptEnd) {
    pts.scale(ptOrg, ptStart, ptEnd);

    // After the fix-up below, points 0 and 1 share the y read into nBottom and points 2 and 3 the
    // y read into nTop, while points 0 and 3 share the left x and points 1 and 2 the right x.
    int nBottom = pts.ypoints[0];
    int nTop = pts.ypoints[2];
    int nLeft = pts.xpoints[0];
    int nRight = pts.xpoints[1];
    // keep the smaller coordinates in the first points after scaling
    if (nTop < nBottom) {
      // An XOR swap of two ints. For example, if y0 is 500 and y2 is 100 after a flip, points 0
      // and 1 end at y 100 and points 2 and 3 at y 500.
      nBottom ^= nTop;
      nTop ^= nBottom;
      nBottom ^= nTop;
      pts.ypoints[1] = pts.ypoints[0] = nBottom;
      pts.ypoints[3] = pts.ypoints[2] = nTop;
    }
    if (nRight < nLeft) {
      nRight ^= nLeft;
      nLeft ^= nRight;
      nRight ^= nLeft;
      pts.xpoints[3] = pts.xpoints[0] = nLeft;
      pts.xpoints[2] = pts.xpoints[1] = nRight;
    }

    notifyChanged();
  }
  
  String getObjectTypeName() {
    if (roundness == 0) return "AD_STR_RECTANGLE";
    else return "AD_STR_ELLIPSE";
  }

}
