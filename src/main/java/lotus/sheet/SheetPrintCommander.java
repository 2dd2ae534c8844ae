package lotus.sheet;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.UIPanel;
import lotus.util.Debug;

// SheetPrintCommander is specialized to talk with the print-related UI elements in a sheet

public class SheetPrintCommander extends BongoUICommander
{
	    // For BongoUICommander.  Commands to the Sheet (delegate of this commander) via commands from the Print UI.
	public Object doCommand (int id)
	{
	   boolean b;
	   Waffle w = getSelectedWaffle();
	   switch (id)
	   {
		 case SheetPrintCommander.PRINT: // PRINT
		   {
			UIPanel p = getUIPanel();
			Range r;
			// When PRINTSELECTEDRANGE is checked the typed range string is parsed; otherwise the
			// active cell range is printed.
			b = ((Boolean)p.getWidgetValue(SheetPrintCommander.PRINTSELECTEDRANGE)).booleanValue();
			if(b)
			  r = w.getRangeFromString((String)p.getWidgetValue(SheetPrintCommander.PRINTRANGE));
	        else
			  r = w.getActiveCellRange();
			// The dialog closes before printing whether or not the range parsed; a null range
			// prints nothing.
			p.getUIOwner().closeUI();
			if(r != null)
			 w.doPrint(r);
		   }
		   break;
         }
		return null;
	}

	private Waffle getSelectedWaffle() {
		return ((Sheet) getSelection()).getWaffle();
	}

	    // this method looks backward (commands from the Sheet to the UI)
        // for BongoUICommander
	public Object getProperty (int id)
	{
		Object ret = null;
		Waffle w = getSelectedWaffle();
		switch (id)
		{
			case SheetPrintCommander.PRINTALL:
			case SheetPrintCommander.PRINTSELECTEDRANGE:
			{
				Range r = w.getSelection();
				boolean b = (r == null);
				// PRINTALL is true when nothing is selected, and PRINTSELECTEDRANGE is always its
				// opposite.
				ret = new Boolean((id == SheetPrintCommander.PRINTALL) ? b : !b);
			}
			break;
			case SheetPrintCommander.PRINTRANGE:
			{
				Range q = w.getSelection();
				// With no selection the range box shows the active cell range.
				if(q == null)
				  q = w.getActiveCellRange();
				ret = q.toString();
			}
			break;
		}
		return ret;
	}

	    // commands from the UI to the Sheet
	public void setProperty (int id, Object value)
	{
		Waffle w = getSelectedWaffle();
		switch (id){
		case SheetPrintCommander.PRINTALL:
			getUIPanel().setWidgetValue(SheetPrintCommander.PRINTRANGE, w.getActiveCellRange().toString());
			break;
		}
	}

    
	// this method looks backward (commands from the Sheet to the UI)
	public Object getPropertyOptions (int id, int dim)
	{
		Object ret = null;
		if(dim == 2)
		{
		  Waffle w = getSelectedWaffle();
		  // While the cell input field is visible, dimension 2 queries answer false instead of
		  // asking the superclass.
		  if(w.cellInputField.isVisible())
		    return new Boolean(false);
		  else
		    switch (id){
		    default:
		      ret = super.getPropertyOptions(id, dim);
		      break;
		    }
		} 
        else if(dim == 3)
		{
		    // Failures in the superclass lookup are reported through Debug and the method returns
		    // null.
		    try {
		      switch(id){
		      default:
		        ret = super.getPropertyOptions(id, dim);
		        break;
		      }
		    } catch(ClassCastException e) {
		    	Debug.redbox("SheetPrintCommander caught ClassCastException on object "+getSelection().toString());
		    } catch (NullPointerException e) {
		    	Debug.redbox("SheetPrintCommander caught NullPointerException");
		    }
		}
		return ret;
		
	}
    public String[] getIDStrings()
    {
	    return idNames;
    }
    /**
     * Index order must equal the id constants below, PRINT 0 through PRINTRANGE 3.
     */
    private String[] idNames = 
	{
		"PRINT", "PRINTALL", "PRINTSELECTEDRANGE", "PRINTRANGE"
    };

    // these must match the id numbers of the UI items being set
    private static final int PRINT                 = 0;
    private static final int PRINTALL              = 1;
    private static final int PRINTSELECTEDRANGE    = 2;
    private static final int PRINTRANGE            = 3;
}
