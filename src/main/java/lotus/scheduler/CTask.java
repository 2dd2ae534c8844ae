/*
 * Keeps one task of a schedule: its date, duration and type fields, its place in a task hierarchy,
 * and two lists of links to other tasks. A normal link runs from a predecessor's end to its
 * successor's start. A summary link runs from a child to its parent, once for start and once for
 * end. LinkTask and LinkToSummary store each link twice, as an out entry on the source and a
 * mirror in entry on the target. A date change through SetTimeData is snapped and stored, the
 * paired end or duration is recomputed, and the change is pushed to successors and to the summary
 * parent, which re-derives its span from its children. Static flags and a queue shared by all
 * tasks stop these cascades from re-entering themselves, and the class also writes a task as a CSV
 * line and archives it, filtering links during copy/paste.
 */
package lotus.scheduler;

import java.io.DataOutputStream;
import java.util.Date;
import java.util.Vector;

class CTask extends CMaster
{
	int m_nTaskConstraint = 1;
	CTimeBar m_TimeBar;
	/**
	 * Links from predecessors (normal) or, on a summary task, from children (summary); each entry
	 * mirrors an out entry held by the task it names.
	 */
	Vector m_LinksIn = new Vector();
	/**
	 * Links to successors and, for a child, to its summary parent; LinkTask and LinkToSummary keep
	 * this list and the other task's m_LinksIn in step.
	 */
	Vector m_LinksOut = new Vector();
	/**
	 * Set while a summary shifts its children, so that each child's move does not make this
	 * summary re-derive its span part way through.
	 */
	boolean m_bAdjustingSummaryChildren = false;
	boolean m_bMovingLinkHeads = false;

	/**
	 * Static, so shared by all tasks: true while SetLinkedStartDate writes a start date, which
	 * stops SetTimeData from re-deriving that start from predecessors again and makes
	 * ReSynchSummaryDates return early until the write is done.
	 */
	static boolean m_bUpdatingLinks;
	/**
	 * Nesting depth of UpdateNormalLinks across all tasks; only the call that finds it at 1 drains
	 * m_RemainingLinks.
	 */
	static int m_iUpdateLinkLevel;
	/**
	 * Successors queued by nested UpdateNormalLinks calls, processed first in, first out by the
	 * outermost call.
	 */
	static Vector m_RemainingLinks = new Vector();

	void SetTaskConstraint(int nTaskConstraint)
	{
		m_nTaskConstraint = nTaskConstraint;
	}

	void SetTimeBar(CTimeBar TimeBar)
	{
		m_TimeBar = TimeBar;
	}

	int GetMasterType()
	{
		return MT.TASK;
	}

	int GetTaskConstraint()
	{
		return m_nTaskConstraint;
	}

	CTimeBar GetTimeBar()
	{
		return m_TimeBar;
	}

	Vector GetLinksIn()
	{
		return m_LinksIn;
	}

	Vector GetLinksOut()
	{
		return m_LinksOut;
	}

	public CTask()
	{
	}

	public void Initialize(Scheduler AppParent)
	{
		super.Initialize(AppParent);
		{
			// Each block pads a data vector with null slots up to nLimit; the int and text loops
			// start at 8 and 3 rather than 0, so they add that many fewer slots than the limit.
			int nLimit = CTaskMaster.m_wTaskIntEnd - MO.TASK_INT_OFFSET;
			for (int i = 8; i < nLimit; i++)
				m_IntArray.addElement(null);
		}
		{
			int nLimit = CTaskMaster.m_wTaskTimeEnd - MO.TASK_TIME_OFFSET;
			for (int i = 0; i < nLimit; i++)
				m_TimeArray.addElement(null);
		}
		{
			int nLimit = CTaskMaster.m_wTaskTextEnd - MO.TASK_TEXT_OFFSET;
			for (int i = 3; i < nLimit; i++)
				m_TextArray.addElement(null);
		}
		{
			int nLimit = CTaskMaster.m_wTaskFloatEnd - MO.TASK_FLOAT_OFFSET;
			for (int i = 0; i < nLimit; i++)
				m_FloatArray.addElement(null);
		}
		{
			int nLimit = CTaskMaster.m_wTaskTSpanEnd - MO.TASK_TSPAN_OFFSET;
			for (int i = 0; i < nLimit; i++)
				m_TSpanArray.addElement(null);
		}
		// Time data is set before the task type because SetTaskType goes on to VerifyTaskType,
		// which reads the scheduled duration.
		InitializeTimeData();
		SetTaskType(TT.NORMAL_TASK);
	}

	void InitializeTimeData()
	{
		// Starts the task at the next working time from now with partial days stripped, and ends
		// it this fixed span later. The values go through the CMaster setters, so this class's
		// change tracking, date resolution and link propagation do not run for a task still being
		// built.
		CTimeSpan NewTSpan = new CTimeSpan(1, 0, 0, 0);
		Date NewDate = new Date();
		Date NewStartDate;
		NewStartDate = CWorkCalendar.StripPartialDays(m_AppParent.GetWorkCalendar().GetNextWorkTime(NewDate));
		Date NewEndDate = NewTSpan.AddToDate(NewStartDate);

		super.SetTimeData(MDC.START_DATE_SCHED, NewStartDate);
		super.SetTSpanData(MDC.DURATION_SCHED, NewTSpan);
		super.SetTimeData(MDC.END_DATE_SCHED, NewEndDate);
	}

	// internals
	void NewDataField(int FieldIndex)
	{
		// Adds the field here, then to every non-null entry of m_TaskList, which recurses down the
		// whole subtree.
		super.NewDataField(FieldIndex);
		CTask Kid = null;
		int nLimit = m_TaskList.size();
		for (int i = 0; i < nLimit; i++)
		{
			Kid = (CTask) m_TaskList.elementAt(i);
			if (Kid == null)
				continue;
			Kid.NewDataField(FieldIndex);
		}
	}

	// links stuff
	void LinkTask(CTask LinkHead)
	{
		// Makes this task a predecessor of LinkHead, so this task's end drives LinkHead's start.
		// Placeholders on either side and an identical existing link are ignored, so a second call
		// adds nothing. Once both entries exist, LinkHead's start moves to the latest end of its
		// predecessors and its summary parent re-derives its span.
		if (LinkHead == null)
			return;
		if (GetIsPlaceHolder())
			return;
		if (LinkHead.GetIsPlaceHolder())
			return;
		if (LinkOutExists(LinkHead, MDC.END_DATE_SCHED, MDC.START_DATE_SCHED, LT.NORMAL_LINK))
			return;

		CLinkData NewOut = new CLinkData(LinkHead, MDC.END_DATE_SCHED, MDC.START_DATE_SCHED, LT.NORMAL_LINK);
		m_LinksOut.addElement(NewOut);
		LinkHead.SetLinkIn(new CLinkData(this, MDC.START_DATE_SCHED, MDC.END_DATE_SCHED, LT.NORMAL_LINK));
		LinkHead.SetLinkedStartDate();
		LinkHead.ReSynchParentSummaryDates();
	}

	void UnlinkTask(CTask LinkHead)
	{
		// Removes both halves of a normal link but leaves LinkHead's dates as they are;
		// RemoveForeignLinksOut recomputes the successor's start itself after calling this.
		if (LinkHead == null)
			return;
		int nIndex = FindLinkOut(LinkHead, MDC.END_DATE_SCHED, MDC.START_DATE_SCHED, LT.NORMAL_LINK);
		if (nIndex == -1)
			return;
		m_LinksOut.removeElementAt(nIndex);
		LinkHead.RemoveLinkIn(this, MDC.START_DATE_SCHED, MDC.END_DATE_SCHED, LT.NORMAL_LINK);
	}

	void LinkToSummary(int GuideItem, CTask Kid)
	{
		// Called on the child with its parent as Kid. GuideItem is used for both ends, so a child
		// has one summary link for start and another for end, and the parent's m_LinksIn lists
		// each child twice.
		if (Kid == null)
			return;
		if (LinkOutExists(Kid, GuideItem, GuideItem, LT.SUMMARY_LINK))
			return;
		CLinkData NewOut = new CLinkData(Kid, GuideItem, GuideItem, LT.SUMMARY_LINK);
		m_LinksOut.addElement(NewOut);
		Kid.SetLinkIn(new CLinkData(this, GuideItem, GuideItem, LT.SUMMARY_LINK));
		Kid.ReSynchSummaryDates();
	}

	void UnlinkFromSummary(int GuideItem, CTask Kid)
	{
		// Unlike UnlinkTask, the parent at once re-derives its span from the children still linked
		// to it.
		if (Kid == null)
			return;
		int nIndex = FindLinkOut(Kid, GuideItem, GuideItem, LT.SUMMARY_LINK);
		if (nIndex == -1)
			return;
		m_LinksOut.removeElementAt(nIndex);
		Kid.RemoveLinkIn(this, GuideItem, GuideItem, LT.SUMMARY_LINK);
		Kid.ReSynchSummaryDates();
	}

	void UpdateLinks(int GuideItem)
	{
		// Only scheduled start and end changes propagate; summary parents are resynced before
		// successors are moved.
		switch (GuideItem)
		{
			case MDC.START_DATE_SCHED:
			case MDC.END_DATE_SCHED:
				UpdateSummaryLinks();
				UpdateNormalLinks();
				break;
			default:
				break;
		}
	}

	void UpdateNormalLinks()
	{
		CTask Kid;
		int nLimit = m_LinksOut.size();
		CLinkData LinkData = null;
		Kid = null;
		// Moving a successor calls back into this method through SetTimeData, so the static depth
		// counter turns that recursion into a queue. For a chain A to B to C, A's call runs at
		// depth 1 and sets B's start; B's own call runs at depth 2, queues C and returns; A's call
		// then drains the queue and sets C's start, whose successors are queued the same way.
		m_iUpdateLinkLevel++;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsNormalLink())
				continue;
			Kid = LinkData.GetTask();
			if (Kid == null)
				continue;
			// nested updates are queued and handled by the outermost call
			if (m_iUpdateLinkLevel > 1)
				m_RemainingLinks.addElement(Kid);
			else
				Kid.SetLinkedStartDate();
		}
		if (m_iUpdateLinkLevel > 1)
		{
			m_iUpdateLinkLevel--;
			return;
		}
		// Entries are taken from the front and new ones may be appended while draining, so the
		// loop runs until nothing is left.
		while (m_RemainingLinks.size() != 0)
		{
			Kid = (CTask) m_RemainingLinks.elementAt(0);
			m_RemainingLinks.removeElementAt(0);
			Kid.SetLinkedStartDate();
		}
		m_iUpdateLinkLevel--;
	}

	void UpdateSummaryLinks()
	{
		CTask Kid;
		int nLimit = m_LinksOut.size();
		CLinkData LinkData = null;
		Kid = null;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsSummaryLink())
				continue;
			Kid = LinkData.GetTask();
			if (Kid == null)
				continue;
			Kid.ReSynchSummaryDates();
		}
	}

	void SetLinkedStartDate()
	{
		// Derives the start from normal predecessors: the first predecessor's start seeds the
		// value, which then rises to the latest end among them. With predecessors ending at 10:00
		// and 14:00 the start becomes 14:00, then snapped to working time by SetSchedStartDate.
		// With no normal predecessor nothing changes.
		int nLimit = m_LinksIn.size();
		CLinkData LinkData = null;
		CTask LinkHead = null;
		Date NewStartDate = new Date();
		long Temp = 0;
		boolean bHasSetStart = false;

		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsNormalLink())
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			if (bHasSetStart == false)
			{
				bHasSetStart = true;
				NewStartDate.setTime(
				  LinkHead.GetSchedStartDate().getTime());
			}
			Temp = LinkHead.GetSchedEndDate().getTime();
			if (Temp > NewStartDate.getTime())
				NewStartDate.setTime(Temp);
		} // for
		if (nLimit <= 0)
			return;
		if (bHasSetStart == false)
			return;
		// The flag makes SetTimeData store the date instead of calling back here, and keeps
		// summary resyncs quiet during the store; the parent is then resynced once afterwards.
		m_bUpdatingLinks = true;
		SetSchedStartDate(NewStartDate);
		m_bUpdatingLinks = false;
		ReSynchParentSummaryDates();
	}

	void ReSynchParentSummaryDates()
	{
		CMaster Parent = GetParent();
		CTask Kid = null;

		// Only a parent that is a task is resynced; any other parent kind ends the upward walk.
		if ((Parent != null)
		    && (Parent.GetMasterType() == MT.TASK))
			Kid = (CTask) Parent;
		if (Kid != null)
			Kid.ReSynchSummaryDates();
	}

	void ReSynchSummaryDates()
	{
		// Skipped for non-summary tasks and while children are being shifted or a linked start is
		// being written, since the span would be taken from half-updated children.
		if (IsSummaryTask() == false)
			return;
		if (m_bAdjustingSummaryChildren == true)
			return;
		if (m_bUpdatingLinks == true)
			return;
		CTask LinkHead = null;
		CLinkData LinkData = null;
		int nLimit = m_LinksIn.size();
		Date EndDate = new Date();
		Date StartDate = new Date();
		Date SchedStart = new Date();
		Date TmpDate = null;
		boolean bHasSetStart = false;

		if (nLimit <= 0)
			return;
		// Children come from the summary entries of m_LinksIn, and placeholders are ignored. The
		// span runs from the earliest child start to the latest child end: children at 9:00 to
		// 12:00 and 10:00 to 17:00 give 9:00 to 17:00. Each child appears twice, which does not
		// change a minimum or maximum.
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsSummaryLink())
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			if (LinkHead.GetIsPlaceHolder() == true)
				continue;
			if (bHasSetStart == false)
			{
				bHasSetStart = true;
				TmpDate = LinkHead.GetSchedStartDate();
				StartDate.setTime(TmpDate.getTime());
				SchedStart.setTime(TmpDate.getTime());
				EndDate.setTime(LinkHead.GetSchedEndDate().getTime());
			}
			long NewTime = LinkHead.GetSchedStartDate().getTime();
			if (NewTime < StartDate.getTime())
				StartDate.setTime(NewTime);
			NewTime = LinkHead.GetSchedEndDate().getTime();
			if (NewTime > EndDate.getTime())
				EndDate.setTime(NewTime);
		}
		if (bHasSetStart == true)
		{
			SchedStart.setTime(GetSchedStartDate().getTime());
			// The duration is the working time between the two dates. The values are stored
			// through the CMaster setters, so this class's SetTimeData does not shift the children
			// again; the change then carries on up to the next summary.
			CTimeSpan NewTSpan = GetWorkingTimeSpan(StartDate, EndDate);
			super.SetTimeData(MDC.START_DATE_SCHED, StartDate);
			super.SetTimeData(MDC.END_DATE_SCHED, EndDate);
			super.SetTSpanData(MDC.DURATION_SCHED, NewTSpan);

			ReSynchParentSummaryDates();
		}
	}

	void AdjustSummaryChildrenDates(CTimeSpan TSpan)
	{
		// Shifts a summary's children by TSpan when its start moves. Only start entries are used,
		// so each child moves once, and a child with normal predecessors keeps the start they give
		// it. m_bUpdatingLinks is cleared just for the final ReSynchSummaryDates, which would
		// otherwise return early when this runs inside a linked update, and is then restored.
		if (IsSummaryTask() == false)
			return;
		if (TSpan == null)
			return;
		if (TSpan.iszero())
			return;
		m_bAdjustingSummaryChildren = true;
		CTask Kid = null;
		Date NewDate = null;
		Date StartDate = null;
		int nLimit = m_LinksIn.size();
		CLinkData LinkData = null;

		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsSummaryLink())
				continue;
			if (LinkData.GetItemLinkedTo() != MDC.START_DATE_SCHED)
				continue;
			Kid = LinkData.GetTask();
			if (Kid == null)
				continue;
			if (Kid.HasLinkIn(LT.NORMAL_LINK))
				continue;
			StartDate = Kid.GetSchedStartDate();

			if (StartDate == null)
				continue;
			NewDate = TSpan.AddToDate(StartDate);

			if (NewDate == null)
				continue;
			Kid.SetSchedStartDate(NewDate);
		}

		m_bAdjustingSummaryChildren = false;
		boolean bUpdatingLinks = m_bUpdatingLinks;
		m_bUpdatingLinks = false;
		ReSynchSummaryDates();
		m_bUpdatingLinks = bUpdatingLinks;
	}

	void MoveLinkHeads(CTimeSpan TSpan)
	{
		// Walks back through normal predecessors, moving the heads of each chain by TSpan. A
		// predecessor with predecessors of its own is recursed into; one with none is moved
		// itself, unless it is nested and its parent has predecessors, in which case the move
		// passes to that parent. A task with no normal predecessors tries its own parent.
		if (TSpan == null)
			return;
		if (TSpan.iszero())
			return;
		m_bMovingLinkHeads = true;
		CTask LinkHead = null;
		CLinkData LinkData = null;
		int nLimit = m_LinksIn.size();
		int nNormalLinks = 0;

		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (!LinkData.IsNormalLink())
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			nNormalLinks++;

			if (LinkHead.HasLinkIn(LT.NORMAL_LINK))
				LinkHead.MoveLinkHeads(TSpan);
			else if (!CheckMoveParentLinkHeads(LinkHead, TSpan))
			{
				if (LinkHead.GetSchedStartDate() == null)
					continue;
				LinkHead.AddToSchedStartDate(TSpan);
			}
		}
		if (nNormalLinks == 0)
			CheckMoveParentLinkHeads(this, TSpan);
		m_bMovingLinkHeads = false;
	}

	boolean CheckMoveParentLinkHeads(CTask Kid, CTimeSpan TSpan)
	{
		// Returns true only when Kid's level is more than 1 and its task parent has a normal
		// predecessor; the move is then handed to that parent.
		if (Kid.GetLevel() <= 1)
			return false;
		CTask Parent = Kid.GetTaskParent();
		if ((Parent == null)
		    || !Parent.HasLinkIn(LT.NORMAL_LINK))
			return false;
		Parent.MoveLinkHeads(TSpan);
		return true;
	}

	void AddToSchedStartDate(CTimeSpan TSpan)
	{
		// SetSchedStartDate snaps the shifted date to working time and runs the full SetTimeData
		// cascade.
		SetSchedStartDate(TSpan.AddToDate(GetSchedStartDate()));
	}

	boolean HasLinkOut(int nLinkType)
	{
		CLinkData LinkData = null;
		int nLimit = m_LinksOut.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			if (LinkData.GetLinkType() == nLinkType)
				return true;
		}
		return false;
	}

	void DumpAllLinks()
	{
		// Prints both link lists of this task to standard output, then recurses into every
		// non-placeholder child.
		DumpLinksIn();
		DumpLinksOut();
		CTask Kid = null;
		int nLimit = m_TaskList.size();
		for (int i = 0; i < nLimit; i++)
		{
			Kid = (CTask) m_TaskList.elementAt(i);
			if (Kid == null)
				continue;
			if (Kid.GetIsPlaceHolder())
				continue;
			Kid.DumpAllLinks();
		}
	}

	void DumpLinksOut()
	{
		System.out.println(String.valueOf(GetName()) + " Out:");
		CLinkData LinkData = null;
		int nLimit = m_LinksOut.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			System.out.println(LinkData);
		}
	}

	void DumpLinksIn()
	{
		System.out.println(String.valueOf(GetName()) + " In:");
		CLinkData LinkData = null;
		int nLimit = m_LinksIn.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			System.out.println(LinkData);
		}
	}

	boolean LinkOutExists(CTask LinkHead, int ItemLinked, int ItemLinkedTo, int nTaskLinkType)
	{
		int nIndex = FindLinkOut(LinkHead, ItemLinked, ItemLinkedTo,
		                         nTaskLinkType);
		if (nIndex == -1)
			return false;
		return true;
	}

	int FindLinkOut(CTask LinkHead, int ItemLinked, int ItemLinkedTo, int nTaskLinkType)
	{
		// Builds a probe CLinkData with the given fields and returns the index of the first entry
		// it matches by IsEqual, or -1 when LinkHead is null or nothing matches.
		if (LinkHead == null)
			return -1;
		int nLimit = m_LinksOut.size();
		CLinkData CompareLinkData = new CLinkData(LinkHead,
		  ItemLinked,
		  ItemLinkedTo,
		  nTaskLinkType);
		CLinkData LinkData = null;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			if (CompareLinkData.IsEqual(LinkData))
				return i;
		}
		return -1;
	}

	void SetLinkIn(CLinkData NewLink)
	{
		if (NewLink == null)
			return;
		m_LinksIn.addElement(NewLink);
	}

	void RemoveLinkIn(CTask LinkHead, int ItemLinked, int ItemLinkedTo, int nTaskLinkType)
	{
		if (LinkHead == null)
			return;
		int nIndex = FindLinkIn(LinkHead, ItemLinked, ItemLinkedTo,
		                        nTaskLinkType);
		if (nIndex == -1)
			return;
		m_LinksIn.removeElementAt(nIndex);
	}

	boolean HasLinkIn(int nLinkType)
	{
		CLinkData LinkData = null;
		int nLimit = m_LinksIn.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (LinkData.GetLinkType() == nLinkType)
				return true;
		}
		return false;
	}

	boolean LinkInExists(CTask LinkHead, int ItemLinked, int ItemLinkedTo, int nTaskLinkType)
	{
		int nIndex = FindLinkIn(LinkHead,
		                        ItemLinked,
		                        ItemLinkedTo,
		                        nTaskLinkType);
		if (nIndex == -1)
			return false;
		return true;
	}

	int FindLinkIn(CTask LinkHead, int ItemLinked, int ItemLinkedTo, int nTaskLinkType)
	{
		// Same search as FindLinkOut, run over m_LinksIn.
		if (LinkHead == null)
			return -1;
		int nLimit = m_LinksIn.size();
		CLinkData CompareLinkData = new CLinkData(LinkHead,
		  ItemLinked,
		  ItemLinkedTo,
		  nTaskLinkType);
		CLinkData LinkData = null;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (CompareLinkData.IsEqual(LinkData))
				return i;
		}
		return -1;
	}

	boolean IsLinkedTo(CTask TestTask)
	{
		// Matches any out link, normal or summary, by task identity alone.
		int nLimit = m_LinksOut.size();
		CLinkData LinkData = null;

		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			if (LinkData.GetTask() == TestTask)
				return true;
		}
		return false;
	}

	CTask GetLinkInTaskAt(int nIndex)
	{
		// Out-of-range indexes and empty slots give null rather than an exception.
		if ((nIndex >= m_LinksIn.size()) || (nIndex < 0))
			return null;
		CLinkData LinkData = (CLinkData) m_LinksIn.elementAt(nIndex);
		if (LinkData == null)
			return null;
		return LinkData.GetTask();
	}

	CTask GetLinkOutTaskAt(int nIndex)
	{
		if ((nIndex >= m_LinksOut.size()) || (nIndex < 0))
			return null;
		CLinkData LinkData = (CLinkData) m_LinksOut.elementAt(nIndex);
		if (LinkData == null)
			return null;
		return LinkData.GetTask();
	}

	// task data
	long GetTaskType()
	{
		return GetIntData(MDC.TASK_TYPE);
	}

	boolean IsSummaryTask()
	{
		if (GetTaskType() != TT.SUMMARY_TASK)
			return false;
		return true;
	}

	boolean IsMilestoneTask()
	{
		if (GetTaskType() != TT.MILESTONE_TASK)
			return false;
		return true;
	}

	boolean IsNormalTask()
	{
		if (GetTaskType() != TT.NORMAL_TASK)
			return false;
		return true;
	}

	void SetTaskType(long nFlags)
	{
		// Returns at once when the type is unchanged, which ends the mutual recursion with
		// VerifyTaskType. For the listed types the stored value is then re-derived from the
		// duration: zero makes a milestone, anything else normal, so a non-summary task set to
		// CRITICAL_TASK or CONFLICTING_TASK ends as one of those two. Any other value, including
		// the summary type, is kept as given.
		if (GetTaskType() == nFlags)
			return;

		SetIntData(MDC.TASK_TYPE, nFlags);

		switch ((int) nFlags)
		{
			case TT.NORMAL_TASK:
			case TT.MILESTONE_TASK:
			case TT.CRITICAL_TASK:
			case TT.CONFLICTING_TASK:
				VerifyTaskType();
				break;
			default:
				break;
		}
	}

	void VerifyTaskType()
	{
		if (IsSummaryTask())
			return;
		CTimeSpan TSpan = GetSchedDuration();
		if (TSpan.iszero())
		{
			SetTaskType(TT.MILESTONE_TASK);
			return;
		}
		SetTaskType(TT.NORMAL_TASK);
	}

	void ResolveDates(int ItemChanged)
	{
		// The end comes from the work calendar given start and duration, and a new duration is the
		// working time between start and end. When the end changes, SetSchedDuration re-enters
		// ResolveDates with the duration item and recomputes the end; the cascade relies on
		// SetTimeData returning early once the recomputed end matches the stored one to the
		// minute.
		Date StartDate = GetSchedStartDate();
		Date EndDate = GetSchedEndDate();
		CTimeSpan TSpan = GetSchedDuration();
		CTimeSpan NewTSpan = new CTimeSpan();

		// start or duration changed: recompute end; end changed: recompute duration
		switch (ItemChanged)
		{
			case MDC.START_DATE_SCHED:
			case MDC.DURATION_SCHED:
				EndDate = GetCalendarEndTime(StartDate, TSpan);
				SetSchedEndDate(EndDate);
				break;
			case MDC.END_DATE_SCHED:
				NewTSpan = GetWorkingTimeSpan(StartDate, EndDate);
				SetSchedDuration(NewTSpan);
				break;
			default:
				break;
		}
	}

	/**
	 * Unlinking removes entries from m_LinksIn, so the limit is re-read after each unlink. The
	 * index is stepped back after a removal, so the entry that slides into a freed slot is still
	 * visited in the same pass.
	 */
	void RemoveLinksIn(int nLinkType)
	{
		CLinkData LinkData = null;
		int nLimit = m_LinksIn.size();
		CTask LinkHead = null;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			if (LinkData.GetLinkType() != nLinkType)
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			// Unlinking is done from the other task's side, which also removes this task's in
			// entry.
			if (nLinkType == 1)
				LinkHead.UnlinkTask(this);
			else
			{
				LinkHead.UnlinkFromSummary(MDC.START_DATE_SCHED, this);
				LinkHead.UnlinkFromSummary(MDC.END_DATE_SCHED, this);
			}
			if (m_LinksIn.size() < nLimit)
				i--;
			nLimit = m_LinksIn.size();
		}
	}

	void BreakLinkMoveTask(CTimeSpan TSpan)
	{
		// The shifted date is computed before the predecessors are dropped; with none left,
		// SetTimeData stores it instead of re-deriving the start from predecessors.
		Date StartDate = GetTimeData(MDC.START_DATE_SCHED);

		StartDate = TSpan.AddToDate(StartDate);
		RemoveLinksIn(1);
		SetSchedStartDate(StartDate);
	}

	void MoveAllLinkedTasks(CTimeSpan TSpan)
	{
	}

	// data functions
	void SetTimeData(int ItemAndMask, Date NewDate)
	{
		// Changes within the same minute are ignored, which also ends the re-entrant cascades
		// below.
		Date CurDate = GetTimeData(ItemAndMask);

		if (CGlobals.DatesEqualToMinute(CurDate, NewDate))
			return;

		// Recorded as changed before any branch, even when the requested date is later replaced by
		// a linked start.
		CTaskMaster.AddChangedTask(this);

		CTimeSpan TSpan = new CTimeSpan();
		TSpan.SubtractDates(NewDate, CurDate);

		// A summary stores no date directly here: a start change either follows its predecessors
		// or shifts the children, after which the span is rebuilt from them; end changes are
		// dropped.
		if (IsSummaryTask())
		{
			if (ItemAndMask == MDC.START_DATE_SCHED)
			{
				if (HasLinkIn(LT.NORMAL_LINK)
				    && (m_bUpdatingLinks == false))
				{
					SetLinkedStartDate();
					return;
				}
				AdjustSummaryChildrenDates(TSpan);
			}
			return;
		}
		// The application is told of a start move when the task is linked or nested, except while
		// a linked start is being written.
		if ((ItemAndMask == MDC.START_DATE_SCHED)
		    && (HasLinkIn(LT.NORMAL_LINK) || (GetLevel() > 1))
		    && (m_bUpdatingLinks == false)
		)
			m_AppParent.ShowTaskMove(this, TSpan);
		// A task with normal predecessors cannot be given its own start: the requested date is
		// discarded and the start is re-derived from them.
		if ((ItemAndMask == MDC.START_DATE_SCHED)
		    && HasLinkIn(LT.NORMAL_LINK) && (m_bUpdatingLinks == false))
		{
			SetLinkedStartDate();
			return;
		}

		// Store, resolve the paired end or duration, move successors, then resync the parent, in
		// that order, so each step sees the stored value.
		super.SetTimeData(ItemAndMask, NewDate);
		ResolveDates(ItemAndMask);
		UpdateLinks(ItemAndMask);
		ReSynchParentSummaryDates();
	}

	void SetTSpanData(int ItemAndMask, CTimeSpan NewTSpan)
	{
		// A duration change also re-checks the type, so a zero duration turns a normal task into a
		// milestone.
		if (GetTSpanData(ItemAndMask).equals(NewTSpan))
			return;

		CTaskMaster.AddChangedTask(this);

		super.SetTSpanData(ItemAndMask, NewTSpan);
		ResolveDates(ItemAndMask);
		VerifyTaskType();
	}

	void SetFloatData(int ItemAndMask, double Value)
	{
		if (GetFloatData(ItemAndMask) == Value)
			return;

		CTaskMaster.AddChangedTask(this);

		super.SetFloatData(ItemAndMask, Value);
	}

	void SetTextData(int ItemAndMask, StringBuffer NewString)
	{
		// Compares text content, so a different buffer with the same characters counts as no
		// change.
		if (GetTextData(ItemAndMask).toString().compareTo(NewString.toString()) == 0)
			return;

		CTaskMaster.AddChangedTask(this);

		super.SetTextData(ItemAndMask, NewString);
	}

	// easy acessors
	CTimeSpan GetSchedDuration()
	{
		return GetTSpanData(MDC.DURATION_SCHED);
	}

	void SetSchedDuration(CTimeSpan NewTSpan)
	{
		SetTSpanData(MDC.DURATION_SCHED, NewTSpan);
	}

	CTimeSpan GetActualDuration()
	{
		return GetTSpanData(MDC.DURATION_ACTUAL);
	}

	void SetActualDuration(CTimeSpan NewTSpan)
	{
		SetTSpanData(MDC.DURATION_ACTUAL, NewTSpan);
	}

	Date GetActualStartDate()
	{
		return GetTimeData(MDC.START_DATE_ACTUAL);
	}

	void SetActualStartDate(Date NewDate)
	{
		SetTimeData(MDC.START_DATE_ACTUAL, NewDate);
	}

	Date GetSchedStartDate()
	{
		return GetTimeData(MDC.START_DATE_SCHED);
	}

	void SetSchedStartDate(Date NewDate)
	{
		// Snaps forward to the next working time before storing; SetSchedEndDate snaps backward
		// instead.
		SetTimeData(MDC.START_DATE_SCHED, m_AppParent.GetWorkCalendar().GetNextWorkTime(NewDate));
	}

	Date GetActualEndDate()
	{
		return GetTimeData(MDC.END_DATE_ACTUAL);
	}

	void SetActualEndDate(Date NewDate)
	{
		SetTimeData(MDC.END_DATE_ACTUAL, NewDate);
	}

	Date GetSchedEndDate()
	{
		return GetTimeData(MDC.END_DATE_SCHED);
	}

	void SetSchedEndDate(Date NewDate)
	{
		SetTimeData(MDC.END_DATE_SCHED, m_AppParent.GetWorkCalendar().GetPrevWorkTime(NewDate));
	}

	Date GetCalendarEndTime(Date NewStartTime, CTimeSpan NewDuration)
	{
		return m_AppParent.GetWorkCalendar().GetCalendarEndTime(NewStartTime, NewDuration);
	}

	Date GetCalendarStartTime(Date NewEndTime, CTimeSpan NewDuration)
	{
		return m_AppParent.GetWorkCalendar().GetCalendarStartTime(NewEndTime, NewDuration);
	}

	CTimeSpan GetWorkingTimeSpan(Date StartTime, Date EndTime)
	{
		return m_AppParent.GetWorkCalendar().GetWorkingTimeSpan(StartTime, EndTime);
	}

	CTimeSpan GetWorkDuration(Date StartTime, Date EndTime)
	{
		// Returns the working time the task spends inside a window, or null when either bound is
		// null or the window does not overlap the task; reversed bounds are swapped first. With
		// the task at 9:00 to 17:00 and a window of 12:00 to 20:00, the span measured is 12:00 to
		// 17:00; a window ending exactly at the task start gives null.
		if (StartTime == null)
			return null;
		if (EndTime == null)
			return null;
		Date TaskStart = GetSchedStartDate();
		Date TaskEnd = GetSchedEndDate();
		Date WStartTime = new Date(StartTime.getTime());
		Date WEndTime = new Date(EndTime.getTime());
		Date Temp = null;

		if (WEndTime.before(WStartTime))
		{
			Temp = new Date(WEndTime.getTime());
			WEndTime.setTime(WStartTime.getTime());
			WStartTime.setTime(Temp.getTime());
		}

		if (WEndTime.before(TaskStart) || WEndTime.equals(TaskStart))
			return null;

		if (WStartTime.after(TaskEnd) || WStartTime.equals(TaskEnd))
			return null;

		if (WStartTime.after(TaskStart))
			TaskStart.setTime(WStartTime.getTime());
		if (WEndTime.before(TaskEnd))
			TaskEnd.setTime(WEndTime.getTime());

		return GetWorkingTimeSpan(TaskStart, TaskEnd);
	}

	CTask GetTaskParent()
	{
		CTask Parent = null;
		// A parent of another class makes the cast throw, which is caught and turned into null.
		try
		{
			Parent = (CTask) super.GetParent();
		}
		catch (ClassCastException ClassErr)
		{
			return null;
		}
		return Parent;
	}

	void VerifySetSummaryTask()
	{
		// A task with task children becomes a summary; one without becomes normal, which also
		// drops a former summary back to normal after its last child goes.
		if (HasChildren(MT.TASK) == true)
		{
			SetTaskType(TT.SUMMARY_TASK);
			return;
		}
		SetTaskType(TT.NORMAL_TASK);
	}

	// overrides from CMaster
	void InsertAfter(CMaster Anchor, CMaster NewKid, int nTypeOfMaster)
	{
		// When nTypeOfMaster is 4, the generic insert is followed by retyping this task and
		// calling the child's SetParent, which creates the child's summary links to this task.
		if (NewKid == null)
			return;
		super.InsertAfter(Anchor, NewKid, nTypeOfMaster);
		if (nTypeOfMaster != 4)
			return;
		// generic stuff done, now implementation specific
		VerifySetSummaryTask();
		NewKid.SetParent(this);
	}

	void AddTail(CMaster NewKid, int nTypeOfMaster)
	{
		// Same follow-up as InsertAfter.
		if (NewKid == null)
			return;
		super.AddTail(NewKid, nTypeOfMaster);
		if (nTypeOfMaster != 4)
			return;
		// generic stuff done, now implementation specific
		VerifySetSummaryTask();
		NewKid.SetParent(this);
	}

	void AddHead(CMaster NewKid, int nTypeOfMaster)
	{
		// Same follow-up as InsertAfter.
		if (NewKid == null)
			return;
		super.AddHead(NewKid, nTypeOfMaster);
		if (nTypeOfMaster != 4)
			return;
		// generic stuff done, now implementation specific
		VerifySetSummaryTask();
		NewKid.SetParent(this);
	}

	void Replace(CMaster OldKid, CMaster Replacer, int nTypeOfMaster)
	{
		// The outgoing child's summary links to this task are removed before the replacer is
		// attached, so the span stops counting it.
		if (OldKid == null)
			return;
		if (Replacer == null)
			return;
		super.Replace(OldKid, Replacer, nTypeOfMaster);
		if (nTypeOfMaster != 4)
			return;
		// generic stuff done, now implementation specific
		if (OldKid.GetMasterType() == MT.TASK)
		{
			((CTask) OldKid).UnlinkFromSummary(MDC.START_DATE_SCHED,
			                                   this);
			((CTask) OldKid).UnlinkFromSummary(MDC.END_DATE_SCHED, this);
		}
		VerifySetSummaryTask();
		// let Replacer know new parent
		Replacer.SetParent(this);
	}

	void Remove(CMaster OldKid, int nTypeOfMaster)
	{
		// After the child's summary links go, type and span are re-derived: a parent left with no
		// task children becomes normal, then milestone or normal by its duration.
		if (OldKid == null)
			return;
		super.Remove(OldKid, nTypeOfMaster);
		if (nTypeOfMaster != 4)
			return;
		// generic stuff done, now implementation specific
		if (OldKid.GetMasterType() == MT.TASK)
		{
			((CTask) OldKid).UnlinkFromSummary(MDC.START_DATE_SCHED,
			                                   this);
			((CTask) OldKid).UnlinkFromSummary(MDC.END_DATE_SCHED, this);
		}
		VerifySetSummaryTask();
		ReSynchSummaryDates();
		VerifyTaskType();
	}

	void SetParent(CMaster Parent)
	{
		// Null parents and parents whose master type is neither 4 nor 2 are ignored. With a task
		// parent, a normal link from that parent to this task is removed, summary links to the old
		// task parent are dropped and start and end summary links to the new one are added, which
		// resyncs both parents' spans.
		if (Parent == null)
			return;
		// Read before super.SetParent replaces it, so the old parent's links can still be found.
		CMaster OldParent = m_Parent;
		int nTypeOfMaster = Parent.GetMasterType();
		if ((nTypeOfMaster != 4)
		    && (nTypeOfMaster != 2))
			return;
		super.SetParent(Parent);
		if (nTypeOfMaster == 4)
			((CTask) Parent).UnlinkTask(this);
		if ((OldParent != null)
		    && (OldParent.GetMasterType() == MT.TASK))
		{
			UnlinkFromSummary(MDC.START_DATE_SCHED,
			                  (CTask) OldParent);
			UnlinkFromSummary(MDC.END_DATE_SCHED,
			                  (CTask) OldParent);
		}
		if (nTypeOfMaster == 4)
		{
			LinkToSummary(MDC.START_DATE_SCHED, (CTask) Parent);
			LinkToSummary(MDC.END_DATE_SCHED, (CTask) Parent);
		}
	}

	void RemoveAllForeignLinks(Vector TaskVector)
	{
		// Keeps only links whose other task is in TaskVector, checking types 1 and 2 on both the
		// out and the in side.
		RemoveForeignLinksOut(1, TaskVector);
		RemoveForeignLinksOut(2, TaskVector);
		RemoveForeignLinksIn(1, TaskVector);
		RemoveForeignLinksIn(2, TaskVector);
	}

	void RemoveForeignLinksOut(int nLinkType, Vector TaskVector)
	{
		CLinkData LinkData = null;
		CTask LinkHead = null;
		int nLimit = m_LinksOut.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			if (TaskVector.indexOf(LinkHead) != -1)
				continue;
			if (LinkData.GetLinkType() != nLinkType)
				continue;
			// After a normal link goes, the former successor re-derives its start from the
			// predecessors it still has; with none left, its start stays as it is.
			if (nLinkType == 1)
			{
				UnlinkTask(LinkHead);
				LinkHead.SetLinkedStartDate();
			}
			else
			{
				UnlinkFromSummary(MDC.START_DATE_SCHED, LinkHead);
				UnlinkFromSummary(MDC.END_DATE_SCHED, LinkHead);
			}
			// Same index step-back as in RemoveLinksIn, because unlinking shrinks m_LinksOut.
			if (m_LinksOut.size() < nLimit)
				i--;
			nLimit = m_LinksOut.size();
		}
	}

	void RemoveForeignLinksIn(int nLinkType, Vector TaskVector)
	{
		CLinkData LinkData = null;
		CTask LinkHead = null;
		int nLimit = m_LinksIn.size();
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) m_LinksIn.elementAt(i);
			if (LinkData == null)
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			if (TaskVector.indexOf(LinkHead) != -1)
				continue;
			if (LinkData.GetLinkType() != nLinkType)
				continue;
			if (nLinkType == 1)
				LinkHead.UnlinkTask(this);
			else
			{
				LinkHead.UnlinkFromSummary(MDC.START_DATE_SCHED, this);
				LinkHead.UnlinkFromSummary(MDC.END_DATE_SCHED, this);
			}
			// Same index step-back, because unlinking from the other side shrinks m_LinksIn.
			if (m_LinksIn.size() < nLimit)
				i--;
			nLimit = m_LinksIn.size();
		}
	}

	void RecomputeAllDates()
	{
		// Non-summary tasks recompute their end from start and duration; summaries take their
		// dates from their children instead.
		if (IsSummaryTask() == false)
			ResolveDates(MDC.DURATION_SCHED); // this'll do the trick
		RecomputeAllTaskDates();
	}

	void WriteCSVValues(DataOutputStream dos)
	{
		// line format:
		//  Name,StartDate,Duration (days),Outline Level,% Complete,text 6503,text 6502
		if (dos == null)
			return;
		// Writes one CR LF terminated line. DataOutputStream.writeBytes keeps only the low byte of
		// each char, so characters outside that range are altered. Any exception is printed and
		// swallowed, so a failure can leave a partial line in the stream.
		Date NewDate = new Date();
		CTextFmt TxtFmt = new CTextFmt(m_AppParent);
		StringBuffer FmtDate = new StringBuffer();
		long lOutlineLevel = 0;
		long Days = 0;
		double fPctComplete = 0;
		StringBuffer Predecessors = null, Successors = null;
		try
		{
			if (GetIsPlaceHolder())
			{
				// placeholders are written as empty lines
				dos.writeBytes("\r\n");
				return;
			}
			dos.writeBytes(new String(GetName()));
			dos.write(',');
			TxtFmt.Format(GetSchedStartDate(), FmtDate);
			dos.writeBytes(FmtDate.toString());
			dos.write(',');
			// Only the whole-day part of the duration is written, as reported by GetDays.
			Days = GetSchedDuration().GetDays();

			dos.writeBytes((new Long(Days)).toString());
			dos.write(',');

			lOutlineLevel = GetLevel();

			dos.writeBytes((new Long(lOutlineLevel))
			  .toString());
			dos.write(',');

			fPctComplete = GetFloatData(MDC.PERCENT_COMPLETE);
			dos.writeBytes((new Double(fPctComplete)
			  ).toString());
			dos.write(',');

			Predecessors = GetTextData(6503);
			if (Predecessors.length() != 0)
				dos.writeBytes(Predecessors.toString());
			else
				dos.writeBytes("");
			dos.write(',');

			Successors = GetTextData(6502);
			if (Successors.length() != 0)
				dos.writeBytes(Successors.toString());
			else
				dos.writeBytes("");

			dos.writeBytes("\r\n");
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
	}

	void GetPredecessors(StringBuffer Predecessors, char cDelimiter)
	{
		// Lists the MSTR_ID of each normal predecessor, separated by cDelimiter. With more than
		// one, the list is wrapped in double quotes so a comma delimiter stays inside one CSV
		// field: ids 3 and 7 with a comma give "3,7" with the quotes, while a single id 3 stays
		// bare.
		Predecessors.setLength(0);
		Vector Links = GetLinksIn();
		if (Links == null)
			return;
		int nPredCount = 0;
		int nLimit = Links.size();
		CLinkData LinkData = null;
		for (int i = 0; i < nLimit; i++)
		{
			LinkData = (CLinkData) Links.elementAt(i);
			if (!LinkData.IsNormalLink())
				continue;
			nPredCount++;
			if (nPredCount > 1)
				Predecessors.append(cDelimiter);
			Predecessors.append(String.valueOf(LinkData.GetTask().GetIntData(MDC.MSTR_ID)));
		}
		if (nPredCount > 1)
		{
			Predecessors.insert(0, "\"");
			Predecessors.append("\"");
		}
	}

	public String toString()
	{
		// Multi-line debug text; the duration is shown in total seconds.
		CTextFmt TextFormat = new CTextFmt(m_AppParent);
		StringBuffer TaskStart = new StringBuffer();
		StringBuffer TaskEnd = new StringBuffer();
		TextFormat.Format(GetSchedStartDate(), TaskStart);
		TextFormat.Format(GetSchedEndDate(), TaskEnd);
		StringBuffer AllOut = new StringBuffer("CTask Name: ");
		AllOut.append(new String(GetName()));
		AllOut.append("\n\tID: ");
		AllOut.append(new Long(GetID()).toString());
		AllOut.append("\n\tStart: ");
		AllOut.append(TaskStart.toString());
		AllOut.append("\n\tEnd: ");
		AllOut.append(TaskEnd.toString());
		AllOut.append("\n\tDur (secs): ");
		AllOut.append(new Long(GetSchedDuration().GetTotalSeconds()).toString());
		AllOut.append("\n\t% Comp: ");
		AllOut.append(new Double(GetFloatData(MDC.PERCENT_COMPLETE)).toString());
		return AllOut.toString();
	}

	public void Serialize(CArchive TheArchive)
	{
		if (TheArchive == null)
			return;
		// Only serializing version 1 reads or writes anything; other versions leave the archive
		// untouched. Loading, or saving outside copy/paste, archives the full link vectors and
		// keeps what Archive returns.
		int nProductVersion = Scheduler.GetSerializingVersion();
		switch (nProductVersion)
		{
			case 1:
				super.Serialize(TheArchive);

				m_nTaskConstraint = TheArchive.Archive(m_nTaskConstraint);
				m_TimeBar = TheArchive.Archive(m_TimeBar);
				if ((TheArchive.IsLoading()) || (TheArchive.GetCopyPasteMode() == false))
				{
					m_LinksIn = TheArchive.Archive(m_LinksIn);
					m_LinksOut = TheArchive.Archive(m_LinksOut);
				}
				else
				{
					// copy/paste only keeps links to tasks inside the copied set
					Vector DomesticLinksIn = GetDomesticLinksInOut(true, TheArchive.GetDomesticList());
					Vector DomesticLinksOut = GetDomesticLinksInOut(false, TheArchive.GetDomesticList());

					// The filtered vectors are written but the results are not assigned, so the
					// task's own link lists stay as they were.
					TheArchive.Archive(DomesticLinksIn);
					TheArchive.Archive(DomesticLinksOut);
				}
				break;
			default:
				break;
		}
	}

	Vector GetDomesticLinksInOut(boolean bIn, Vector DomesticTasks)
	{
		// Returns the entries of the chosen list whose task is in DomesticTasks, in list order;
		// the CLinkData objects themselves are shared with the task's list, not copied.
		Vector DomesticLinks = new Vector();

		CLinkData LinkData = null;
		CTask LinkHead = null;
		int nLimit;
		if (bIn == true)
			nLimit = m_LinksIn.size();
		else
			nLimit = m_LinksOut.size();
		for (int i = 0; i < nLimit; i++)
		{
			if (bIn == true)
				LinkData = (CLinkData) m_LinksIn.elementAt(i);
			else
				LinkData = (CLinkData) m_LinksOut.elementAt(i);
			if (LinkData == null)
				continue;
			LinkHead = LinkData.GetTask();
			if (LinkHead == null)
				continue;
			if (DomesticTasks.indexOf(LinkHead) < 0)
				continue;
			DomesticLinks.addElement(LinkData);
		}

		return DomesticLinks;
	}
}
