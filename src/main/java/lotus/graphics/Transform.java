package lotus.graphics;

import java.awt.Point;
import java.awt.Polygon;

/**
 * Maps points between a logical window and a device viewport, each described by an origin and an
 * extent. LPtoDP and DPtoLP call XFormPts with the two rectangles in opposite order and change the
 * polygon's coordinates in place.
 */
class Transform
{
    Point WindowOrg;
    Point WindowExt;
    Point ViewportOrg;
    Point ViewportExt;

    Transform(Point inWindowOrg,
              Point inWindowExt,
              Point inViewportOrg,
              Point inViewportExt)
    {
        WindowOrg = inWindowOrg;
        WindowExt = inWindowExt;
        ViewportOrg = inViewportOrg;
        ViewportExt = inViewportExt;
    }

    Transform(Transform copy)
    {
        // Copies each point so the new transform can be changed without affecting the source.
        WindowOrg = new Point( copy.WindowOrg.x, copy.WindowOrg.y );
        WindowExt = new Point( copy.WindowExt.x, copy.WindowExt.y );
        ViewportOrg = new Point( copy.ViewportOrg.x, copy.ViewportOrg.y );
        ViewportExt = new Point( copy.ViewportExt.x, copy.ViewportExt.y );
    }

    void XFormPts(Polygon p,
                  Point fromOrg,
                  Point fromExt,
                  Point toOrg,
                  Point toExt)
    {
        int fromOrgX = fromOrg.x;
        int fromOrgY = fromOrg.y;
        int fromExtX = fromExt.x;
        int fromExtY = fromExt.y;
        int toOrgX = toOrg.x;
        int toOrgY = toOrg.y;
        int toExtX = toExt.x;
        int toExtY = toExt.y;


        // An axis whose source extent is zero is left unchanged, which avoids division by zero;
        // the other axis is still mapped.
        if (fromExtX != 0 && fromExtY != 0)
        {
            for (int t=0; t < p.npoints; t++)
            {
                // Multiplying before dividing keeps precision in integer math; with window origin
                // 0 and extent 1000, and viewport origin 10 and extent 500, x 200 becomes
                // 200*500/1000+10 = 110.
                p.xpoints[t] = (p.xpoints[t] - fromOrgX) * toExtX
                               / fromExtX + toOrgX;
                p.ypoints[t] = (p.ypoints[t] - fromOrgY) * toExtY
                               / fromExtY + toOrgY;
            }
        }
        else if (fromExtX != 0)
        {
            for (int t=0; t < p.npoints; t++)
            {
                p.xpoints[t] = (p.xpoints[t] - fromOrgX) * toExtX
                               / fromExtX + toOrgX;
            }
        }
        else if (fromExtY != 0)
        {
            for (int t=0; t < p.npoints; t++)
            {
                p.ypoints[t] = (p.ypoints[t] - fromOrgY) * toExtY
                               / fromExtY + toOrgY;
            }
        }
    }

    void LPtoDP(Polygon p)
    {
        XFormPts(p, WindowOrg, WindowExt, ViewportOrg, ViewportExt);
    }

    void DPtoLP(Polygon p)
    {
        XFormPts(p, ViewportOrg, ViewportExt, WindowOrg, WindowExt);
    }

}
