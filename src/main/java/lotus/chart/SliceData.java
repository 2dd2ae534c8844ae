package lotus.chart;

    // Helper class for easier management of available slice data.
class SliceData
  {
    int index;
    double start;
    double end;
    double value;

    /**
     * Holds one slice's angles in degrees, with helpers that compare slices against a target
     * angle.
     */
    SliceData(int _index, double _start, double _end, double _value)
    { index = _index;
      // Java % keeps the sign, so -30 stays -30 and 370 becomes 10.
      start = _start%360.0;
      end = _end%360.0;
      value = _value;
    }
    // Size of the slice in degree (0..360)
    double size()
    { return (360.0+end-start)%360.0;
    }
    // Is a given angle between start and end-Angle an an angle increasing starting at 0
    private boolean onAngle(double angle)
    { if (start < end)
        return (start < angle && end > angle);
      else
        return (angle < end || angle > start);
    }
    // the minimum distance of the slice to an angle
    private double distance(double angle)
    { double d1 = Math.abs(angle - start);
      double d2 = Math.abs(angle - end);
      // Takes the shorter way round: angle 5 against start 350 gives 15, not 345.
      if (d1 > 180.0) d1 = 360.0 - d1;
      if (d2 > 180.0) d2 = 360.0 - d2;
      return Math.min(d1,d2);
    }
    /* Gives true if this slice if nearer to angle than otherSlice by checking the distance or checking
    the presence of angle in the slice */
    boolean nearer(SliceData otherSlice, double angle)
    { if (onAngle(angle))   // this slice directly on angle
        return true;
      if (otherSlice.onAngle(angle))    // other slice directly on angle
        return false;
      double oppositeAngle = (angle + 180.0) % 360.0; // the opposite angle to angle

      if (onAngle(oppositeAngle))   // this slice on opposite angle
        return false;
      if (otherSlice.onAngle(oppositeAngle)) //other slice on opposite angle
        return true;

      //  now check the distance to the slices
      if (distance(angle) < otherSlice.distance(angle))
        return true;
      return false; // the default case
    }
  }
