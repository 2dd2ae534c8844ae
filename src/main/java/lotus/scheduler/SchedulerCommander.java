/*
 * Routes toolbar, menu and dialog requests for a scheduler selection to the Scheduler and to its
 * selected column, text element and task list. Each call of doCommand, getProperty and setProperty
 * casts the current selection to Scheduler, looks up what is selected, then switches on an integer
 * id. A failed cast or any other exception is printed, and the call stops there.
 * getPropertyOptions supplies the choice lists, and setProperty turns a chosen list position back
 * into a stored value, so each list's order must match its position-to-value helper. The
 * date-format list is built and cached by GetDateFormats, and both ID_DATE_FORMAT property calls
 * rely on that cache.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.fc.ui.LotusDropDownListBoxWidget;

import marimba.gui.ChoiceWidget;

/**
 * getSelection, findWidget and closeUI, used below, are inherited rather than defined in this
 * class.
 */
public class SchedulerCommander extends BongoUICommander
{
    
	/**
	 * Names of the available column types, passed to Scheduler.GetAvailableColumnTypes to fill
	 * when the column-type list is requested; GetColumnTypeIndex matches a column's field title
	 * against them, ignoring case.
	 */
	Vector m_ColumnTypeNames = new Vector();
	/**
	 * Field values paired with the column-type list; setProperty uses the selected list position
	 * as an index here, so entry i must be the field for list item i.
	 */
	Vector m_ColumnTypeFields = new Vector();
    /**
     * Sample dates in the active locale's SHORT, MEDIUM, LONG and FULL styles, at indexes 0 to 3;
     * null until GetDateFormats first runs, then reused.
     */
    String[] m_sDateFormatList ;
    /**
     * Task-move choice from the dialog, one of ID_BREAK_LINK_AND_MOVE, ID_MOVE_ALL_LINKED or
     * ID_CANCEL_MOVE; it starts as cancel and keeps its last value after the dialog is applied.
     */
    int m_nTaskMoveOption = ID_CANCEL_MOVE;

	/**
	 * Return an array of string IDs for internal IDs.
	 */
	public String[] getIDStrings()
	{
		// Returns the ids field itself, not a copy, so position i holds the name of command id i.
		return ids;
	}

	/**
	 * Perform a command given a command id.
	 */
	public Object doCommand(int id)
	{
		try {
			// The cast throws ClassCastException when the selection is some other object, which
			// the first catch reports; a null selection passes the cast and fails on the next line
			// instead, landing in the general catch.
			Scheduler scheduler = (Scheduler) getSelection();
			// All three lookups run for every id, even for commands that use none of them; cases
			// that use text or tl skip the action when it is null.
			Column column = scheduler.findSelectedColumn();
			TextElement text = scheduler.findSelectedTextElement();
			TaskList tl = scheduler.findSelectedTasks();

			switch (id) {
			// Each task-list command acts on the whole selected TaskList and does nothing when no
			// tasks were found.
			case ID_LINK_TASKS:
				if (tl != null) {
					tl.linkTasks();
				}
				break;

			case ID_UNLINK_TASKS:
				if (tl != null) {
					tl.unlinkTasks();
				}
				break;

			case ID_COLLAPSE_TASK:
				if (tl != null) {
					tl.collapseTasks();
				}
				break;

			case ID_EXPAND_TASK:
				if (tl != null) {
					tl.expandTasks();
				}
				break;

			case ID_PROMOTE_TASKS:
				if (tl != null) {
					tl.promoteTasks();
				}
				break;

			case ID_DEMOTE_TASKS:
				if (tl != null) {
					tl.demoteTasks();
				}
				break;

			case ID_LOCATE_TASK:
				scheduler.locateTimeBarForSelectedTask();
				break;

			case ID_INSERT_ROWS:
				scheduler.insertBeforeSelection();
				break;

			case ID_DELETE_ROWS:
				if (tl != null) {
					scheduler.deleteTasks(tl);
				}
				break;

			// Alignment is stored as the lowercase words right, left and center; getProperty
			// compares them ignoring case.
			case ID_RIGHTALIGN:
				if (text != null)
					text.setAlignment("right");
				break;

			case ID_LEFTALIGN:
				if (text != null)
					text.setAlignment("left");
				break;

			case ID_CENTERALIGN:
				if (text != null)
					text.setAlignment("center");
				break;

			case ID_BOLD:
				// Reads the selection's current bold state and writes its opposite, so two calls
				// restore the original; italic works the same way.
				scheduler.setSelectionBold(!scheduler.getSelectionBold());
				break;

			case ID_ITALIC:
				scheduler.setSelectionItalic(!scheduler.getSelectionItalic());
				break;

			case ID_INSERT_COLUMN:
				scheduler.insertColumnBeforeSelectedColumn();
				break;

			case ID_DELETE_COLUMN:
				scheduler.deleteColumn(column);
				break;

			case ID_EXPAND_SCALE:
				scheduler.expandScale();
				break;

			case ID_COMPRESS_SCALE:
				scheduler.compressScale();
				break;

			case ID_SCROLL_SCALE_LF:
				scheduler.scrollScaleLineLeft();
				break;

			case ID_SCROLL_SCALE_RT:
				scheduler.scrollScaleLineRight();
				break;

			case ID_CLEAR_ALL:
				// ID_CLEAR_ALL performs the same deletion as ID_DELETE_ROWS, removing the tasks
				// found selected.
				if (tl != null) {
					scheduler.deleteTasks(tl);
				}
				break;

			case ID_COL_DATA_BOLD:
				if (column != null) {
					// Flips the selected column's data bold flag; the italic case below flips its
					// flag the same way.
					column.setBold(column.getBold() ? false : true);
				}
				break;

			case ID_COL_DATA_ITALIC:
				if (column != null) {
					column.setItalic(column.getItalic() ? false : true);
				}
				break;

			case ID_COL_DATA_RIGHTALIGN:
				if (column != null) {
					column.setAlignment("right");
				}
				break;

			case ID_COL_DATA_LEFTALIGN:
				if (column != null) {
					column.setAlignment("left");
				}
				break;

			case ID_COL_DATA_CENTERALIGN:
				if (column != null) {
					column.setAlignment("center");
				}
				break;

        case ID_APPLY_TASK_MOVE:
            // Only break-link and move-all start an action; with ID_CANCEL_MOVE neither branch
            // runs.
            if (m_nTaskMoveOption == ID_BREAK_LINK_AND_MOVE) {
                scheduler.BreakLinkAndMoveTask();
            }
            if (m_nTaskMoveOption == ID_MOVE_ALL_LINKED) {
                scheduler.MoveAllTasks();
            }
            // The dialog is closed and the scheduler re-enabled for every option, including
            // cancel.
            closeUI();
            scheduler.setEnabled(true);
            break;

			}

		}
		catch (ClassCastException cce) {
			Selection selection = getSelection();
			System.out.println(
				(selection == null ? "<null>" : getSelection().toString())
					+ " is not Scheduler."
					+ cce);
		}
		catch (Exception ex) {
			System.out.println("exception in doCommand(): " + ex);
		}

		// Every path of doCommand ends here, so the caller never gets a result.
		return null;
	}

	/**
	 * Return the specified property.
	 */
	public Object getProperty(int id)
	{
		// Negative ids are rejected before the selection is touched.
		if (id < 0) {
			return null;
		}
		
	    try {
			Scheduler scheduler = (Scheduler) getSelection();
			// Stays null for ids with no case and for cases whose column or text is missing, so
			// null from this method means no value.
			Object property = null;
			TextElement text = scheduler.findSelectedTextElement();
			Column column = scheduler.findSelectedColumn();

			switch (id) {

			case ID_RIGHTALIGN:
				if (text != null)
					property = new Boolean(text.getAlignment().equalsIgnoreCase("right"));
				break;

			case ID_LEFTALIGN:
				if (text != null)
					property = new Boolean(text.getAlignment().equalsIgnoreCase("left"));
				break;

			case ID_CENTERALIGN:
				if (text != null)
					property = new Boolean(text.getAlignment().equalsIgnoreCase("center"));
				break;

			case ID_BOLD:
				property = new Boolean(scheduler.getSelectionBold());
				break;

			case ID_ITALIC:
				property = new Boolean(scheduler.getSelectionItalic());
				break;

			case ID_FONTCOLOR:
				// new Color(int) keeps only the red, green and blue bits, so the caller gets an
				// opaque copy rather than the scheduler's own Color object.
				property = new Color(scheduler.getSelectionColor().getRGB());
				break;

			case ID_FONTSIZE:
				property = new Integer(scheduler.getSelectionSize());
				break;

			case ID_FONTNAME:
				property = new String(scheduler.getSelectionFontName());
				break;

			case ID_COLUMNTYPE:
				if (column != null) {
					// The column type is reported as the column's field title, the same text
					// GetColumnTypeIndex matches against m_ColumnTypeNames.
					property = new String(column.getFieldTitle() );
				}
				break;

			case ID_COLUMN_HEADER_COLOR:
				if (column != null) {
					property = new Color(column.getHeaderColor().getRGB());
				}
				break;

			case ID_HEADER_FONTNAME:
				if (column != null) {
					property = new String(column.getHeaderFontName());
				}
				break;

			case ID_HEADER_FONTSIZE:
				if (column != null) {
					property = new Integer(column.getHeaderFontSize());
				}
				break;

			case ID_HEADER_TEXT:
				if (column != null) {
					property = new String(column.getName());
				}
				break;

			case ID_HEADER_FONTCOLOR:
				if (column != null) {
					property = new Color(column.getHeaderTextColor().getRGB());
				}
				break;

			case ID_QUARTERS_YEARS:
				// The three timeline ids read as radio choices: each is true when getTimelineUnits
				// matches its word, ignoring case, so for units months only ID_MONTHS_YEARS is
				// true.
				property =
					new Boolean(scheduler.getTimelineUnits().equalsIgnoreCase("quarters"));
				break;

			case ID_DAYS_MONTHS:
				property =
					new Boolean(scheduler.getTimelineUnits().equalsIgnoreCase("days"));
				break;

			case ID_MONTHS_YEARS:
				property =
					new Boolean(scheduler.getTimelineUnits().equalsIgnoreCase("months"));
				break;

			case ID_COL_DATA_FONTNAME:
				if (column != null) {
					property = new String(column.getFontName());
				}
				break;

			case ID_COL_DATA_FONTSIZE:
				if (column != null) {
					property = new Integer(column.getFontSize());
				}
				break;

			case ID_COL_DATA_BOLD:
				if (column != null) {
					property = new Boolean(column.getBold());
				}
				break;

			case ID_COL_DATA_ITALIC:
				if (column != null) {
					property = new Boolean(column.getItalic());
				}
				break;

			case ID_COL_DATA_FONTCOLOR:
				if (column != null) {
					property = new Color(column.getDataTextColor().getRGB());
				}
				break;

			case ID_COL_DATA_RIGHTALIGN:
				if (column != null) {
					property = new Boolean(column.getAlignment().equalsIgnoreCase("right"));
				}
				break;

			case ID_COL_DATA_LEFTALIGN:
				if (column != null) {
					property = new Boolean(column.getAlignment().equalsIgnoreCase("left"));
				}
				break;

			case ID_COL_DATA_CENTERALIGN:
				if (column != null) {
					property = new Boolean(column.getAlignment().equalsIgnoreCase("center"));
				}
				break;

			case ID_DATE_FORMAT:
			    if( column != null ) {
	                // Needs m_sDateFormatList, which getPropertyOptions builds through
	                // GetDateFormats; before that no label exists and null comes back through the
	                // general catch. A column stored as DateFormat.MEDIUM reads back as the sample
	                // at index 1.
	                property = new String( GetDateFormatString(column.getDateFormatType()) );
			    }
				break;
				
        case ID_TEXT_FORMAT:
        		if( column != null ) {
        			// Converts the stored code to its list label, for example allUpperCase becomes
        			// Automatic all upper case.
        			property = new String( GetTextFormatString(column.getTextFormat()) );
        		}
        		break;
        		
        case ID_NUMBER_FORMAT:
				if( column != null ) {
					// currency becomes Currency; any code other than percent or currency shows as
					// Decimal number.
					property = new String( GetNumberFormatString(column.getNumberFormat()) );
				}
				break;
				
        case ID_SHOW_DECIMAL_PLACES:
          // Always reported as off
          property = new Boolean( false );
          break;
				
        case ID_SHOW_LEADING_ZERO:
         // Always reported as off
              property = new Boolean( false );
              break;

        case ID_NUM_DECIMAL_PLACES:
			if( column != null ) {
				// The decimal-places count reported is the column's minimum fraction digits.
				property = new Integer(column.getMinimumFractionalDigits() );
			}
			break;

        case ID_BREAK_LINK_AND_MOVE:
            // The three task-move ids read as radio buttons, true only for the option now held in
            // m_nTaskMoveOption.
            property = new Boolean( m_nTaskMoveOption == ID_BREAK_LINK_AND_MOVE );
            break;
            
        case ID_MOVE_ALL_LINKED:
            property = new Boolean( m_nTaskMoveOption == ID_MOVE_ALL_LINKED );
            break;
            
        case ID_CANCEL_MOVE:
            property = new Boolean( m_nTaskMoveOption == ID_CANCEL_MOVE );
            break;
			}

			return property;

		}
		catch (ClassCastException cce) {
			Selection selection = getSelection();
			System.out.println(
				(selection == null ? "<null>" : getSelection().toString())
					+ " is not Scheduler."
					+ cce);
		}
		catch (Exception ex) {
			// Other failures print only the exception, and the method then falls through to return
			// null.
			System.out.println(ex);
		}
		return null;
	}

	/**
	 * Set the value of a property.
	 */
	public void setProperty(int id, Object value)
	{
	    // Negative ids and null values are ignored without reading the selection.
	    if( id < 0 ) {
	    	return;
	    }
	    if( value == null ) {
	    	return;
	    }
	    
	    try {
            Scheduler scheduler = (Scheduler) getSelection();
            Column column = scheduler.findSelectedColumn();

            switch (id) {
            case ID_FONTCOLOR:
                // Each case checks the value's type and silently ignores a value of the wrong
                // type.
                if (value instanceof Color) {
                    scheduler.setSelectionColor((Color) value);
                }
                break;

            case ID_FONTSIZE:
                if (value instanceof Integer) {
                    scheduler.setSelectionSize(((Integer) value).intValue());
                }
                break;

            case ID_FONTNAME:
                if (value instanceof String) {
                    scheduler.setSelectionFontName((String) value);
                }
                break;

            case ID_QUARTERS_YEARS:
                // Any Boolean selects these units, whether true or false; only the id decides
                // which word is stored.
                if (value instanceof Boolean) {
                    scheduler.setTimelineUnits("quarters");					
                }
                break;
                
            case ID_MONTHS_YEARS:
                if (value instanceof Boolean) {
                    scheduler.setTimelineUnits("months");					
                }
                break;
		
            case ID_DAYS_MONTHS:
                if (value instanceof Boolean) {
                    scheduler.setTimelineUnits("days");					
                }
                break; 		
            
            case ID_COL_DATA_FONTNAME:
                if (column != null) {
                    if (value instanceof String) {
                        column.setFontName((String) value);
                    }
                }
                break;

            case ID_COL_DATA_FONTSIZE:
                if (column != null) {
                    if (value instanceof Integer) {
                        column.setFontSize(((Integer) value).intValue());
                    }
                }
                break;

            case ID_COL_DATA_FONTCOLOR:
                if (column != null) {
                    if (value instanceof Color) {
                        column.setDataTextColor((Color) value);
                    }
                }
                break;

            case ID_COLUMN_HEADER_COLOR:
                if (column != null) {
                    if (value instanceof Color) {
                        column.setHeaderColor((Color) value);
                    }
                }
                break;
                
            case ID_HEADER_FONTNAME:
                if (column != null) {
                    if (value instanceof String) {
                        column.setHeaderFontName((String) value);
                    }
                }
                break;

            case ID_HEADER_FONTSIZE:
                if (column != null) {
                    if (value instanceof Integer) {
                        column.setHeaderFontSize(((Integer) value).intValue());
                    }
                }
                break;

            case ID_HEADER_FONTCOLOR:
                if (column != null) {
                    if (value instanceof Color) {
                        column.setHeaderTextColor((Color) value);
                    }
                }
                break;
                
            case ID_HEADER_TEXT:
                if (column != null) {
                    if (value instanceof String) {
                        column.setName((String) value);
                    }
                }
                break;
                
            case ID_COLUMNTYPE:
                if (column != null) {
                    if (value instanceof String) {
                        // The String value itself is not used: the choice comes from the drop-down
                        // widget's selected position, and -1, from a missing widget or from the
                        // widget, leaves the column unchanged.
                        ChoiceWidget list = (LotusDropDownListBoxWidget) findWidget(ID_COLUMNTYPE);
                        int nListSelectedPos = (list != null) ? list.getIntegerValue() : -1;
                        if( nListSelectedPos != -1 ) {
                            // Position i picks entry i of m_ColumnTypeFields; a position past its
                            // end sets an empty string as the field.
                            column.setField( GetColumnType(nListSelectedPos));
                        }
                    }
                }
                break;
                
            case ID_DATE_FORMAT:
                if( column != null && value instanceof String ) {
                    ChoiceWidget list = (LotusDropDownListBoxWidget) findWidget(ID_DATE_FORMAT);
                    int nListSelectedPos = (list != null) ? list.getIntegerValue() : -1;
                    if( nListSelectedPos != -1 ) {
                        // Maps list position to a DateFormat style, for example position 2 gives
                        // DateFormat.LONG; with no cached sample list the style passed is -1.
                        column.setDateFormatType( GetDateFormatType(nListSelectedPos) );
                    }
                }
                break;
            
            case ID_TEXT_FORMAT:
            		if( column != null && value instanceof String ) {
            			ChoiceWidget list = (LotusDropDownListBoxWidget) findWidget(ID_TEXT_FORMAT);
            			int nListSelectedPos = (list != null) ? list.getIntegerValue() : -1;
            			if( nListSelectedPos != -1 ) {
            				// Position 1 stores allLowerCase and 2 allUpperCase; 0 or any position
            				// outside 0 to 2 stores noFormat.
            				column.setTextFormat( GetTextFormatFromListID(nListSelectedPos) );
            			}
            		}
            		break; 
            
            case ID_NUMBER_FORMAT:
                    if( column != null && value instanceof String ) {
                        ChoiceWidget list = (LotusDropDownListBoxWidget) findWidget(ID_NUMBER_FORMAT);
                        int nListSelectedPos = (list != null) ? list.getIntegerValue() : -1;
                        if( nListSelectedPos != -1 ) {
                            // Position 0 stores percent and 2 currency; 1 or any other position
                            // stores decimal.
                            column.setNumberFormat( GetNumberFormatFromListID(nListSelectedPos) );
                        }
                    }
                    break;

            case ID_NUM_DECIMAL_PLACES:
                if( column != null ) {
                    if( value instanceof Integer ) {
                        // The Integer is passed straight through as the column's minimum fraction
                        // digits.
                        column.setMinimumFractionalDigits(((Integer)value).intValue());
                    }
                }
                break;

                
            case ID_BREAK_LINK_AND_MOVE:
                if( value instanceof Boolean ) {
                    // The Boolean's value is ignored: receiving any Boolean for one of these ids
                    // makes that id the chosen option, which ID_APPLY_TASK_MOVE in doCommand later
                    // acts on.
                    m_nTaskMoveOption = ID_BREAK_LINK_AND_MOVE; 
                }
                break;
                
            case ID_MOVE_ALL_LINKED:
                if( value instanceof Boolean ) {
                    m_nTaskMoveOption = ID_MOVE_ALL_LINKED; 
                }
                break;
                
            case ID_CANCEL_MOVE:
                if( value instanceof Boolean ) {
                    m_nTaskMoveOption = ID_CANCEL_MOVE; 
                }
                break;                
            }

        }
        catch (ClassCastException cce) {
            Selection selection = getSelection();
            System.out.println(
                (selection == null ? "<null>" : getSelection().toString())
                    + " is not Scheduler. "
                    + cce);
        }
        catch (Exception ex) {
            System.out.println(ex);
        }
	}

	/**
	 * Return an array of enumerations of type kind for the given property id.
	 * Used to fill in lists and menu options that depend on specific properties
	 * of the selection.
	 */
	public Object getPropertyOptions(int id, int kind)
	{
		Object property = null;
		// kind selects the request: 2 answers true for every id, 3 returns the choices for a
		// list-backed id, and any other kind gives null.
		switch (kind) {
			case 2: 
				property = new Boolean(true);
			break;

			case 3:
				{
					switch(id) {   
					case ID_FONTNAME:
					case ID_HEADER_FONTNAME:
					case ID_COL_DATA_FONTNAME:
						{
							// All three font-name ids get the same font list from the default
							// toolkit.
							property = Toolkit.getDefaultToolkit().getFontList();
						}
						break;

					case ID_COLUMNTYPE:  
						// Unlike the other lists this is a single String from the scheduler, and
						// the call also hands over the two column-type vectors for it to fill,
						// which setProperty later indexes.
						property = this.GetColumnTypes();
						break;
						
                    case ID_DATE_FORMAT:
                        // Builds or reuses the cached date samples that getProperty and
                        // setProperty need for ID_DATE_FORMAT.
                        property = this.GetDateFormats();
                        break;
                        
                    case ID_TEXT_FORMAT:
                    		property = this.GetTextFormats();
                    		break;
                    
                    case ID_NUMBER_FORMAT:
						property = this.GetNumberFormats();
						break;
						
						default:
							break;
					}
				}
				break;

			default:
				break;
		}

		return property;
	}
	
	/**
	 * Asks the scheduler for the column-type list text, giving it m_ColumnTypeNames and
	 * m_ColumnTypeFields to fill; on any exception, including a selection that is not a Scheduler,
	 * it returns null.
	 */
	private String GetColumnTypes()
    {
       String sListItems = null;
       try {
           Scheduler scheduler = (Scheduler)getSelection();
           sListItems = scheduler.GetAvailableColumnTypes( m_ColumnTypeNames, m_ColumnTypeFields );
       }catch (Exception ex) {
       }
       return sListItems;
    }
	/**
	 * Finds the position of the column's field title in m_ColumnTypeNames, ignoring case and
	 * taking the first match; returns -1 for a null column or no match. For names Start and Finish
	 * and the title finish it returns 1.
	 */
	private int GetColumnTypeIndex( Column column )
    {
       int nColumnType = -1;
       if( m_ColumnTypeNames == null )
           return nColumnType;
       
       if( column == null ) {
           return nColumnType;
       }
       String sColumnName = column.getFieldTitle();
       
       int nSize = m_ColumnTypeNames.size();
       
       for( int i=0; i< nSize; ++i ) {
           String sTypeName = (String)m_ColumnTypeNames.elementAt(i);
           if( sColumnName.equalsIgnoreCase(sTypeName) ) {
               nColumnType = i;
               break;
           }
       }
       return nColumnType;
    }
	/**
	 * Returns the field for a column-type list position, or an empty string when the position is
	 * past the end; setProperty filters out -1 before calling.
	 */
	private String GetColumnType( int nColumnType )
    { 
       if( nColumnType >= m_ColumnTypeFields.size() ) {
           return "";
       }
       return (String)m_ColumnTypeFields.elementAt(nColumnType);
    }
	/**
	 * Formats the current date in the active locale in the four DateFormat styles, ordered SHORT,
	 * MEDIUM, LONG, FULL to match list positions 0 to 3. The result is cached on the first call,
	 * so the sample date and locale are those of that call.
	 */
	private String[] GetDateFormats()
    {
        // Built once and cached
        if( m_sDateFormatList != null )
            return m_sDateFormatList;
    
        // The array is stored before formatting starts, so if a step throws, the entries not yet
        // reached stay null and that partly filled array is the one kept.
        m_sDateFormatList = new String[4];        
        try {
        Scheduler scheduler = (Scheduler)getSelection();
        Date dateToFormat = new Date();
        
        DateFormat formatter = null; 
        StringBuffer sb = new StringBuffer();
            formatter = DateFormat.getDateInstance(DateFormat.SHORT, scheduler.getActiveLocale() );
            // setLength(0) empties the shared buffer so each entry holds only its own style.
            sb.setLength(0);
            sb.append(formatter.format(dateToFormat) );
            m_sDateFormatList[0] = sb.toString();
            
   
            formatter = DateFormat.getDateInstance(DateFormat.MEDIUM, scheduler.getActiveLocale() );
            sb.setLength(0);
            sb.append(formatter.format(dateToFormat) );
            m_sDateFormatList[1] = sb.toString();
   
            formatter = DateFormat.getDateInstance(DateFormat.LONG, scheduler.getActiveLocale() );
            sb.setLength(0);
            sb.append(formatter.format(dateToFormat) );
            m_sDateFormatList[2] = sb.toString();
            
            formatter = DateFormat.getDateInstance(DateFormat.FULL, scheduler.getActiveLocale() );
            sb.setLength(0);
            sb.append(formatter.format(dateToFormat) );
            m_sDateFormatList[3] = sb.toString();
            
        }catch( Exception e )  {        
	     }
        
       return m_sDateFormatList;
    }
	/**
	 * Turns a stored DateFormat style into its sample label. DateFormat numbers FULL as 0 up to
	 * SHORT as 3, the reverse of the list order, hence the switch: FULL picks index 3. A style of
	 * 4 or more, or any unmatched value, gives index 0, the SHORT sample, and null comes back when
	 * no samples are built.
	 */
	private String GetDateFormatString( int nDateFormatType )
    {
       if( m_sDateFormatList == null )
           return null;
       if( nDateFormatType >= m_sDateFormatList.length )
           return m_sDateFormatList[(0)];
       
       int nIndex = 0;
       switch( nDateFormatType ) {
       case DateFormat.FULL:
           nIndex = 3;
           break;
       case DateFormat.LONG:
           nIndex = 2;
           break;
       case DateFormat.MEDIUM:
           nIndex = 1;
           break;
       case DateFormat.SHORT:
           nIndex = 0;
           break;
       }
       return m_sDateFormatList[(nIndex)];
    }
	/**
	 * Inverse of GetDateFormatString: list position 0 to 3 gives SHORT, MEDIUM, LONG or FULL, so
	 * position 1 maps to MEDIUM and back to sample 1; other positions or an unbuilt cache give -1.
	 */
	private int GetDateFormatType( int nDateFormat )
    {
       if( m_sDateFormatList == null ) 
           return -1;
       
       if( nDateFormat < m_sDateFormatList.length ) {
           switch( nDateFormat ) {
           case 0:
               return DateFormat.SHORT;
           case 1:
               return DateFormat.MEDIUM;
           case 2:
               return DateFormat.LONG;
           case 3:
               return DateFormat.FULL;
           }
       } 
       return -1;
    }
	/**
	 * Labels for the text-format list, built anew on each call; their order must match
	 * GetTextFormatFromListID.
	 */
	private String[] GetTextFormats()
	{
		String[] textFormatList = new String[3];
		textFormatList[0] = "Leave text as entered" ;
		textFormatList[1] = "Automatic all lower case" ;
		textFormatList[2] = "Automatic all upper case" ;
		return textFormatList;
	}
	/**
	 * Maps a stored text-format code to its label, ignoring case; noFormat and any unknown code
	 * show as Leave text as entered.
	 */
	String GetTextFormatString( String sTextFormat )
	{
		if( sTextFormat.equalsIgnoreCase("allUpperCase") ) {
			return "Automatic all upper case";			
		}else if( sTextFormat.equalsIgnoreCase("allLowerCase") ) {
			return "Automatic all lower case";
		}
		return "Leave text as entered";
	}
	String GetTextFormatFromListID( int nPos )
	{
		switch( nPos ) {
			case 0:
				return "noFormat";
			case 1:
				return "allLowerCase";
			case 2:
				return "allUpperCase";
		}
		return "noFormat";
	}
	/**
	 * Labels for the number-format list at positions 0 percent, 1 decimal and 2 currency, matching
	 * GetNumberFormatFromListID.
	 */
	private String[] GetNumberFormats()
	{
		String[] numberFormats = new String[3];
		numberFormats[0] = "Percent";
		numberFormats[1] = "Decimal number";
		numberFormats[2] = "Currency" ;
		return numberFormats;
	}
	/**
	 * Maps a stored number-format code to its label, ignoring case; anything but percent and
	 * currency shows as Decimal number.
	 */
	String GetNumberFormatString( String sFormat )
	{
		if( sFormat.equalsIgnoreCase("percent") ) {
			return "Percent";
		}else if( sFormat.equalsIgnoreCase("currency") ) {
			return "Currency";
		}
		return "Decimal number";
	}
	/**
	 * Position 1 reaches the default and returns decimal, as does any out-of-range position.
	 */
	String GetNumberFormatFromListID( int nPos  )
	{
		switch( nPos ) {
			case 0:
				return "percent";			
			case 2:
				return "currency" ;
			default:
				break;
		}
		return "decimal";
	}
	/**
	 * Command and property ids. Each value equals the position of its name in ids, running from 0
	 * to 51 with no gaps, so a new id needs its name added at that same position.
	 */
	private static final int ID_LINK_TASKS = 0;
	private static final int ID_UNLINK_TASKS = 1;
	private static final int ID_COLLAPSE_TASK = 2;
	private static final int ID_EXPAND_TASK = 3;
	private static final int ID_PROMOTE_TASKS = 4;
	private static final int ID_DEMOTE_TASKS = 5;
	private static final int ID_LOCATE_TASK = 6;
	private static final int ID_INSERT_ROWS = 7;
	private static final int ID_DELETE_ROWS = 8;
	private static final int ID_RIGHTALIGN = 9;
	private static final int ID_LEFTALIGN = 10;
	private static final int ID_CENTERALIGN = 11;
	private static final int ID_BOLD = 12;
	private static final int ID_ITALIC = 13;
	private static final int ID_FONTCOLOR = 14;
	private static final int ID_FONTSIZE = 15;
	private static final int ID_FONTNAME = 16;
	private static final int ID_COLUMN_HEADER_COLOR = 17;
	private static final int ID_HEADER_FONTNAME = 18;
	private static final int ID_HEADER_FONTSIZE = 19;
	private static final int ID_HEADER_FONTCOLOR = 20;
	private static final int ID_HEADER_TEXT = 21;
	private static final int ID_COLUMNTYPE = 22;
    private static final int ID_INSERT_COLUMN = 23;
    private static final int ID_DELETE_COLUMN = 24;
    private static final int ID_EXPAND_SCALE = 25;
    private static final int ID_COMPRESS_SCALE = 26;
    private static final int ID_SCROLL_SCALE_RT = 27;
    private static final int ID_SCROLL_SCALE_LF = 28;
    private static final int ID_DAYS_MONTHS = 29 ;
    private static final int ID_MONTHS_YEARS = 30 ;
    private static final int ID_QUARTERS_YEARS = 31 ;
    private static final int ID_CLEAR_ALL = 32 ;
    private static final int ID_SELECT_ALL = 33 ;
    private static final int ID_COL_DATA_FONTNAME = 34 ;
    private static final int ID_COL_DATA_FONTSIZE = 35 ;
    private static final int ID_COL_DATA_FONTCOLOR = 36 ;
    private static final int ID_COL_DATA_BOLD = 37 ;
    private static final int ID_COL_DATA_ITALIC = 38 ;
    private static final int ID_COL_DATA_RIGHTALIGN = 39;
    private static final int ID_COL_DATA_LEFTALIGN = 40;
    private static final int ID_COL_DATA_CENTERALIGN = 41 ;
    
    private static final int ID_DATE_FORMAT = 42 ;
    private static final int ID_TEXT_FORMAT = 43 ;
    private static final int ID_NUMBER_FORMAT = 44 ;
    private static final int ID_SHOW_DECIMAL_PLACES 			= 45 ;
    private static final int ID_SHOW_LEADING_ZERO 			= 46 ;
    private static final int ID_NUM_DECIMAL_PLACES 			= 47 ;
    
    // Dialog ID's
    private static final int ID_APPLY_TASK_MOVE = 48;
    /**
     * These three ids name the task-move choices and are also the only values stored in
     * m_nTaskMoveOption.
     */
    private static final int ID_BREAK_LINK_AND_MOVE = 49;
    private static final int ID_MOVE_ALL_LINKED = 50;   
    private static final int ID_CANCEL_MOVE = 51;

	/**
	 * Name of each id, indexed by the id's value and returned by getIDStrings.
	 */
	private String ids[] = {
		"ID_LINK_TASKS",		// ID_LINK_TASKS 0
		"ID_UNLINK_TASKS",		// ID_UNLINK_TASKS 1
		"ID_COLLAPSE_TASK",	// ID_COLLAPSE_TASK 2
		"ID_EXPAND_TASK",		// ID_EXPAND_TASK 3
		"ID_PROMOTE_TASKS",	// ID_PROMOTE_TASKS 4
		"ID_DEMOTE_TASKS",		// ID_DEMOTE_TASKS 5
		"ID_LOCATE_TASK",		// ID_LOCATE_TASK 6
		"ID_INSERT_ROWS",		// ID_INSERT_ROWS 7
		"ID_DELETE_ROWS",		// ID_DELETE_ROWS 8
		"ID_RIGHTALIGN",		// ID_RIGHTALIGN 9
		"ID_LEFTALIGN",		// ID_LEFTALIGN 10
		"ID_CENTERALIGN",		// ID_CENTERALIGN 11
		"ID_BOLD",				// ID_BOLD 12
		"ID_ITALIC",			// ID_ITALIC 13
		"ID_FONTCOLOR",		// ID_FONTCOLOR 14
		"ID_FONTSIZE",			// ID_FONTSIZE 15
		"ID_FONTNAME",			// ID_FONTNAME 16
		"ID_COLUMN_HEADER_COLOR",		//	ID_COLUMN_HEADER_COLOR 17	
		"ID_HEADER_FONTNAME",			//	ID_HEADER_FONTNAME 18
		"ID_HEADER_FONTSIZE",			//	ID_HEADER_FONTSIZE 19
		"ID_HEADER_FONTCOLOR",			//	ID_HEADER_FONTCOLOR 20
		"ID_HEADER_TEXT",			//	ID_HEADER_TEXT 21
		"ID_COLUMNTYPE",				//	ID_COLUMNTYPE 22
		"ID_INSERT_COLUMN",			//	ID_INSERT_COLUMN 23
		"ID_DELETE_COLUMN",			//	ID_DELETE_COLUMN 24
		"ID_EXPAND_SCALE",				//	ID_EXPAND_SCALE 25
		"ID_COMPRESS_SCALE",			//	ID_COMPRESS_SCALE 26
		"ID_SCROLL_SCALE_RT",			//	ID_SCROLL_SCALE_RT 27
		"ID_SCROLL_SCALE_LF",			//	ID_SCROLL_SCALE_LF 28
		"ID_DAYS_MONTHS",				//			 ID_DAYS_MONTHS 29
		"ID_MONTHS_YEARS",				//			 ID_MONTHS_YEARS 30
		"ID_QUARTERS_YEARS",			//			 ID_QUARTERS_YEARS 31
		"ID_CLEAR_ALL",				//			 ID_CLEAR_ALL 32
		"ID_SELECT_ALL",				//			 ID_SELECT_ALL 33
		"ID_COL_DATA_FONTNAME",		//			 ID_COL_DATA_FONTNAME 34
		"ID_COL_DATA_FONTSIZE",		//			 ID_COL_DATA_FONTSIZE 35
		"ID_COL_DATA_FONTCOLOR",		//			 ID_COL_DATA_FONTCOLOR 36
		"ID_COL_DATA_BOLD",			//			 ID_COL_DATA_BOLD 37
		"ID_COL_DATA_ITALIC",			//			 ID_COL_DATA_ITALIC 38
		"ID_COL_DATA_RIGHTALIGN",		//			 ID_COL_DATA_RIGHTALIGN 39
		"ID_COL_DATA_LEFTALIGN",		//			 ID_COL_DATA_LEFTALIGN 40
		"ID_COL_DATA_CENTERALIGN",		//			 ID_COL_DATA_CENTERALIGN 41
		
		"ID_DATE_FORMAT",				// ID_DATE_FORMAT 42
		"ID_TEXT_FORMAT",				// ID_TEXT_FORMAT 43
		"ID_NUMBER_FORMAT",			// ID_NUMBER_FORMAT 44	
		"ID_SHOW_DECIMAL_PLACES", 	// ID_SHOW_DECIMAL_PLACES 45
		"ID_SHOW_LEADING_ZERO", 	// ID_SHOW_LEADING_ZERO 46
		"ID_NUM_DECIMAL_PLACES", 	// ID_NUM_DECIMAL_PLACES 47
		
		// Task move options
		"ID_APPLY_TASK_MOVE",			// ID_APPLY_TASK_MOVE 48
		"ID_BREAK_LINK_AND_MOVE",  	// ID_BREAK_LINK_AND_MOVE 49
		"ID_MOVE_ALL_LINKED",		// ID_MOVE_ALL_LINKED 50
		"ID_CANCEL_MOVE",         	// ID_CANCEL_MOVE 51
	};
}
