/*
 * Holds the four corners a, b, c, d of a box around a curve segment and derives smaller boxes from
 * them. quadrantBoundingBox copies four points and pulls chosen corners inward by an inset along
 * the box edges. curveBoundingBox builds a new box from midpoints near one corner.
 * point_along_line performs each inset step, either by rotating an offset point or, for
 * axis-aligned edges, by adding the distance directly.
 */
package lotus.graphics;

import java.awt.Point;

class BezierBox {
	Point a;
	Point b;
	Point c;
	Point d;

	BezierBox() {
		this.a = new Point(0, 0);
		this.b = new Point(0, 0);
		this.c = new Point(0, 0);
		this.d = new Point(0, 0);
	}

	BezierBox(int ax, int ay, int bx, int by, int cx, int cy,
			int dx, int dy) {
		this.a = new Point(ax, ay);
		this.b = new Point(bx, by);
		this.c = new Point(cx, cy);
		this.d = new Point(dx, dy);
	}

	/**
	 * Uses start as a and reads the next three points from the arrays starting at index, so index
	 * + 2 must lie within them.
	 */
	BezierBox(Point start, PointArray points, int index) {
		this.a = new Point(start.x, start.y);
		this.b = new Point(points.xpoints[index],
				points.ypoints[index]);
		this.c = new Point(points.xpoints[(index + 1)],
				points.ypoints[(index + 1)]);
		this.d = new Point(points.xpoints[(index + 2)],
				points.ypoints[(index + 2)]);
	}

	/**
	 * len1 is the length of edge 0–1 and len2 the length of edge 1–2, both truncated to int. If
	 * the inset exceeds both lengths, the corners are left as copied. Example: points (0,0),
	 * (10,0), (10,20) give len1 10 and len2 20, so an inset of 15 runs only the second switch.
	 */
	public void quadrantBoundingBox(PointArray points, int inset, int quadrant) {
		this.a = points.getPointAt(0);
		this.b = points.getPointAt(1);
		this.c = points.getPointAt(2);
		this.d = points.getPointAt(3);
		double dx1 = (double) points.xpoints[1] - points.xpoints[0];
		double dy1 = (double) points.ypoints[1] - points.ypoints[0];
		int len1 = (int) Math.sqrt(dx1 * dx1 + dy1 * dy1);
		double dx2 = (double) points.xpoints[2] - points.xpoints[1];
		double dy2 = (double) points.ypoints[2] - points.ypoints[1];
		int len2 = (int) Math.sqrt(dx2 * dx2 + dy2 * dy2);
		if ((inset > len1) && (inset > len2))
			return;
		// Quadrants 1 and 4 move b and c, while quadrants 2 and 3 move a and d. Each corner is
		// passed as its own result, so it is moved in place.
		if (inset < len1)
			switch (quadrant) {
			case 1:
			case 4:
				point_along_line(this.a, this.b, inset, this.b);
				point_along_line(this.d, this.c, inset, this.c);
				break;
			case 2:
			case 3:
				point_along_line(this.b, this.a, inset, this.a);
				point_along_line(this.c, this.d, inset, this.d);
			}
		// Quadrants 1 and 2 move d and c, while quadrants 3 and 4 move a and b. Corners moved by
		// the first switch are already at their new positions here.
		if (inset < len2)
			switch (quadrant) {
			case 1:
			case 2:
				point_along_line(this.a, this.d, inset, this.d);
				point_along_line(this.b, this.c, inset, this.c);
				return;
			case 3:
			case 4:
				point_along_line(this.d, this.a, inset, this.a);
				point_along_line(this.c, this.b, inset, this.b);
			}
	}

	// Returns the point lying the given distance from "from" in the direction of "to".
	private Point point_along_line(Point from, Point to, int distance, Point result) {
		double dx = (double) to.x - from.x;
		double dy = (double) to.y - from.y;
		// Apart from coincident endpoints, the point is written into result, which is also returned.
		if ((dx != 0.0D) && (dy != 0.0D)) {
			// For a sloped line, places a point distance units to the right of from and rotates it
			// about from by the angle atan2(dy, dx) using rotatePoints.
			double angle = Math.atan2(dy, dx);
			int x = from.x + distance;
			int y = from.y;
			PointArray rotated = new PointArray();
			rotated.addPoint(x, y);
			result.setLocation(rotated.rotatePoints(from, angle).getPointAt(0));
		} else if ((dy == 0.0D) && (dx != 0.0D)) {
			if (dx > 0.0D)
				result.x = (from.x + distance);
			else if (dx < 0.0D)
				result.x = (from.x - distance);
			else {
				result.x = from.x;
				result.y = from.y;
			}
		} else if ((dx == 0.0D) && (dy != 0.0D)) {
			if (dy > 0.0D)
				result.y = (from.y + distance);
			else {
				result.y = (from.y - distance);
				result.x = from.x;
			}
		} else {
			result = from;
		}
		return result;
	}

	/**
	 * For quadrant 1 the new box hugs corner a: p1 is the midPoint of edge d–a, p2 the midPoint of
	 * p1 and a, p4 the midPoint of a–b, and p3 the midPoint of a and p4. Quadrants 2, 3 and 4 do
	 * the same around b, c and d. Any other quadrant value yields a box with all four corners at
	 * (0,0).
	 */
	public BezierBox curveBoundingBox(int quadrant) {
		Point p1 = new Point(0, 0);
		Point p2 = new Point(0, 0);
		Point p3 = new Point(0, 0);
		Point p4 = new Point(0, 0);
		switch (quadrant) {
		case 1:
			p1.x = GrUtil.midPoint(this.d.x, this.a.x);
			p1.y = GrUtil.midPoint(this.d.y, this.a.y);
			p2.x = GrUtil.midPoint(p1.x, this.a.x);
			p2.y = GrUtil.midPoint(p1.y, this.a.y);
			p4.x = GrUtil.midPoint(this.a.x, this.b.x);
			p4.y = GrUtil.midPoint(this.a.y, this.b.y);
			p3.x = GrUtil.midPoint(this.a.x, p4.x);
			p3.y = GrUtil.midPoint(this.a.y, p4.y);
			break;
		case 2:
			p1.x = GrUtil.midPoint(this.a.x, this.b.x);
			p1.y = GrUtil.midPoint(this.a.y, this.b.y);
			p2.x = GrUtil.midPoint(p1.x, this.b.x);
			p2.y = GrUtil.midPoint(p1.y, this.b.y);
			p4.x = GrUtil.midPoint(this.b.x, this.c.x);
			p4.y = GrUtil.midPoint(this.b.y, this.c.y);
			p3.x = GrUtil.midPoint(this.b.x, p4.x);
			p3.y = GrUtil.midPoint(this.b.y, p4.y);
			break;
		case 3:
			p1.x = GrUtil.midPoint(this.b.x, this.c.x);
			p1.y = GrUtil.midPoint(this.b.y, this.c.y);
			p2.x = GrUtil.midPoint(p1.x, this.c.x);
			p2.y = GrUtil.midPoint(p1.y, this.c.y);
			p4.x = GrUtil.midPoint(this.c.x, this.d.x);
			p4.y = GrUtil.midPoint(this.c.y, this.d.y);
			p3.x = GrUtil.midPoint(this.c.x, p4.x);
			p3.y = GrUtil.midPoint(this.c.y, p4.y);
			break;
		case 4:
			p1.x = GrUtil.midPoint(this.c.x, this.d.x);
			p1.y = GrUtil.midPoint(this.c.y, this.d.y);
			p2.x = GrUtil.midPoint(p1.x, this.d.x);
			p2.y = GrUtil.midPoint(p1.y, this.d.y);
			p4.x = GrUtil.midPoint(this.d.x, this.a.x);
			p4.y = GrUtil.midPoint(this.d.y, this.a.y);
			p3.x = GrUtil.midPoint(this.d.x, p4.x);
			p3.y = GrUtil.midPoint(this.d.y, p4.y);
		}
		BezierBox box = new BezierBox(p1.x, p1.y, p2.x,
				p2.y, p3.x, p3.y, p4.x, p4.y);
		return box;
	}
}
