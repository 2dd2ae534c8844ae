package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

/**
 * This class provides access to the Task data.
 */
class Task
{
	CTask			m_Task;
	CTaskMaster		m_TaskMaster;
	Scheduler		m_AppParent;
	
	CTask findTask()
	{
		return m_Task;
	}

	void setTask(CTask task)
	{
		m_Task = task;
	}
	
	public Task(CTask task, CTaskMaster taskMaster, Scheduler parent)
	{
		m_Task = task;
		m_TaskMaster = taskMaster;
		m_AppParent = parent;
	}
	
	/**
	 * Set the data in the field
	 * @param fieldName 	: The field name.
	 * @param data 		: Data for the field
	 * @return boolean
	 */
	public boolean setFieldData(String fieldName, Object data)
	{
		// The field name is mapped to a column type ID, and the pure data type of that ID picks
		// the setter; an unknown name falls to the default branch and returns false.
		int colType = m_AppParent.GetColumnTypeList().GetColumnTypeID(fieldName);
		int pureDatType = CMstrDatConst.GetPureDatType(colType);
		CColumnMgr objColMgr = m_AppParent.GetColumnMgr();
		// Despite the name, this is the task's index in the master list, which the column manager
		// keys rows by.
		int rowHeight = m_TaskMaster.GetMasterIndex(m_Task);
		
		try
		{
			// 16 = int, 17 = time, 18 = text, 19 = float, 20 = time span
			switch (pureDatType)
			{
				case 19:
					// Callers must pass the boxed type matching the column (Double here, Long for
					// int and time span, String for text, Date for time); a mismatch throws
					// ClassCastException, which is caught and reported as false.
					m_Task.SetFloatData(colType, ((Double)data).doubleValue());
					objColMgr.CheckAddMaster(rowHeight);
					return true;
				case 16:
					// The Long is narrowed to int, so values outside the int range wrap silently.
					m_Task.SetIntData(colType, (int)((Long)data).longValue());
					objColMgr.CheckAddMaster(rowHeight);
					return true;
				case 18:
					m_Task.SetTextData(colType, new StringBuffer ((String)data));
					objColMgr.CheckAddMaster(rowHeight);
					return true;
				case 17:
					m_Task.SetTimeData(colType, (Date)data);
					objColMgr.CheckAddMaster(rowHeight);
					return true;
				case 20:
					// Time spans travel as a Long count of seconds, narrowed to int before
					// building the CTimeSpan.
					m_Task.SetTSpanData(colType, new CTimeSpan ((int)((Long)data).longValue()));
					objColMgr.CheckAddMaster(rowHeight);
					return true;
				default:
					break;
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in Task.setFieldData() " + e);
		}
		
		return false;
	}
	
	/**
	 * Retrieve the data from the field.
	 * @param fieldName		: The field name.
	 * @return the Data
	 */
	public Object getFieldData(String fieldName)
	{
		int colType = m_AppParent.GetColumnTypeList().GetColumnTypeID(fieldName);
		int pureDatType = CMstrDatConst.GetPureDatType(colType);
		
		try
		{
			// 16 = int, 17 = time, 18 = text, 19 = float, 20 = time span
			switch (pureDatType)
			{
				case 19:
					// Values come back in the same boxed types setFieldData expects, so a get
					// result can be fed straight back into a set.
					return new Double(m_Task.GetFloatData(colType));
				case 16:
					return new Long(m_Task.GetIntData(colType));
				case 18:
					return m_Task.GetTextData(colType).toString();
				case 17:
					return m_Task.GetTimeData(colType);
				case 20:
					return new 	Long(m_Task.GetTSpanData(colType).GetTotalSeconds());
				default:
					break;
			}
				
		}
		catch(Exception e)
		{
			System.out.println("Exception in Task.getFieldData() " + e);
		}
		
		// Null means either an unknown field type or a caught exception; callers cannot tell them
		// apart.
		return null;
	}

	/**
	 * Set the start date.
	 * @param date
	 */
	public void setStartDate(Date date)
	{
		m_Task.SetSchedStartDate(date);
	}
	
	/**
	 * Get the start date.
	 * @return date
	 */
	public Date getStartDate()
	{
		return m_Task.GetSchedStartDate();
	}
	
	/**
	 * Set the end date.
	 * @param date
	 */
	public void setEndDate(Date date)
	{
		m_Task.SetSchedEndDate(date);
	}
	
	/**
	 * Get the end date.
	 * @return date
	 */
	public Date getEndDate()
	{
		return m_Task.GetSchedEndDate();
	}
	
	/**
	 * Set the task name.
	 * @param taskName
	 */
	public void setName(String taskName)
	{
		// 6500 to 6503 are the fixed text column IDs for name, notes, URL and resource name; 7000
		// is percent complete and 5502 the indent level.
		m_Task.SetTextData(MDC.TASK_NAME, new StringBuffer (taskName));
	}
	
	/**
	 * Get the task name
	 * @return name
	 */
	public String getName()
	{
		return m_Task.GetTextData(MDC.TASK_NAME).toString();
	}
	
	/**
	 * Set the duration in seconds.
	 * @param duration
	 */
	public void setDuration(long duration)
	{
		CWorkCalendar workCal = m_AppParent.GetWorkCalendar();
		CTimeSpan dur = new CTimeSpan(duration);
		// The span is rescaled using the work calendar's hours per day, so the stored duration
		// depends on the calendar at the time of the call.
		dur.ConvertHoursToDays(workCal.WorkingHoursPerDay());

		m_Task.SetSchedDuration(dur);
	}
	
	/**
	 * Get the duration.
	 * @return the duration in seconds.
	 */
	public long getDuration()
	{
		return m_Task.GetSchedDuration().GetTotalSeconds();
	}
	
	/**
	 * Set the notes.
	 * @param notes
	 */
	public void setNotes(String notes)
	{
		m_Task.SetTextData(MDC.TASK_NOTES, new StringBuffer (notes));
	}
	
	/**
	 * Get the notes
	 * @return notes
	 */
	public String getNotes()
	{
		return m_Task.GetTextData(MDC.TASK_NOTES).toString();
	}
	
	/**
	 * Set the URL
	 * @param url
	 */
	public void setURL(String url)
	{
		m_Task.SetTextData(MDC.TASK_URL, new StringBuffer (url));
	}
	
	/**
	 * Get the URL
	 * @return the URL
	 */
	public String getURL()
	{
		return m_Task.GetTextData(MDC.TASK_URL).toString();
	}

	/**
	 * Set the resource name.
	 * @param resourceName
	 */
	public void setResourceName(String resourceName)
	{
		m_Task.SetTextData(MDC.TASK_RESOURCE, new StringBuffer (resourceName));
	}
	
	/**
	 * Get the Resource name
	 * @return 
	 */
	public String getResourceName()
	{
		return m_Task.GetTextData(MDC.TASK_RESOURCE).toString();
	}

	/**
	 * Set the percent complete for this task.
	 * @param d
	 */
	public void setPercentComplete(double d)
	{
		m_Task.SetFloatData(MDC.PERCENT_COMPLETE, d);
	}
	
	/**
	 * Get the percent complete.
	 * @return percentComplete
	 */
	public double getPercentComplete()
	{
		return m_Task.GetFloatData(MDC.PERCENT_COMPLETE);
	}
	
	/**
	 * Set the row height.
	 * @param height
	 */
	public void setRowHeight(int height)
	{
		m_Task.SetHeight(height);
	}
	
	/**
	 * Get the row height.
	 * @return the height
	 */
	public int getRowHeight()
	{
		return m_Task.GetHeight();
	}

	/**
	 * Find the text element.
	 * @param fieldName
	 * @return TextElement
	 */
	public TextElement findTextElement(Column fieldName)
	{
		// The Column argument, not this task, supplies the lookup; the task only names which
		// master row to read.
		return fieldName.GetTextElementFromMaster(m_Task);
	}
	
	/**
	 * Is the task empty/placer holder.
	 * @return isEmpty
	 */
	public boolean isEmpty()
	{
		return m_Task.GetIsPlaceHolder();
	}
	
	/**
	 * Promote this task.
	 */
	public void promote()
	{
		// Outline changes are delegated to the task master, which owns the hierarchy.
		m_TaskMaster.promoteTask(this);
	}
	
	/**
	 * Demote this task.
	 */
	public void demote()
	{
		m_TaskMaster.demoteTask(this);
	}
	
	/**
	 * Collapse this task.
	 */
	public void collapse()
	{
		m_TaskMaster.collapseTask(this);
	}
	
	/**
	 * Expand this task.
	 */
	public void expand()
	{
		m_TaskMaster.expandTask(this);
	}

	/**
	 * Get the indent level.
	 * @return indentLevel
	 */
	public long getIndentLevel()
	{
		return m_Task.GetIntData(MDC.TASK_OUTLINE_LEVEL);
	}
	
	/**
	 * Is the task a summary task.
	 * @return boolean
	 */
	public boolean isSummary()
	{
		return m_Task.IsSummaryTask();
	}

	/**
	 * Set this tasks font.
	 * @param font
	 */
	public void setFont(Font font)
	{
		m_AppParent.GetColumnMgr().SetRowFont(m_TaskMaster.GetMasterIndex(m_Task), font);
	}
	
	/**
	 * Get this tasks font.
	 * @return font
	 */
	public Font getFont()
	{
		return m_AppParent.GetColumnMgr().GetRowFont(m_TaskMaster.GetMasterIndex(m_Task));
	}

	/**
	 * Set this tasks textColor.
	 * @param textColor
	 */
	public void setTextColor(Color textColor)
	{
		m_AppParent.GetColumnMgr().SetRowTextColor(m_TaskMaster.GetMasterIndex(m_Task), textColor);
	}
	
	/**
	 * Get this tasks textColor.
	 * @return textColor
	 */
	public Color getTextColor()
	{
		return m_AppParent.GetColumnMgr().GetRowTextColor(m_TaskMaster.GetMasterIndex(m_Task));
	}

	/**
	 * Set this tasks font name.
	 * @param fontName
	 */
	public void setFontName(String fontName)
	{
		m_AppParent.GetColumnMgr().SetRowFontName(m_TaskMaster.GetMasterIndex(m_Task), fontName);
	}
	
	/**
	 * Get this tasks font name.
	 * @return fontName
	 */
	public String getFontName()
	{
		return m_AppParent.GetColumnMgr().GetRowFontName(m_TaskMaster.GetMasterIndex(m_Task));
	}

	/**
	 * Set this tasks font size.
	 * @param fontSize
	 */
	public void setFontSize(int fontSize)
	{
		m_AppParent.GetColumnMgr().SetRowFontSize(m_TaskMaster.GetMasterIndex(m_Task), fontSize);
	}
	
	/**
	 * Get this tasks font size.
	 * @return fontSize
	 */
	public int getFontSize()
	{
		return m_AppParent.GetColumnMgr().GetRowFontSize(m_TaskMaster.GetMasterIndex(m_Task));
	}

	/**
	 * Set this tasks bold attribute.
	 * @param bold
	 */
	public void setBold(boolean bold)
	{
		m_AppParent.GetColumnMgr().SetRowBold(m_TaskMaster.GetMasterIndex(m_Task), bold);
	}
	
	/**
	 * Get this tasks bold attribute.
	 * @return bold
	 */
	public boolean getBold()
	{
		return m_AppParent.GetColumnMgr().IsRowBold(m_TaskMaster.GetMasterIndex(m_Task));
	}

	/**
	 * Set this tasks italic attribute.
	 * @param italic
	 */
	public void setItalic(boolean italic)
	{
		m_AppParent.GetColumnMgr().SetRowItalic(m_TaskMaster.GetMasterIndex(m_Task), italic);
	}
	
	/**
	 * Get this tasks italic attribute.
	 * @return italic
	 */
	public boolean getItalic()
	{
		return m_AppParent.GetColumnMgr().IsRowItalic(m_TaskMaster.GetMasterIndex(m_Task));
	}
}
