package lotus.chart;

import lotus.fc.ic.Selection;
import lotus.util.Debug;

/**
 * ChScaleCommander is a class that subclasses ChUICommander and aids in
 * changing the UI of the chart. It communicates with the user menus.
 * 
 */
public class ChScaleCommander extends ChUICommander {

  /**
   * Holds the axis of the current selection. It is reset to null on every call, so nothing is
   * carried over from an earlier selection.
   */
  private Axis axis;
  /**
   * Starts as true and is refreshed from the axis at index 1 whenever option 2 is queried.
   */
  private boolean automatic = true;

  /**
   * Get the value of a property in the chart for the current selection.
   */
  public Object getProperty(int PropertyId) {
    Object value=null;

    // Check null properties first
    if(PropertyId < 0)
      return super.getProperty(PropertyId);

    // Tries to initialise the API once. If it is still missing, the result is null.
    if(chart_api == null) initApi ();
    if(chart_api == null) return value;            

    Selection curSel = getSelection();
    axis = null;
    try {
      if (curSel instanceof Axis)
        axis = (Axis)curSel;
    }
    catch (ClassCastException ce) {
      // axis stays null
      Debug.println("ChScaleCommander (getProperty): caught ClassCastException");
    }

    // Inability to activate a selection will cause exceptions when
    // the selection is finally tried to use. Just catch NullPointerException.
    try {
      // If the selection is not an Axis, axis stays null and every case but AUTOMATIC throws
      // NullPointerException. The catch below then leaves the result null.
      switch(PropertyId) {
      case (AUTOMATIC): {
        value = new Boolean(automatic);
        break;
      }
      case (MIN): {
        value = new Double(axis.getMin());
        break;
      }
      case (MAX): {
        value = new Double(axis.getMax());
        break;
      }
      case (MAJOR): {
        // The step is cast to int, so a fraction is dropped: a step of 2.5 reads back as 2.
        value = new Integer((int)axis.getMajorStep());
        break;
      }
      case (MINOR): {
        value = new Integer((int)axis.getMinorStep());
        break;
      }
      default:
      }
    }
    catch(NullPointerException e) { 
      Debug.println("ChScaleCommander.getProperty("
                    +PropertyId+"): caught NullPointerException");
    }

    return value;
  }

  /**
   * Set a property in the chart for the current selection.
   */
  public void setProperty(int PropertyId, Object val){ 
    // Null property requested
    if(PropertyId < 0) {
      super.setProperty(PropertyId, val);
    }

    if(chart_api == null) initApi ();
    if(chart_api == null) return;

    Selection curSel = getSelection();
    axis = null;
    try {
      if (curSel instanceof Axis)
        axis = (Axis)curSel;
    }
    catch (ClassCastException ce) {
      // axis stays null
      Debug.println("ChScaleCommander (getProperty): caught ClassCastException");
    }

    // Inability to activate a selection will cause exceptions when
    // the selection is finally tried to use. Just catch NullPointerException.
    try {
      switch(PropertyId) {
      case (AUTOMATIC): {
        // val must be a Boolean. Any other type throws ClassCastException, which is not caught
        // here.
        automatic = ((Boolean)val).booleanValue();

        // Automatic scaling is tracked on the chart's axis at index 1
        ChAxis axisZ = chart_applet.theChart.theAxes.arrAxis[1];
        if(axisZ != null) {
          // Copy the current scale into the user values
          axis.setUserMax(axis.getMax());
          axis.setUserMin(axis.getMin());
          axis.setUserMajorStep(axis.getMajorStep());
          axis.setUserMinorStep(axis.getMinorStep());

          // All four user-set flags move together. Option 2 reports manual mode only when all four
          // are set.
          axisZ.m_bUserSetMax = !automatic;
          axisZ.m_bUserSetMin = !automatic;
          axisZ.m_bUserSetMajorStep = !automatic;
          axisZ.m_bUserSetMinorStep = !automatic;
        }
        chart_applet.refresh();
        updateUI();
        break;
      }
      case (MIN): {
        double min = ((Double)val).doubleValue();
        axis.setUserMin(min);
        break;
      }
      case (MAX): {
        double max = ((Double)val).doubleValue();
        axis.setUserMax(max);
        break;
      }
      case (MAJOR): {
        int val2 = ((Integer)val).intValue();
        axis.setUserMajorStep(val2);
        break;
      }
      case (MINOR): {
        int val2 = ((Integer)val).intValue();
        axis.setUserMinorStep(val2);
        break;
      }
      }
      // AUTOMATIC has already refreshed through the applet and updated the UI, so the second
      // refresh is skipped.
      if(PropertyId == AUTOMATIC) return;
      chart_api.refresh();
    }
    catch(NullPointerException e) { 
      Debug.println("ChScaleCommander.setProperty("
                    +PropertyId+"): caught NullPointerException");
    }
  }

  /**
   * Get possible values for an options property.
   */
  public Object getPropertyOptions(int id, int option) {
    Object value = null;

    if(id < 0)
      return super.getPropertyOptions(id, option);

    // Put a try catch around the whole thing to handle NPE
    try {
      // Option 0 gives the lower bound, option 1 the upper bound, and option 2 whether the scale
      // is user-set.
      switch(option) {
      case 0: {
        switch(id) {
        case (MAJOR):
        case (MINOR): {
          value = new Integer(Integer.MIN_VALUE);
          break;
        }
        default:
        }
        break;
      }
      case 1: {
        switch(id) {
        case (MAJOR):
        case (MINOR): {
          value = new Integer(Integer.MAX_VALUE);
          break;
        }
        default:
        }
        break;
      }
      case 2: {
        switch(id) {
        case (MIN):
        case (MAX):
        case (MAJOR):
        case (MINOR): {

          // The automatic state follows the chart's axis at index 1
          ChAxis axisZ = chart_applet.theChart.theAxes.arrAxis[1];
          if(axisZ != null) {
            // Counts as automatic unless all four flags are set. One flag alone still counts as
            // automatic.
            automatic = !(axisZ.m_bUserSetMax &&
                          axisZ.m_bUserSetMin &&
                          axisZ.m_bUserSetMajorStep &&
                          axisZ.m_bUserSetMinorStep);
          }
          value = new Boolean(!automatic);
          break;
        }
        default:
        }

        break;
      }
      default:
      }
    }
    catch(NullPointerException e) {
      Debug.println("ChScaleCommander.getPropertyOptions("
                    +id+"): caught NullPointerException");
      // On a null chart chain the answer falls back to the superclass.
      value = super.getPropertyOptions(id, option);
    }

    // Ids and options not handled here are answered by the superclass.
    if(value == null)
      return super.getPropertyOptions(id, option);
    else
      return value;    
  }


  // User defined types for Scaling
  private final static int AUTOMATIC = 0;
  private final static int MIN = 1;
  private final static int MAX = 2;
  private final static int MAJOR = 3;
  private final static int MINOR = 4;

  /**
   * The order must match the constants AUTOMATIC through MINOR, 0 to 4. The array is returned
   * without a copy.
   */
  private String[] idNames = { "AUTOMATIC",
                               "MIN",
                               "MAX",
                               "MAJOR",
                               "MINOR"
  };

  /**
   * Get an array of strings for the user defined types.
   */
  public String[] getIDStrings() {
    return idNames;
  }

}
