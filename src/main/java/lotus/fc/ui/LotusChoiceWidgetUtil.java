/*
 * Keeps up to three dependent widgets in step with a caller widget. Each slot pairs a widget type
 * code with the name of a sibling widget. handleEvent walks the slots, finds each named sibling in
 * the caller's parent, and refreshes it from that sibling's own commander. The change mode and the
 * slots are persisted through getProperties and setProperties under indexed keys, and the
 * accessors let an editor change single slots. The Options tables are shared by all instances and
 * map the persisted names to the codes that handleEvent switches on.
 */
package lotus.fc.ui;

import java.awt.Event;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ChoiceWidget;
import marimba.gui.CommandButtonWidget;
import marimba.gui.ValueWidget;
import marimba.gui.Widget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

public class LotusChoiceWidgetUtil extends ChoiceWidget{

    /**
     * Only the caller reference is kept here. widgetChangeMode starts at 9, the "none" code, so
     * handleEvent refreshes nothing until properties or setters fill in a mode and slots.
     */
    public LotusChoiceWidgetUtil(Widget callerP)
    {
        // Clears the inherited choice list so the widget starts with no entries.
        choices = null;
        // set the Caller Widget
        m_caller = callerP;
    }

    /**
     * Shared by every instance; it maps the persisted names none, static and dynamic to the codes
     * 9, 103 and 104 that handleEvent switches on.
     */
    public static Options widgetChangeOptions = new Options();
    public static Options widgetTypeToChange;
    public int widgetChangeMode            = 9;
    /**
     * Number of slots. widgetTypeChanged and widgetFieldName are parallel arrays of this length,
     * so a slot index must be 0 to 2.
     */
    private static final int maxChanged = 3;
    /**
     * Slot i holds a code from widgetTypeToChange for the widget named by widgetFieldName[i]. The
     * first slot holding 9 ends the scan in handleEvent, so slots must be filled from index 0
     * without gaps.
     */
    public int[] widgetTypeChanged = {9, 9, 9};
    public String[] widgetFieldName = {null, null, null};

    static   { 
        widgetChangeOptions.add( "none",    9   );
        widgetChangeOptions.add( "static",    103 );
        widgetChangeOptions.add( "dynamic",   104 );

        // These codes must match the case labels in handleEvent; 9 also serves there as the
        // end-of-slots marker.
        widgetTypeToChange = new Options();
        widgetTypeToChange.add("None",		9	);
        widgetTypeToChange.add("CommandButton",	106	);
        widgetTypeToChange.add("PropertyButton",107	);
        widgetTypeToChange.add("TextBox",		108	);
        widgetTypeToChange.add("StaticText",	111	);
        widgetTypeToChange.add("ColorPalette",	109	);
        widgetTypeToChange.add("ButtonGroup",	110	);
        widgetTypeToChange.add("Presentation",	100 );
        widgetTypeToChange.add("ListBox",		101 );
        widgetTypeToChange.add("DropDownList",	102 );
        widgetTypeToChange.add("DropDownCombo", 112 ); 
        widgetTypeToChange.add("SpinnerBox",	105 ); 


    }

    public void getProperties(PropertyList props)
    {
        // Writes the keys without spaces. The last argument is the default handed to the property
        // list: 104 for the mode and 9 for each type.
        props.setOption(   "ChangeMode",        widgetChangeOptions,        widgetChangeMode,        104          );
        
        // Produces WidgetType0 to WidgetType2 and WidgetName0 to WidgetName2, one pair per slot.
        for(int i=0;i < maxChanged; i++)
        {
            props.setOption(   "WidgetType" + Integer.toString(i),    widgetTypeToChange,        widgetTypeChanged[i],    9            );
            props.setString(   "WidgetName" + Integer.toString(i),      widgetFieldName[i],         null                     );
            
        }
    }

    public void setProperties(PropertyList props)
    {
        // -2 is in neither table, so it signals that the spaced key "Change Mode" gave nothing;
        // the unspaced key written by getProperties is then read with default 104. Example: a list
        // holding only ChangeMode=static yields -2 here and then 103.
        widgetChangeMode = props.getOption( "Change Mode", widgetChangeOptions, -2);
        if(widgetChangeMode == -2)
        	widgetChangeMode = props.getOption( "ChangeMode", widgetChangeOptions, 104        );
        
        Integer ind = new Integer(0);
        for(int i=0;i < maxChanged; i++ )
        {              
            // Uses the same two-step read for each slot: "Widget Type 0" first, then "WidgetType0"
            // with default 9. An absent slot therefore becomes 9 and stops the handleEvent scan
            // there.
            widgetTypeChanged[i] = props.getOption(   "Widget Type "  + Integer.toString(i), widgetTypeToChange, -2);
        	if(widgetTypeChanged[i] == -2)
        	    widgetTypeChanged[i] = props.getOption( "WidgetType" + Integer.toString(i), widgetTypeToChange, 9);
            
            // Names fall back the same way, with null meaning absent; a name missing under both
            // keys stays null.
            widgetFieldName[i] = props.getString( "Widget Name "  + Integer.toString(i), null);
            if(widgetFieldName[i] == null)
            	widgetFieldName[i] = props.getString( "WidgetName" + Integer.toString(i), null);
        }
        
    }

    /**
     * location must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException, as in the
     * other slot accessors.
     */
    public String getWidgetFieldName(int location)
    {
        return widgetFieldName[location];
    }

    public void setWidgetFieldName(String nameP, int location)
    {
        widgetFieldName[location] = nameP;
    }


    public int getWidgetTypeChanged(int location)
    {
        return widgetTypeChanged[location];
    }

    public void setWidgetTypeChanged(int modeP,int location)
    {
        widgetTypeChanged[location] = modeP;
    }


    public int getWidgetChangeMode()
    {
        return widgetChangeMode;
    }

    /**
     * The value is not checked against widgetChangeOptions. A code other than 9, 103 or 104
     * reaches the default branch of handleEvent and refreshes nothing.
     */
    public void setWidgetChangeMode(int modeP)
    {
        widgetChangeMode= modeP;
    }


    /**
     * Returns the static table itself, so changes made through it affect every instance.
     */
    public Options getWidgetChangeOptions()
    {
        return widgetChangeOptions;
    }



    /**
     * 	Updates the widgets named in widgetFieldName from their commanders, according to the change mode.
     */
    public boolean handleEvent(Event evt) {

        // No branch sets this to false, so every normal return reports the event as handled.
        boolean excludeThis = true;

        Commander commander;
        Widget targetWidget;

        // The event argument is not inspected; every event routed here re-runs the refresh for the
        // current mode.
        switch (widgetChangeMode)
        {
        // Mode 9 ("none") leaves all dependent widgets untouched.
        case 9:
        	
            break;
        // Dynamic mode. Its per-type steps match the static branch below, except for the 100 case
        // and the exception handling.
        case 104:
 
            for(int i=0;(i < maxChanged); i++)
            {
                // Stops at the first empty slot. With types {106, 9, 105}, only slot 0 is
                // refreshed and slot 2 is never reached.
                if(widgetTypeChanged[i] == 9)
                {
                    break;
                }
                else
                {
                    switch(widgetTypeChanged[i])
                    {
                    case 9:
                        break;

                    case 106:
                        try {
                            // The sibling is found by name in the caller's parent and must carry a
                            // commander. The same name is turned into a property ID with
                            // getIDFromString.
                            targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                            commander = ((LotusWidget)targetWidget).getCommander();
                            // Option 2 is expected to be a Boolean: the button is enabled when it
                            // is true and disabled when it is false. Any failure, including a
                            // wrong cast or a missing widget, is swallowed and the slot is
                            // skipped.
                            Object anyDisabled = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),2);
                            ((CommandButtonWidget)targetWidget).setDisabled(!((Boolean) anyDisabled).booleanValue());
                        }
                        catch(NullPointerException e)
                        {
                        } 
                        catch(Exception e)
                        {
                        }  

                        break;
                    // Types 107, 110, 109, 112, 111 and 108 are accepted in a slot but refresh
                    // nothing in either mode.
                    case 107:
                       

                        break;

                    case 110:
                        

                        break;

                    case 109:
                       

                        break;

                    case 105:
                        try {
                            // For a spinner, the enabled state comes from option 2 as for the
                            // button, and then the commander's current property value is pushed
                            // into the widget. If the enable step fails, the value is not updated.
                            targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                            commander = ((LotusWidget)targetWidget).getCommander();
                            Object anyDisabled = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),2);
                            ((ValueWidget)targetWidget).setDisabled(!((Boolean) anyDisabled).booleanValue());
                            Object value = commander.getProperty(commander.getIDFromString(widgetFieldName[i]));
                            targetWidget.setValue(value);
                        }
                        catch(NullPointerException e)
                        {
                        } 
                        catch(Exception e)
                        {
                        }  

                        break;

                    case 102:
                    case 101:
                        try {
                            targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                            commander = ((LotusWidget)targetWidget).getCommander();
                            Object anyValues;
                            
                            // Option 3 is expected to be a String array; it replaces the list's
                            // choices before the current property value is selected.
                            anyValues = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),3);
                            
                            ((ChoiceWidget)targetWidget).setChoices((String[])anyValues);
                            Object value = commander.getProperty(commander.getIDFromString(widgetFieldName[i]));
                            targetWidget.setValue(value);
                        }
                        catch(NullPointerException e)
                        {
                        } 

                        break;

                    case 112:

                        break;

                    case 111:
                        
                        break;

                    case 108:
                        
                        break;

                    case 100:
                        try {
                            // Presentation targets take the caller's own value rather than a
                            // commander property.
                            targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                            commander = ((LotusWidget)targetWidget).getCommander();
                            ((LotusPresentationWidget)targetWidget).setWidgetValue(m_caller.getValue());
                        }
                        catch(NullPointerException e)
                        {
                        } 

                        break;
                    }
                }
            }
            break;
        case 103:
            for(int i=0;(i < maxChanged); i++)
            {
                if(widgetTypeChanged[i] == 9)
                {
                    break;
                }
                else
                {
                    switch(widgetTypeChanged[i])
                    {
                    case 9:
                        break;

                    case 106:
                    	try {
                    		targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                    		commander = ((LotusWidget)targetWidget).getCommander();
                    		Object anyDisabled = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),2);
                    		((CommandButtonWidget)targetWidget).setDisabled(!((Boolean) anyDisabled).booleanValue());
                    	}
                    	catch(NullPointerException e)
                    	{
                    	} 
                    	catch(Exception e)
                    	{
                    	}  

                    	break;
                    case 107:
                        
                       

                        break;

                    case 110:
                        

                        break;

                    case 109:
                       

                        break;

                    case 105:
                    	try {
                       		targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                    		commander = ((LotusWidget)targetWidget).getCommander();
                    		Object anyDisabled = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),2);
                    		((ValueWidget)targetWidget).setDisabled(!((Boolean) anyDisabled).booleanValue());
                    		Object value = commander.getProperty(commander.getIDFromString(widgetFieldName[i]));
                    		targetWidget.setValue( value);
                    	}
                    	catch(NullPointerException e)
                    	{
                    	} 
                    	catch(Exception e)
                    	{
                    	}  

                    	break;

                    case 102:
                    case 101:
                    	targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                    	commander = ((LotusWidget)targetWidget).getCommander();
                    	Object anyValues ;
                    	anyValues = commander.getPropertyOptions(commander.getIDFromString(widgetFieldName[i]),3);

                    	((ChoiceWidget)targetWidget).setChoices((String[])anyValues);
                    		
                    	Object value = commander.getProperty(commander.getIDFromString(widgetFieldName[i]));
                    	targetWidget.setValue( value);

                    	break;

                    case 112:
                       

                        break;
                    case 111:
                        break;

                    case 108:
                        break;

                    case 100:
                    	// The target is looked up outside the try so that the fallback below can
                    	// still use it when the cast to LotusPresentationWidget fails.
                    	targetWidget = m_caller.getParent().findWidget(widgetFieldName[i]);
                    	try {
                    		((LotusPresentationWidget)targetWidget).setWidgetValue(m_caller.getValue());
                    	}
                    	catch(Exception e)
                    	{
                    		// A widget that is not a LotusPresentationWidget receives the caller's
                    		// value through plain setValue instead.
                    		targetWidget.setValue(m_caller.getValue());
                    	}  

                    	break;
                    }
                }
            }
            break;
        default:

            // Unknown mode codes refresh nothing.
            excludeThis = true;
        }

        return excludeThis;
    }


    /**
     *  Widget whose value drives the dependent widgets.
     */
    Widget m_caller;

}
