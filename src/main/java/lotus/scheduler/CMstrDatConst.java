/*
 * Sorts integer IDs into half-open ranges bounded by constants in MO. There are five kinds (Int,
 * Time, Text, Float, TSpan) in each of three groups (Mstr, Task, Rsrc). The fifteen single-range
 * predicates are the base tests. The kind-only, group-only and type/offset lookups are all built
 * on them, so moving a bound in MO changes every answer at once. GetMstrDatType and
 * GetMstrDatOffset map an ID to an MDT code or to the lower bound of its range, and fall back to
 * MDT.NO_MSTR_DAT or 0. GetMstrConstString turns selected MDC constants into readable names.
 */
package lotus.scheduler;

/**
 * Only static methods and no fields, so callers need no instance and no call order.
 */
class CMstrDatConst 
{
	/**
	 * The lower constant is inside the range and the upper is not, so an ID equal to
	 * MO.MSTR_TIME_OFFSET is reported as Time, not Int. Every single-range predicate below follows
	 * the same pattern.
	 */
	static boolean IsMstrInt(int nID)
	{
		if(nID >= MO.MSTR_INT_OFFSET && nID < MO.MSTR_TIME_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	static boolean IsMstrTime(int nID)
	{
		if(nID >= MO.MSTR_TIME_OFFSET && nID < MO.MSTR_TEXT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsMstrText(int nID)
	{
		if(nID >= MO.MSTR_TEXT_OFFSET && nID < MO.MSTR_FLOAT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsMstrFloat(int nID)
	{
		if(nID >= MO.MSTR_FLOAT_OFFSET && nID < MO.MSTR_TSPAN_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The last Mstr range is capped by MO.MSTR_FIELD_END rather than by another kind's offset.
	 */
	static boolean IsMstrTSpan(int nID)
	{
		if(nID >= MO.MSTR_TSPAN_OFFSET && nID < MO.MSTR_FIELD_END)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * The Task ranges repeat the Mstr pattern with the TASK_ constants, so each Task ID falls into
	 * exactly one kind as long as those constants ascend.
	 */
	static boolean IsTaskInt(int nID)
	{
		if(nID >= MO.TASK_INT_OFFSET && nID < MO.TASK_TIME_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	static boolean IsTaskTime(int nID)
	{
		if(nID >= MO.TASK_TIME_OFFSET && nID < MO.TASK_TEXT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsTaskText(int nID)
	{
		if(nID >= MO.TASK_TEXT_OFFSET && nID < MO.TASK_FLOAT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsTaskFloat(int nID)
	{
		if(nID >= MO.TASK_FLOAT_OFFSET && nID < MO.TASK_TSPAN_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The Task group ends at MO.TASK_FIELD_END, so any ID at or above it is not a Task ID.
	 */
	static boolean IsTaskTSpan(int nID)
	{
		if(nID >= MO.TASK_TSPAN_OFFSET && nID < MO.TASK_FIELD_END)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The Rsrc ranges use the same half-open tests, ending at MO.RSRC_FIELD_END in IsRsrcTSpan.
	 */
	static boolean IsRsrcInt(int nID)
	{
		if(nID >= MO.RSRC_INT_OFFSET && nID < MO.RSRC_TIME_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	static boolean IsRsrcTime(int nID)
	{
		if(nID >= MO.RSRC_TIME_OFFSET && nID < MO.RSRC_TEXT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsRsrcText(int nID)
	{
		if(nID >= MO.RSRC_TEXT_OFFSET && nID < MO.RSRC_FLOAT_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsRsrcFloat(int nID)
	{
		if(nID >= MO.RSRC_FLOAT_OFFSET && nID < MO.RSRC_TSPAN_OFFSET)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsRsrcTSpan(int nID)
	{
		if(nID >= MO.RSRC_TSPAN_OFFSET && nID < MO.RSRC_FIELD_END)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Ignores the group: true if the ID lies in the Int range of Mstr, Task or Rsrc. IsTime,
	 * IsText, IsFloat and IsTSpan combine their kinds the same way.
	 */
	static boolean IsInt(int nID)
	{
		if(IsMstrInt(nID) || IsTaskInt(nID) || IsRsrcInt(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsTime(int nID)
	{
		if(IsMstrTime(nID) || IsTaskTime(nID) || IsRsrcTime(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsText(int nID)
	{
		if(IsMstrText(nID) || IsTaskText(nID) || IsRsrcText(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	static boolean IsFloat(int nID)
	{
		if(IsMstrFloat(nID) || IsTaskFloat(nID) || IsRsrcFloat(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsTSpan(int nID)
	{
		if(IsMstrTSpan(nID) || IsTaskTSpan(nID) || IsRsrcTSpan(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The tests run in group order and then kind order, and the first match wins. For example, an
	 * ID of MO.TASK_TEXT_OFFSET + 2 fails every Mstr test and the two earlier Task tests, then
	 * returns MDT.TASK_TEXT.
	 */
	static int GetMstrDatType(int nID)
	{
		if(IsMstrInt(nID))
		{
			return MDT.MSTR_INT;
		}
		if(IsMstrTime(nID))
		{
			return MDT.MSTR_TIME;
		}
		if(IsMstrText(nID))
		{
			return MDT.MSTR_TEXT;
		}
		if(IsMstrFloat(nID))
		{
			return MDT.MSTR_FLOAT;
		}
		if(IsMstrTSpan(nID))
		{
			return MDT.MSTR_TSPAN;
		}
		if(IsTaskInt(nID))
		{
			return MDT.TASK_INT;
		}
		if(IsTaskTime(nID))
		{
			return MDT.TASK_TIME;
		}
		if(IsTaskText(nID))
		{
			return MDT.TASK_TEXT;
		}
		if(IsTaskFloat(nID))
		{
			return MDT.TASK_FLOAT;
		}
		if(IsTaskTSpan(nID))
		{
			return MDT.TASK_TSPAN;
		}
		if(IsRsrcInt(nID))
		{
			return MDT.RSRC_INT;
		}
		if(IsRsrcTime(nID))
		{
			return MDT.RSRC_TIME;
		}
		if(IsRsrcText(nID))
		{
			return MDT.RSRC_TEXT;
		}
		if(IsRsrcFloat(nID))
		{
			return MDT.RSRC_FLOAT;
		}
		if(IsRsrcTSpan(nID))
		{
			return MDT.RSRC_TSPAN;
		}

		// Reached only when the ID lies in none of the fifteen ranges.
		return MDT.NO_MSTR_DAT;
	}

	/**
	 * Gives the kind without the group, so IDs from Mstr, Task and Rsrc Int ranges all map to
	 * MDT.INT.
	 */
	static int GetPureDatType(int nID)
	{
		if(IsInt(nID))
		{
			return MDT.INT;
		}
		if(IsTime(nID))
		{
			return MDT.TIME;
		}
		if(IsText(nID))
		{
			return MDT.TEXT;
		}
		if(IsFloat(nID))
		{
			return MDT.FLOAT;
		}
		if(IsTSpan(nID))
		{
			return MDT.TSPAN;
		}

		// Uses the same fallback code as GetMstrDatType, so callers can check both results against
		// one value.
		return MDT.NO_MSTR_DAT;
	}

	/**
	 * Returns the start of the range that holds the ID. For MO.RSRC_FLOAT_OFFSET + 4 it returns
	 * MO.RSRC_FLOAT_OFFSET, so nID minus the result is 4, the position within that range.
	 */
	static int GetMstrDatOffset(int nID)
	{
		if(IsMstrInt(nID))
		{
			return MO.MSTR_INT_OFFSET;
		}
		if(IsMstrTime(nID))
		{
			return MO.MSTR_TIME_OFFSET;
		}
		if(IsMstrText(nID))
		{
			return MO.MSTR_TEXT_OFFSET;
		}
		if(IsMstrFloat(nID))
		{
			return MO.MSTR_FLOAT_OFFSET;
		}
		if(IsMstrTSpan(nID))
		{
			return MO.MSTR_TSPAN_OFFSET;
		}
		if(IsTaskInt(nID))
		{
			return MO.TASK_INT_OFFSET;
		}
		if(IsTaskTime(nID))
		{
			return MO.TASK_TIME_OFFSET;
		}
		if(IsTaskText(nID))
		{
			return MO.TASK_TEXT_OFFSET;
		}
		if(IsTaskFloat(nID))
		{
			return MO.TASK_FLOAT_OFFSET;
		}
		if(IsTaskTSpan(nID))
		{
			return MO.TASK_TSPAN_OFFSET;
		}
		if(IsRsrcInt(nID))
		{
			return MO.RSRC_INT_OFFSET;
		}
		if(IsRsrcTime(nID))
		{
			return MO.RSRC_TIME_OFFSET;
		}
		if(IsRsrcText(nID))
		{
			return MO.RSRC_TEXT_OFFSET;
		}
		if(IsRsrcFloat(nID))
		{
			return MO.RSRC_FLOAT_OFFSET;
		}
		if(IsRsrcTSpan(nID))
		{
			return MO.RSRC_TSPAN_OFFSET;
		}

		// An ID outside every range gets 0 rather than an MDT code.
		return 0;
	}

	/**
	 * True when the ID is in any of the five Mstr ranges. IsTask and IsResource do the same for
	 * their groups.
	 */
	static boolean IsMaster(int nID)
	{
		if(IsMstrInt(nID))
		{
			return true;
		}
		else if(IsMstrTime(nID))
		{
			return true;
		}
		else if(IsMstrText(nID))
		{
			return true;
		}
		else if(IsMstrFloat(nID))
		{
			return true;
		}
		else if(IsMstrTSpan(nID))
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	static boolean  IsTask(int nID)
	{
		if(IsTaskInt(nID))
		{
			return true;
		}
		else if(IsTaskTime(nID))
		{
			return true;
		}
		else if(IsTaskText(nID))
		{
			return true;
		}
		else if(IsTaskFloat(nID))
		{
			return true;
		}
		else if(IsTaskTSpan(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean  IsResource(int nID)
	{
		if(IsRsrcInt(nID))
		{
			return true;
		}
		else if(IsRsrcTime(nID))
		{
			return true;
		}
		else if(IsRsrcText(nID))
		{
			return true;
		}
		else if(IsRsrcFloat(nID))
		{
			return true;
		}
		else if(IsRsrcTSpan(nID))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Builds the name by appending for each matching constant and returns it as a String.
	 */
	static String GetMstrConstString(int nID)
	{
		StringBuffer tmpStr=new StringBuffer(0);
	
		// This ID is compared as a literal rather than through an MDC constant.
		if(nID == 1500)
		{
			tmpStr.append("MasterID");
		}
		// The checks are separate ifs, not else-ifs, so an ID equal to two MDC constants would get
		// both names joined together.
		if(nID == MDC.TASK_ID)
		{
			tmpStr.append("TaskID");
		}
		if(nID == MDC.TASK_OUTLINE_LEVEL)
		{
			tmpStr.append("TaskOutlineLevel");
		}
		if(nID == MDC.TASK_HAS_FOCUS)
		{
			tmpStr.append("TaskHasFocus");
		}
		if(nID == MDC.TASK_SELECTED)
		{
			tmpStr.append("TaskSelected");
		}
		if(nID == MDC.TASK_INVERTED)
		{
			tmpStr.append("TaskInverted");
		}
		if(nID == MDC.TASK_TYPE)
		{
			tmpStr.append("TaskType");
		}

		if(nID == MDC.START_DATE_SCHED)
		{
			tmpStr.append("ScheduledStartDate");
		}
		if(nID == MDC.START_DATE_ACTUAL)
		{
			tmpStr.append("ActualStartDate");
		}
		if(nID == MDC.END_DATE_SCHED)
		{
			tmpStr.append("ScheduledEndDate");
		}
		if(nID == MDC.END_DATE_ACTUAL)
		{
			tmpStr.append("ActualEndDate");
		}
		if(nID == MDC.TASK_NAME)
		{
			tmpStr.append("TaskName");
		}
		if(nID == MDC.TASK_NOTES)
		{
			tmpStr.append("TaskNotes");
		}
		if(nID == MDC.PERCENT_COMPLETE)
		{
			tmpStr.append("PercentComplete");
		}
		if(nID == MDC.DURATION_SCHED)
		{
			tmpStr.append("ScheduledDuration");
		}
		if(nID == MDC.DURATION_ACTUAL)
		{
			tmpStr.append("ActualDuration");
		}
		if(nID == MDC.RSRC_ID)
		{
			tmpStr.append("ResourceID");
		}
		if(nID == MDC.RSRC_OUTLINE_LEVEL)
		{
			tmpStr.append("ResourceOutlineLevel");
		}
		if(nID == MDC.RSRC_HAS_FOCUS)
		{
			tmpStr.append("ResourceHasFocus");
		}
		if(nID == MDC.RSRC_SELECTED)
		{
			tmpStr.append("ResourceSelected");
		}
		if(nID == MDC.RSRC_INVERTED)
		{
			tmpStr.append("ResourceInverted");
		}
		if(nID == MDC.RSRC_TYPE)
		{
			tmpStr.append("ResourceType");
		}

		if(nID == MDC.RSRC_NAME)
		{
			tmpStr.append("ResourceName");
		}
		
		// Any ID that matched no check ends up here and gets the fixed text "ConstNotValid"
		// instead of an empty string.
		if(tmpStr.length() == 0)
		{
			tmpStr.append("ConstNotValid");
		}		

		return tmpStr.toString();
	}

}
