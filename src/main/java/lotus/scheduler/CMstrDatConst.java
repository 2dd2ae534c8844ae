package lotus.scheduler;

/**
 * Field IDs are grouped into 500-wide ranges, one per owner (master 500-2999, task 5500-7999,
 * resource 10500-12999) and data type (int, time, text, float, time span). Every range check is
 * half-open, so 1000 is a time ID, not an int ID.
 */
class CMstrDatConst 
{
	static boolean IsMstrInt(int nID)
	{
		if(nID >= 500 && nID < 1000)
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
		if(nID >= 1000 && nID < 1500)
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
		if(nID >= 1500 && nID < 2000)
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
		if(nID >= 2000 && nID < 2500)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsMstrTSpan(int nID)
	{
		if(nID >= 2500 && nID < 3000)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * The task ranges sit exactly 5000 above the matching master ranges, e.g. 500 for master int
	 * and 5500 for task int.
	 */
	static boolean IsTaskInt(int nID)
	{
		if(nID >= 5500 && nID < 6000)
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
		if(nID >= 6000 && nID < 6500)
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
		if(nID >= 6500 && nID < 7000)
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
		if(nID >= 7000 && nID < 7500)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	static boolean IsTaskTSpan(int nID)
	{
		if(nID >= 7500 && nID < 8000)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The resource ranges sit exactly 10000 above the matching master ranges, e.g. 500 for master
	 * int and 10500 for resource int.
	 */
	static boolean IsRsrcInt(int nID)
	{
		if(nID >= 10500 && nID < 11000)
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
		if(nID >= 11000 && nID < 11500)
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
		if(nID >= 11500 && nID < 12000)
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
		if(nID >= 12000 && nID < 12500)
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
		if(nID >= 12500 && nID < 13000)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This is true for an int ID of any owner. The gaps 0-499, 3000-5499, 8000-10499 and 13000
	 * upward match no type.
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
	 * This returns 1-15, numbered by owner then type in range order, and 100 for an ID in no
	 * range. Despite the name, task and resource IDs are also numbered here.
	 */
	static int GetMstrDatType(int nID)
	{
		if(IsMstrInt(nID))
		{
			return 1;
		}
		if(IsMstrTime(nID))
		{
			return 2;
		}
		if(IsMstrText(nID))
		{
			return 3;
		}
		if(IsMstrFloat(nID))
		{
			return 4;
		}
		if(IsMstrTSpan(nID))
		{
			return 5;
		}
		if(IsTaskInt(nID))
		{
			return 6;
		}
		if(IsTaskTime(nID))
		{
			return 7;
		}
		if(IsTaskText(nID))
		{
			return 8;
		}
		if(IsTaskFloat(nID))
		{
			return 9;
		}
		if(IsTaskTSpan(nID))
		{
			return 10;
		}
		if(IsRsrcInt(nID))
		{
			return 11;
		}
		if(IsRsrcTime(nID))
		{
			return 12;
		}
		if(IsRsrcText(nID))
		{
			return 13;
		}
		if(IsRsrcFloat(nID))
		{
			return 14;
		}
		if(IsRsrcTSpan(nID))
		{
			return 15;
		}

		return 100;
	}

	/**
	 * This returns 16-20 by type alone, ignoring the owner, and 100 for an ID in no range. For
	 * example, 6001 gives 17.
	 */
	static int GetPureDatType(int nID)
	{
		if(IsInt(nID))
		{
			return 16;
		}
		if(IsTime(nID))
		{
			return 17;
		}
		if(IsText(nID))
		{
			return 18;
		}
		if(IsFloat(nID))
		{
			return 19;
		}
		if(IsTSpan(nID))
		{
			return 20;
		}

		return 100;
	}

	/**
	 * This returns the start of the range holding nID, so nID minus the result is the index within
	 * that range. For example, 6002 minus 6000 gives 2. An ID in no range returns 0, which leaves
	 * the index equal to the raw ID.
	 */
	static int GetMstrDatOffset(int nID)
	{
		if(IsMstrInt(nID))
		{
			return 500;
		}
		if(IsMstrTime(nID))
		{
			return 1000;
		}
		if(IsMstrText(nID))
		{
			return 1500;
		}
		if(IsMstrFloat(nID))
		{
			return 2000;
		}
		if(IsMstrTSpan(nID))
		{
			return 2500;
		}
		if(IsTaskInt(nID))
		{
			return 5500;
		}
		if(IsTaskTime(nID))
		{
			return 6000;
		}
		if(IsTaskText(nID))
		{
			return 6500;
		}
		if(IsTaskFloat(nID))
		{
			return 7000;
		}
		if(IsTaskTSpan(nID))
		{
			return 7500;
		}
		if(IsRsrcInt(nID))
		{
			return 10500;
		}
		if(IsRsrcTime(nID))
		{
			return 11000;
		}
		if(IsRsrcText(nID))
		{
			return 11500;
		}
		if(IsRsrcFloat(nID))
		{
			return 12000;
		}
		if(IsRsrcTSpan(nID))
		{
			return 12500;
		}

		return 0;
	}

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
	 * Each matching branch appends one name, and the IDs are distinct, so at most one name is
	 * appended. IDs with no name here, such as 5501 and 10501, yield "ConstNotValid".
	 */
	static String GetMstrConstString(int nID)
	{
		StringBuffer tmpStr=new StringBuffer(0);
	
		if(nID == 1500)
		{
			tmpStr.append("MasterID");
		}
		if(nID == 5500)
		{
			tmpStr.append("TaskID");
		}
		if(nID == 5502)
		{
			tmpStr.append("TaskOutlineLevel");
		}
		if(nID == 5503)
		{
			tmpStr.append("TaskHasFocus");
		}
		if(nID == 5504)
		{
			tmpStr.append("TaskSelected");
		}
		if(nID == 5505)
		{
			tmpStr.append("TaskInverted");
		}
		if(nID == 5506)
		{
			tmpStr.append("TaskType");
		}

		if(nID == 6000)
		{
			tmpStr.append("ScheduledStartDate");
		}
		if(nID == 6001)
		{
			tmpStr.append("ActualStartDate");
		}
		if(nID == 6002)
		{
			tmpStr.append("ScheduledEndDate");
		}
		if(nID == 6003)
		{
			tmpStr.append("ActualEndDate");
		}
		if(nID == 6500)
		{
			tmpStr.append("TaskName");
		}
		if(nID == 6501)
		{
			tmpStr.append("TaskNotes");
		}
		if(nID == 7000)
		{
			tmpStr.append("PercentComplete");
		}
		if(nID == 7500)
		{
			tmpStr.append("ScheduledDuration");
		}
		if(nID == 7501)
		{
			tmpStr.append("ActualDuration");
		}
		if(nID == 10500)
		{
			tmpStr.append("ResourceID");
		}
		if(nID == 10502)
		{
			tmpStr.append("ResourceOutlineLevel");
		}
		if(nID == 10503)
		{
			tmpStr.append("ResourceHasFocus");
		}
		if(nID == 10504)
		{
			tmpStr.append("ResourceSelected");
		}
		if(nID == 10505)
		{
			tmpStr.append("ResourceInverted");
		}
		if(nID == 10506)
		{
			tmpStr.append("ResourceType");
		}

		if(nID == 11500)
		{
			tmpStr.append("ResourceName");
		}
		
		// An empty buffer means no known ID matched.
		if(tmpStr.length() == 0)
		{
			tmpStr.append("ConstNotValid");
		}		

		return tmpStr.toString();
	}

}
