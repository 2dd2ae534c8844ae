package lotus.graphics;

import java.awt.Point;
import java.io.IOException;

class GrSection {

  byte flags; // flags
  short nSectSegments; // number of line or curve segments
  PointArray pts;

  // flags values
  static final byte SXN_POLY = 0;
  static final byte SXN_CURVE = 1;

  /**
   * For curves each segment takes three points. With 4 segments, a poly section has 4 points and a
   * curve section has 12.
   */
  GrSection(byte flags, short npoints) {
    this.flags = flags;
    nSectSegments = npoints;
    int n = nPoints();
    pts = new PointArray(new int[n], new int[n], n);
  }
  
  GrSection(byte flags, short npoints, PointArray ppts) {
    this.flags = flags;
    nSectSegments = npoints;
    pts = ppts;
  }

  GrSection(GrSection that) {
    this.flags = that.flags;
    this.nSectSegments = that.nSectSegments;
    this.pts = that.pts.copy();
  }
  
  int nPoints() {
    if (flags == SXN_POLY) return nSectSegments;
    else return nSectSegments * 3;
  }
  
  Point getPoint(int ndx) {
    return pts.getPointAt(ndx);
  }

  void readPoints(PresDataInputStream is) throws IOException {
    pts.readPoints(is);
  }

  /**
   * Only bit SXN_CURVE is tested, so other flag bits do not change the result.
   */
  boolean isPoly() {
    if ((flags & SXN_CURVE) == 0) return true;
    return false;
  }

  void move(int nDx, int nDy) {
    pts.translate(nDx, nDy);
  }

  /**
   * In a curve section, the three points of the segment that holds index are all moved by the
   * same offset.
   */
  void movePoint(Point pt, int index) {
    if (isPoly()) {
      pts.xpoints[index] = pt.x;
      pts.ypoints[index] = pt.y;
    } else {
      Point ptPt = getPoint(index);
      int nDX = pt.x - ptPt.x;
      int nDY = pt.y - ptPt.y;
      int curveBase = (index/3)*3;
      pts.xpoints[curveBase+0] += nDX;
      pts.ypoints[curveBase+0] += nDY;
      pts.xpoints[curveBase+1] += nDX;
      pts.ypoints[curveBase+1] += nDY;
      pts.xpoints[curveBase+2] += nDX;
      pts.ypoints[curveBase+2] += nDY;
    }
  }

  /**
   * Refuses to delete the last remaining point. A curve section loses the three points of the
   * segment that holds index, and a poly section loses only the point at index. Either way the segment count drops
   * by one.
   */
  boolean deletePoint(int index) {
    if (pts.npoints == 1) return false; // leave at least one point
    int firstdelete = index;
    int lastdelete = index;
    int numpts = pts.npoints;
    if (!isPoly()) {
      firstdelete = (index/3)*3; // get start of curve
      lastdelete = firstdelete+2;
      numpts -= 3;
    }
    PointArray newpa = new PointArray();
    for (int i=0; i<pts.npoints; i++) {
      if (i < firstdelete || i > lastdelete) { // delete them by omission
        newpa.addPoint(pts.xpoints[i], pts.ypoints[i]);
      }
    }
    pts = newpa;
    nSectSegments--;
    return true;
  }
  
  /**
   * If insertAt equals npoints, the point is appended. If it is past npoints, nothing is inserted,
   * but the segment count still goes up.
   */
  void addPoint(Point pt, int insertAt) {
  // add the point before the point at the insert index
    PointArray newpa = new PointArray();
    for (int i=0; i<pts.npoints; i++) {
      if (i == insertAt) newpa.addPoint(pt.x, pt.y);
      newpa.addPoint(pts.xpoints[i], pts.ypoints[i]);
    }
    if (insertAt == pts.npoints) newpa.addPoint(pt.x, pt.y);
    pts = newpa;
    nSectSegments++;
  }
	
  void scale(Point ptOrg, Point ptStart, Point ptEnd) {
    pts.scale(ptOrg, ptStart, ptEnd);
  }
}
