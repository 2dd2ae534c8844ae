/*
 * Maps a page rectangle in world coordinates onto a device rectangle while keeping the page's
 * width/height ratio, then converts polygons through the resulting window/viewport transform.
 * FitPage computes the fitted device rectangle, writes the window and viewport origins and extents
 * into ViewXform and records both rectangles. LPtoDP and DPtoLP only use ViewXform, so they
 * reflect the last FitPage call, or the default zero origins and unit extents before one.
 * Rectangles are treated as y-up: height is top minus bottom.
 */
package lotus.graphics;

import java.awt.Point;
import java.awt.Polygon;

class XForm {

  /**
   * Device resolution for converting device extents to inches and back; both default to 72.
   */
  int xPixPerInch;
  int yPixPerInch;
  Rect WCPgRect;
  Rect DVRect;
  Transform ViewXform;

  XForm() {
    xPixPerInch = 72;
    yPixPerInch = 72;
    ViewXform = new Transform(new Point(0,0), new Point(1,1), new Point(0,0), new Point(1,1));
    WCPgRect = new Rect(0,0,1000,1000);
    DVRect = new Rect(0,100,100,0);
  }

  /**
   * Copies the transform and both rectangles from form, but sets resolution to 72 instead of
   * taking form's values.
   */
  XForm(XForm form) {
    xPixPerInch = 72;
    yPixPerInch = 72;
    ViewXform = new Transform(form.ViewXform);
    WCPgRect = form.WCPgRect.copy();
    DVRect = form.DVRect.copy();
  }

  /**
   * Returns a copy of device_rect narrowed along one axis to the page's ratio; if either rectangle
   * has zero width or height it returns the unchanged copy and leaves ViewXform and the stored
   * rectangles as they were.
   */
  Rect FitPage(Rect wcpgrect, Rect device_rect, boolean center) {
    Rect return_rect = new Rect();
    device_rect.copyMembers(return_rect);
    double page_width = wcpgrect.right - wcpgrect.left;
    double page_height = wcpgrect.top - wcpgrect.bottom;

    // check for valid page dimensions
    if ((wcpgrect.right == wcpgrect.left) || (wcpgrect.top == wcpgrect.bottom)) {
      return return_rect;
    }

    // get width/height ratio and width/height for device                                             
    // get device dimensions and convert to inches                                                    

    double aspect_ratio = page_width / page_height;

    // check for valid device rect                                                                    

    if ((device_rect.right == device_rect.left) ||
        (device_rect.top == device_rect.bottom)) {
      return return_rect;
    }

    double device_width_in = (double)(device_rect.right - device_rect.left)
      / (double) xPixPerInch;

    double device_height_in = (double) (device_rect.top - device_rect.bottom)
      / (double) yPixPerInch;

    // calculate new portrt extent and origin                                                         

    int portrt_x_ext = 0;
    int portrt_y_ext = 0;

    // Device relatively wider than the page: keep the full height and narrow the width, centered
    // horizontally; with center false this branch is always taken and the returned rect keeps the
    // device bounds.
    if ((Math.abs(device_width_in / device_height_in) > aspect_ratio) || !center) {
      portrt_x_ext = (int)(page_width * Math.abs(device_height_in) / page_height * xPixPerInch);
      portrt_y_ext = (int)(device_height_in * (double)yPixPerInch);
      if (center) {
        return_rect.left = (device_rect.left + device_rect.right - portrt_x_ext) / 2;
        return_rect.right = (device_rect.left + device_rect.right + portrt_x_ext) / 2;
      }
    } else {
      // Example: page 1000x500, device 0..720 by 0..720 at 72 ppi is 10x10 inches, ratio 1 not
      // above 2, so y extent is 500*10/1000*72 = 360, x extent 720, bottom 180 and top 540.
      portrt_y_ext = (int)(page_height * device_width_in / page_width * yPixPerInch);
      portrt_x_ext = (int)(device_width_in * (double)xPixPerInch);
      // When bottom lies above top the extent is negated so the centered band still lies between
      // them.
      if (device_rect.bottom > device_rect.top) {
        portrt_y_ext = -portrt_y_ext;
      }
      return_rect.bottom = (device_rect.bottom + device_rect.top - portrt_y_ext) / 2;
      return_rect.top = (device_rect.bottom + device_rect.top + portrt_y_ext) / 2;

    }

    // set portrt transform arrays                                                                    

    ViewXform.WindowOrg.x = wcpgrect.left;
    ViewXform.WindowOrg.y = wcpgrect.bottom;
    ViewXform.WindowExt.x = (int)page_width;
    ViewXform.WindowExt.y = (int)page_height;

    // The viewport origin is the fitted rect's left/bottom corner, so the page's left/bottom
    // corner maps onto it.
    ViewXform.ViewportOrg.x = return_rect.left;
    ViewXform.ViewportOrg.y = return_rect.bottom;
    ViewXform.ViewportExt.x = portrt_x_ext;
    ViewXform.ViewportExt.y = portrt_y_ext;

    // Stores the caller's wcpgrect reference itself, so later changes to that object show up here;
    // the device rect is copied.
    WCPgRect = wcpgrect;
    DVRect = return_rect.copy();

    return return_rect;
  }


  void LPtoDP(Polygon poly) {
    ViewXform.LPtoDP(poly);
  }
  
  void DPtoLP(Polygon poly) {
    ViewXform.DPtoLP(poly);
  }

}
