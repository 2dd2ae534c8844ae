/*
 * Keeps the project's task hierarchy, inherited from CMaster, together with a flat display list of
 * the rows currently shown, in display order, which every row-index operation uses. The public
 * methods take Task and TaskList wrappers, turn them into CTask vectors and run the hierarchy
 * operations: promote, demote, link, unlink, collapse, expand, insert and delete. After each of
 * these they ask the CColumnMgr to redraw. When the tree changes shape, GenerateDispList rebuilds
 * the flat list and AdjustIDs renumbers rows so IDs follow display order. Placeholder rows fill
 * the sheet until CheckSetNonPlaceholder turns one into a real task. The column serial counters,
 * the changed-task list and the new-task counter are static, so all instances share them.
 */
package lotus.scheduler;

import java.util.Date;
import java.util.Vector;

// task layer of project stored in hierarchical tree
class CTaskMaster extends CMaster {
	
	/**
	 * Ordered list of the masters now visible; every row index used by GetTaskAtIndex, selection
	 * and linking is a position in this Vector. It stays null until Initialize points it at
	 * m_TaskDispList, and after that both fields refer to the same Vector.
	 */
	Vector m_DisplayableList;
	Vector m_TaskDispList = new Vector();
	Vector m_RsrcDispList;
	/**
	 * Static, so it is shared by every instance. AddChangedTask adds to it without duplicates and
	 * CopyTaskList fills it. CreateOrganizerTaskVector reads it and then empties it.
	 */
	static Vector m_ChangedTasks = new Vector();
	/**
	 * Chooses the fork type through GetModeType, which decides which hierarchy GenerateDispList
	 * and insertion use; Serialize persists it.
	 */
	int m_nViewMode = VWM.TASK_VIEW;
	/**
	 * Number of rows Initialize and AddRemainingTasks create; m_nNumStandAloneRows is used instead
	 * when the parent reports stand-alone mode.
	 */
	int m_nNumRows = 70;
	int m_nNumStandAloneRows = 70;
	/**
	 * Counter appended to generated task names; NewTask and CheckSetNonPlaceholder post-increment
	 * it, and because it is static, numbering continues across instances.
	 */
	static int iNewTask = 1;
	/**
	 * When true, CheckSetNonPlaceholder links the row directly above to a placeholder as it
	 * becomes a real task.
	 */
	boolean m_bAutoLinkTasks = true;
	
	// unique column serial numbers
	static int m_wTaskIntEnd = MDC.TASK_INT_END;
	/**
	 * Each counter is the next number NewColumnType hands out for its data kind, post-incremented
	 * there. They are static and written by Serialize so numbers stay unique after a reload.
	 */
	static int m_wTaskTimeEnd = MDC.TASK_TIME_END;
	static int m_wTaskTextEnd = MDC.TASK_TEXT_END;
	static int m_wTaskFloatEnd = MDC.TASK_FLOAT_END;
	static int m_wTaskTSpanEnd = MDC.TASK_TSPAN_END;
	
	/**
	 * Resource-side counters, used the same way by the resource branches of NewColumnType.
	 */
	static int m_wRsrcIntEnd = 10508;
	static int m_wRsrcTimeEnd = 11000;
	static int m_wRsrcTextEnd = 11503;
	static int m_wRsrcFloatEnd = 12000;
	static int m_wRsrcTSpanEnd = 12500;
	
	void SetAutoLink(boolean bSet)
	{
	  m_bAutoLinkTasks = bSet;
	}
	public int GetViewMode( ) {return m_nViewMode;};
	public boolean IsTaskView( )
	{
		if (m_nViewMode != VWM.TASK_VIEW)
			return(false);
		return(true);
	}
	
	public boolean IsResourceView( )
	{
		if (m_nViewMode != VWM.RESOURCE_VIEW) 
			return(false);
		return(true);
	}
	
	public int GetMasterType( ) {return MT.TASK_MASTER;};

	public Vector GetDisplayableList() { return m_DisplayableList; };// external access
	Vector GetChangedTaskList() { return m_ChangedTasks;};
	boolean GetAutoLink() { return m_bAutoLinkTasks;};
	
	/**
	 * Writes a static field of CMaster, so the new height applies to every master, not only to
	 * this one.
	 */
	public void setDefaultRowHeight(int h) {
		CMaster.DefaultHeight = h;
	}
	public int getDefaultRowHeight() {
		return CMaster.DefaultHeight;
	}
	
	/**
	 * Gives -1 when the display list is empty.
	 */
	public int getMaxTaskIndex() {
		return m_DisplayableList.size() - 1;
	}
	/**
	 * Each call builds a new Task wrapper around the CTask at display row i, so two calls for the
	 * same row give two different wrapper objects.
	 */
	public Task findTask(int i) {
		Task t = null;
		if ( i > m_DisplayableList.size() ) {
			return t;
		}
		CTask ct = GetTaskAtIndex(i);
		t = new Task(ct, this, m_AppParent);
		return t;
	}
	
	public TaskList findAllTasks() {
		TaskList tl = new TaskList(this);
		FillTaskListWithAllTasks(tl);
		return tl;
	}
	public TaskList findSelectedTasks() {
		TaskList tl = new TaskList(this);
		GetSelectedTasks(tl);
		return tl;
	}
	
	/**
	 * The null entries stand for new rows and are handed to the column manager with ctask as the
	 * anchor. The result is read back from display rows mi to mi+numInserted-1, where mi is
	 * ctask's index before the insert. For example, with ctask at row 5 and numInserted 2 it
	 * returns the tasks at rows 5 and 6. A null task, a task that is not found, or a task that is
	 * not displayed gives an empty list.
	 */
	public TaskList insertBeforeTask(Task task, int numInserted) {
		TaskList tl = new TaskList(this);
		
		if ( task == null ) {
			return tl;
		}
		CTask ctask = task.findTask();
		if ( ctask == null ) {
			return tl;
		}
		// GetMasterIndex gives -1 only when the master is absent from the display list; a null
		// argument gives 0, which the null checks above already exclude.
		int mi = GetMasterIndex(ctask);
		if ( mi == -1 ) {
			return tl;
		}
		Vector v = new Vector();
		for ( int i=0; i<numInserted; i++) {
			v.addElement(null);
		}
		m_AppParent.GetColumnMgr().InsertMasters(v, ctask, false);
		for ( int i=0; i< numInserted;i++ ) {
			tl.addTask(findTask(i + mi) );
		}
		return tl;
	}
	
	/**
	 * Deletion goes through the column manager with a one-element vector, the same route
	 * deleteTaskList takes for many tasks.
	 */
	public void deleteTask(Task task) {
		if ( task == null ) {
			return;
		}
		Vector v = new Vector();
		v.addElement(task.findTask());
		m_AppParent.GetColumnMgr().DeleteMasterList(v);
	}
	
	/**
	 * Promotes first, then calls SetRedrawScale before RedrawAllCallbackItems so the redraw uses
	 * the updated scale; a null list or null vector leaves everything unchanged.
	 */
	public void promoteTaskList(TaskList tl) {
		if ( tl == null ) {
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		PromoteMasterList(v);
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	
	public void demoteTaskList(TaskList tl) {
		if ( tl == null ) {
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		DemoteMasterList(v);
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	
	/**
	 * Collapse and expand run through the column manager rather than calling CollapseMaster or
	 * ExpandMaster here directly.
	 */
	public void collapseTaskList(TaskList tl) {
		if ( tl == null ){
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		m_AppParent.GetColumnMgr().CollapseMasterList(v);
	}
	public void expandTaskList(TaskList tl) {
		if ( tl == null ){
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		m_AppParent.GetColumnMgr().ExpandMasterList(v);
	}
	/**
	 * Links run in list order through LinkMasterList, so a TaskList holding A, B, C asks for A to
	 * B and B to C.
	 */
	public void linkTaskList(TaskList tl) {
		if ( tl == null ){
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		LinkMasterList(v);
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	public void unlinkTaskList(TaskList tl) {
		if ( tl == null ){
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		UnlinkMasterList(v);
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	public void deleteTaskList(TaskList tl) {
		if ( tl == null ) {
			return;
		}
		Vector v = tl.getCTaskVector();
		if ( v == null ) {
			return;
		}
		m_AppParent.GetColumnMgr().DeleteMasterList(v);
	}
	
	/**
	 * Wraps the single task in a one-element TaskList so the list path does the work.
	 */
	public void promoteTask(Task task) {
		if ( task == null ) return;
		TaskList tl = new TaskList(this);
		tl.addTask(task);
		this.promoteTaskList(tl);
		
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	public void demoteTask(Task task) {
		if ( task == null ) return;
		TaskList tl = new TaskList(this);
		tl.addTask(task);
		demoteTaskList(tl);
		
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	public void collapseTask(Task task) {
		if ( task == null ) {
			return;
		}
		TaskList tl = new TaskList(this);
		tl.addTask(task);
		collapseTaskList(tl);
	}
	public void expandTask(Task task) {
		if ( task == null ) {
			return;
		}
		TaskList tl = new TaskList(this);
		tl.addTask(task);
		expandTaskList(tl);
	}

	/**
	 * Leaves the display list null; Initialize must run before any row method is used.
	 */
	public CTaskMaster() {	
	}
	
	public void Initialize(Scheduler pParent) {
		// super.Initialize runs first because it supplies m_AppParent, which the next line reads.
		super.Initialize(pParent);
		CMaster.DefaultHeight = m_AppParent.m_rowHeight;
	    m_DisplayableList = m_TaskDispList;
	    int nRows = (m_AppParent.IsStandAlone()) ? m_nNumStandAloneRows : m_nNumRows;
	    // AddTailSimple only adds to the tree, so the whole display list is built once by
	    // GenerateDispList instead of row by row.
	    for (int nRow=0; nRow < nRows; nRow++)
	      AddTailSimple( );
	    GenerateDispList( );
	}
	
	/**
	 * A null archive or a missing parent makes this a no-op. Each ar.Archive call both takes the
	 * current value and returns the value to keep, so one sequence serves writing and reading.
	 * Only serializing version 1 touches the fields; any other version does nothing except rebuild
	 * the display list on load. The static column counters are overwritten on load, which affects
	 * every instance.
	 */
	public void Serialize(CArchive ar) {
		if (ar == null) return;
	    if (m_AppParent == null) return;
	    	    
	    switch(Scheduler.GetSerializingVersion( ))
	    {
	      case 1:
	        super.Serialize(ar);
	        m_nViewMode = ar.Archive(m_nViewMode) ;
	        m_wTaskIntEnd = ar.Archive(m_wTaskIntEnd) ;
	        m_wTaskTimeEnd = ar.Archive(m_wTaskTimeEnd) ;
	        m_wTaskTextEnd = ar.Archive(m_wTaskTextEnd) ;
	        m_wTaskFloatEnd = ar.Archive(m_wTaskFloatEnd) ;
	        m_wTaskTSpanEnd = ar.Archive(m_wTaskTSpanEnd) ;
	
	        m_wRsrcIntEnd = ar.Archive(m_wRsrcIntEnd) ;
	        m_wRsrcTimeEnd = ar.Archive(m_wRsrcTimeEnd) ;
	        m_wRsrcTextEnd = ar.Archive(m_wRsrcTextEnd) ;
	        m_wRsrcFloatEnd = ar.Archive(m_wRsrcFloatEnd) ;
	        m_wRsrcTSpanEnd = ar.Archive(m_wRsrcTSpanEnd) ;
	        break;
	
	      default:
	    	  break;
	    } 
	    // After a load the tree has changed underneath, so the flat display list and the row IDs
	    // are rebuilt from it.
	    if (ar.IsLoading( ))
	      GenerateDispList( );
	}
	
	// access to display list
	int GetDispListSize() {
		int sz;
		if ( m_DisplayableList == null ) {
			sz = 0;
		} else {
			sz = m_DisplayableList.size();
		}
		return sz;
	};

	// index base 0
	CTask  GetTaskAtIndex(int nIndex)
	{
		// Gives null when the list is null or nIndex is at or past its end; a negative index makes
		// Vector.elementAt throw, so callers must pass a value of zero or more.
		CTask t = null;
		if (m_DisplayableList == null) return(t);
	    if (nIndex < m_DisplayableList.size())
	    	t = (CTask)m_DisplayableList.elementAt(nIndex);
	    return(t);
	}
	
	CTask GetPrevDispListMaster( CMaster pMaster, boolean bIncPlaceHolders ) { return GetPrevDispListTask( pMaster, bIncPlaceHolders );}
	/**
	 * Position of the last non-placeholder row, or -1 when there is none.
	 */
	int	GetLastDispListTaskIndex( )
	{
		int nIndex = -1;
		if (m_DisplayableList == null) return(nIndex);
	    CTask pTask = GetLastDispListTask( );
	    if (pTask != null)
	    	nIndex = m_DisplayableList.indexOf(pTask);
	    return(nIndex);
	}
	
	/**
	 * Adds the clan size of the last real task to its ID; for example, a last real task with ID 7
	 * and ClanSize 3 gives 10. FillTaskListWithAllTasks uses the result as an exclusive row bound.
	 */
	int GetLastTaskIndex()
	{
		int nIndex = -1;
		if (m_DisplayableList == null) return(nIndex);
	    CMaster pLastTask = GetLastDispListTask( );
	    if (pLastTask != null)
	    {
	      int nClanSize = pLastTask.ClanSize(MT.TASK, false);
	      nIndex = (int)pLastTask.GetID( ) + nClanSize;
	    }
	    return(nIndex);
	}
	
	/**
	 * The search starts from the row above the final one, because GetPrevDispListTask always looks
	 * before its argument, and then skips placeholders upward.
	 */
	CTask GetLastDispListTask( ) 
	{
		CTask t = null;
		if (m_DisplayableList == null) return(t);
		int nSize = m_DisplayableList.size();
		CTask t2 = GetTaskAtIndex( nSize - 1 );
	    return GetPrevDispListTask( t2,false);
	}
	
	/**
	 * Position of the first non-placeholder row, or -1.
	 */
	int		GetFirstDispListTaskIndex( )
	{
		int nIndex = -1;
		if (m_DisplayableList == null) return(nIndex);
	    CTask pTask = GetFirstDispListTask( );
	    if (pTask != null)
	    	nIndex = m_DisplayableList.indexOf(pTask);
	    return(nIndex);
	}
	
	/**
	 * Row 0 is returned when it is real; otherwise the search moves down past placeholders.
	 */
	CTask GetFirstDispListTask( )
	{
		CTask t;
		if (m_DisplayableList == null) return(null);
	    t = GetTaskAtIndex( 0 );
		if (!t.GetIsPlaceHolder( ))
	      return(t);
	    return(GetNextDispListTask( t, false ));
	}
	
	/**
	 * Gives null when pMaster is null, is not displayed, or is on row 0. With bIncPlaceHolders
	 * false it recurses upward past placeholders. For rows A, P1, P2, B, where the P rows are
	 * placeholders, asking from B visits P2 and then P1 and returns A. The recursion depth equals
	 * the run of consecutive placeholders.
	 */
	CTask GetPrevDispListTask( CMaster pMaster, boolean bIncPlaceHolders )
	{
		CTask t = null;
	    if (pMaster == null) return(t);
	    int nIndex = m_DisplayableList.indexOf(pMaster);
	    if (nIndex == -1) return(t);
	    if (nIndex == 0) return(t);
	    t = GetTaskAtIndex(nIndex-1);
	    if (!bIncPlaceHolders && t.GetIsPlaceHolder( ))
	      return(GetPrevDispListTask( t, bIncPlaceHolders ));
	    return(t); 
	};
	
	CTask GetNextDispListMaster( CMaster pMaster, boolean bIncPlaceHolders ) 
	{ 
		return GetNextDispListTask( pMaster, bIncPlaceHolders );
	};
	
	/**
	 * Mirror of GetPrevDispListTask going downward; the last row gives null, and with
	 * bIncPlaceHolders false a run of placeholders at the bottom also gives null.
	 */
	CTask GetNextDispListTask( CMaster pMaster, boolean bIncPlaceHolders )
	{
		CTask t = null;
	    if (pMaster == null) return(t);
	    int nLastIndex = m_DisplayableList.size() - 1;
	    int nIndex = m_DisplayableList.indexOf(pMaster);
	    if (nIndex == -1) return(t);
	    if (nIndex == nLastIndex) return(t);
	    t = GetTaskAtIndex(nIndex+1);
	    if (!bIncPlaceHolders && t.GetIsPlaceHolder( ))
	      return(GetNextDispListTask( t, bIncPlaceHolders )); 
	    return(t); 
	}
	
	/**
	 * Compares by reference in a linear scan and gives -1 when the task is absent.
	 */
	int	GetTaskIndex( CTask pTask, boolean bIgnoreFocus )
	{
		int nTaskIndex = -1;
		if (m_DisplayableList == null) return(nTaskIndex);
	    if (pTask == null) return(nTaskIndex);
	    int nSize = m_DisplayableList.size();
	    for (int i=0; i < nSize;	i++)
	      if (m_DisplayableList.elementAt(i) == pTask)
	      {
	        nTaskIndex = i;
	        return(nTaskIndex);
	      }
	    return(nTaskIndex);
	}
	
	/**
	 * Gives 0 for a null master or a null list but -1 when the master is not on the list, so
	 * callers test for -1 only after ruling out null.
	 */
	int GetMasterIndex( CMaster pMaster )
	{
		int nMasterIndex = 0;
		if (pMaster == null) return(nMasterIndex);
	    if (m_DisplayableList == null) return(nMasterIndex);
	    nMasterIndex = m_DisplayableList.indexOf(pMaster);
	    return(nMasterIndex);
	}
	
	/**
	 * Clears the list and refills it from the tree through AddChildren in the current view mode,
	 * then renumbers every row.
	 */
	void GenerateDispList() {
	    m_DisplayableList.removeAllElements( );
	    AddChildren( m_DisplayableList, m_nViewMode );
	    AdjustIDs( );
	    return;
	}
	
	/**
	 * The first row gets ID 1, and AdjustIDs(CMaster) numbers everything from its top-level
	 * ancestor onward.
	 */
	void AdjustIDs( )
	{
		CMaster pMaster;
	    if (m_DisplayableList.size() == 0) return;
	    pMaster = (CMaster)m_DisplayableList.elementAt(0);
	    pMaster.SetID( 1 );
	    AdjustIDs( pMaster );
	}
	
	/**
	 * Finds the top-level ancestor of pMaster and starts numbering at that ancestor's ID, or at 1
	 * if its ID is lower. It then walks the current mode's hierarchy list from the ancestor's
	 * position to the end. Each element's SetChildrenID takes the running ID and returns the next
	 * one. Masters before that ancestor keep their IDs, so a local change costs only the tail.
	 */
	void AdjustIDs( CMaster pMaster )
	{
		CMaster pParent = null;
	    CMaster pTopLevelParent = null;
	    int nForkType;
	    long lID;
	    lID = 1;
	    pTopLevelParent = null;
	    pParent = null;
	    nForkType = GetModeType( );
	    Vector pDisplayableList = GetHierarchyList( nForkType );
	    pTopLevelParent = FindTopLevelMaster( pMaster );
	    lID = Math.max(pTopLevelParent.GetID( ),1);
	    int nSize = pDisplayableList.size();
	    int nIndex = pDisplayableList.lastIndexOf(pTopLevelParent);
	    for (int i=nIndex; i < nSize; i++) {
	      CMaster  t = (CMaster)pDisplayableList.elementAt(i);
	      if (t != null)
	        lID = t.SetChildrenID( lID );
	    }
	    
	}
	
	// walks up to the ancestor directly below the project master
	CMaster FindTopLevelMaster( CMaster pStartMaster )
	{
		// Gives pStartMaster itself when its parent is the task master; otherwise it climbs until
		// the next parent up is the task master. The parent chain must reach a task master.
		CMaster pTopLevelMaster = null;
		CMaster pParent = null;
	    pParent = pStartMaster.GetParent( );
	    if (pParent.GetMasterType( ) == MT.TASK_MASTER)
	      return(pStartMaster);
	    while (pParent.GetMasterType( ) != MT.TASK_MASTER)
	    {
	      pTopLevelMaster = pParent;
	      pParent = pTopLevelMaster.GetParent( );
	    }
	    return(pTopLevelMaster);
	}
	
	/**
	 * The new master gets the last row's ID plus one, for example 13 after a row with ID 12, or 1
	 * in an empty list. No other row is renumbered, which holds only because the master goes at
	 * the very end.
	 */
	void AppendDispList( CMaster pMaster )
	{
		long nPreviousID;
	    nPreviousID = -1;
	    int nSize = m_DisplayableList.size();
	    if (nSize != 0)
	    {
	      int nLastItem = nSize -1;
	      CMaster pPreviousMaster = (CMaster)m_DisplayableList.elementAt(nLastItem);
	      nPreviousID = pPreviousMaster.GetID( );
	      pMaster.SetID( nPreviousID + 1 );
	    }
	    else
	      pMaster.SetID( 1 );
	    m_DisplayableList.addElement(pMaster);
	}

	
	/**
	 * Inserting at the front shifts every row, so after the master takes ID 1, AdjustIDs renumbers
	 * the rows that follow it.
	 */
	void PrependDispList( CMaster pMaster )
	{
		if (pMaster == null) return;
		m_DisplayableList.insertElementAt(pMaster, 0);
		pMaster.SetID(1);
		AdjustIDs( pMaster );
	}

	
	int GetModeType() {
		int nForkType = MT.TASK;
		if (!IsTaskView( ))
			nForkType = MT.RESOURCE;
		return(nForkType);
	}
	
	/**
	 * Tasks and resources give their own type. For any other master the parent's type is used, and
	 * the mode type is used when the parent is the task master, when there is no parent, or when
	 * pMaster is null. For example, a plain CMaster whose parent is a CTask gives the task's type.
	 */
	int GetForkType( CMaster pMaster )
	{
		int nForkType = MT.TASK;
	    CMaster pParent = null;
	    if (pMaster != null)
	    {
	      nForkType = pMaster.GetMasterType( );
	      if ((nForkType == MT.TASK) || (nForkType == MT.RESOURCE))
	        return(nForkType);
	      pParent = pMaster.GetParent( );
	      if (pParent != null)
	        nForkType = pParent.GetMasterType( );
	    }
	    if ((nForkType == MT.TASK_MASTER) || (pParent == null))
	      nForkType = GetModeType( );
	    return(nForkType);
	}
	
	// set if required
	boolean CheckSetNonPlaceholder( int nIndex )
	{
		// Looks up the row directly; an out-of-range index makes elementAt throw.
		return( CheckSetNonPlaceholder( (CTask)m_DisplayableList.elementAt(nIndex)) );
	}

	/**
	 * Returns true only when a placeholder on the display list is turned into a real task; a null
	 * task, a task that is already real, or one that is not displayed gives false. The conversion
	 * links the row above when auto-linking is on, levels the next placeholder, updates summary
	 * links, and names the task if it still has the default name.
	 */
	boolean CheckSetNonPlaceholder( CTask pTask )
	{
		int nIndex;
	    int nIndexAbove;
	    CTask pTaskAbove = null;
	    StringBuffer str;
	    if (pTask == null) return(false);
	    if (!pTask.GetIsPlaceHolder( ))
	    {
	      return(false);
	    }
	    nIndex = GetMasterIndex( pTask );
	    if (nIndex == -1) return(false);
	    pTask.SetIsPlaceHolder( false );
	    // Math.max keeps row 0 from reading index -1, and the nIndex > 0 test below stops row 0
	    // from linking to itself.
	    nIndexAbove = Math.max(0, nIndex -1);
	    pTaskAbove = (CTask)m_DisplayableList.elementAt(nIndexAbove);
	    if (m_bAutoLinkTasks && (pTaskAbove != null) && (nIndex > 0))
	    	pTaskAbove.LinkTask( pTask );
	    SetNextDispListMasterLevel( pTask );
	    pTask.UpdateSummaryLinks( );
	    str = pTask.GetName( );
	    // A single space is the name AddTail and AddTailSimple give new rows. The prefix and
	    // counter are appended to the same buffer, so the final name keeps that leading space.
	    if (str.toString().compareTo(" ")==0)
	    {
	      str.append(new String(m_AppParent.GetPRStr("b") + iNewTask++));
	      pTask.SetName( str );
	    }
	    return(true);
	}
	
	/**
	 * Creates a task with the blank default name, adds it at the tree tail, and appends it to the
	 * display list with the next ID.
	 */
	CMaster AddTail( )
	{
		StringBuffer str = new StringBuffer();
		int nForkType;
	    CMaster pMaster = null;
	    str.insert(0," ");
	    CTask pTask = NewTask( str );
	    nForkType = GetModeType( );
	    AddTail( pTask, nForkType );
	    AppendDispList( pTask );
	    return(pTask);
	 }
	
	/**
	 * Touches only the tree; callers must run GenerateDispList afterwards, as Initialize,
	 * AddRemainingTasks and AddMasters do.
	 */
	CMaster AddTailSimple( )
	{
		StringBuffer str = new StringBuffer();
		int nForkType;
	    CMaster pMaster = null;
	    str.insert(0, " ");
	    CTask pTask = NewTask( str );
	    nForkType = GetModeType( );
	    AddTail( pTask, nForkType );
	    return(pTask);
	}
	
	/**
	 * Like the overrides below, it ignores a null master and sets this object as the parent once
	 * the base insertion is done.
	 */
	void InsertAfter( CMaster pMasterAt, CMaster pMaster, int nForkType )
	{
		if (pMaster == null) return;
		super.InsertAfter( pMasterAt, pMaster, nForkType );
	    pMaster.SetParent( this );
	}
	void AddTail( CMaster pMaster, int nForkType )
	{
		if (pMaster == null) return;
		super.AddTail( pMaster, nForkType );
	    pMaster.SetParent( this );
	}
	
	void AddHead( CMaster pMaster, int nForkType )
	{
	  if (pMaster == null) return;
	  super.AddHead( pMaster, nForkType );
	  pMaster.SetParent( this );
	}

	
	void Replace( CMaster pMasterAt, CMaster pMaster, int nForkType )
	{
		if (pMasterAt == null) return;
	    if (pMaster == null) return;
	    super.Replace( pMasterAt, pMaster, nForkType );
	    pMaster.SetParent( this );
	}

	
	/**
	 * Places pMaster as the next sibling of pPreviousMaster under that master's parent. It is
	 * refused, giving null, when pMaster's type differs from the fork type of pPreviousMaster and
	 * is not 1, or when pPreviousMaster has no parent. PromoteMaster calls this with the old
	 * parent as pPreviousMaster, which lifts a master one level.
	 */
	CMaster InsertAfter( CMaster pPreviousMaster, CMaster pMaster )
	{
		CMaster pParent = null;
	    if (pPreviousMaster == null) return(null);
	    if (pMaster == null) return(null);
	    int nForkType = GetForkType( pPreviousMaster );
	    int nMasterType = pMaster.GetMasterType( );
	    boolean bOK = true;
	    if ( (nMasterType != nForkType) &&
	         (nMasterType != 1))
	      bOK = false;
	    if (!bOK) return(null);
	    // case if NULL pPreviousMaster given
	    if (pPreviousMaster != null)
	    {
	      pParent = pPreviousMaster.GetParent( );
	      if (pParent == null) return(null);
	      pParent.InsertAfter( pPreviousMaster, pMaster, nForkType );
	    }
	    else
	      AddHead( pMaster, nForkType );
	    return(pMaster);
	}
	
	/**
	 * An empty buffer is filled in place with the prefix and the post-incremented counter, so the
	 * caller's buffer changes. The task is initialized, parented to this object and set to always
	 * show its ID column.
	 */
	CTask NewTask( StringBuffer str )
	{
		if (str.length() == 0)
			str.insert(0,new String(m_AppParent.GetPRStr("b") + iNewTask++));
	    CTask pTask = new CTask();
	    pTask.Initialize(m_AppParent);
	    pTask.SetName( str );
	    pTask.SetParent( this );
	    pTask.SetAlwaysShow(true, MDC.TASK_ID);
	    return(pTask);
	}
	
	/**
	 * Same pattern as NewTask, but an empty name gets a fixed string with no counter and a
	 * different column is set to always show.
	 */
	CResource NewResource( StringBuffer str )
	{
		if (str.length() == 0)
			str.insert(0,m_AppParent.GetPRStr("c"));
	    CResource pRsrc = new CResource();
	    pRsrc.Initialize(m_AppParent);
	    pRsrc.SetName( str );
	    pRsrc.SetParent( this );
	    pRsrc.SetAlwaysShow(true, 10500);
	    return(pRsrc);
	}

	/**
	 * Unlike NewTask and NewResource, the name is used exactly as given, even when empty.
	 */
	CMaster NewMaster( StringBuffer str )
	{
		CMaster pMaster = new CMaster();
		pMaster.Initialize(m_AppParent);
	    pMaster.SetName( str );
	    pMaster.SetParent( this );
	    pMaster.SetAlwaysShow(true, MDC.MSTR_ID);
	    return(pMaster);
	}

	
	/**
	 * Takes a number from the counter that matches nOrigType: kinds 6 to 10 use the task counters
	 * and kinds 11 to 15 the resource ones, and the counter is post-incremented. Any other kind
	 * gives -1, as does a missing column type list or an strID that is already registered.
	 * Otherwise the new column type is registered and every task-type master in the matching
	 * hierarchy gets a data field for the number, which is returned.
	 */
	int NewColumnType( int nOrigType, String strName, String strID )
	{
	    int nNewType = 0;
	    int nMasterType;
	    CColumnTypeList pColumnTypeList;
	    int nMasterID;
	    nMasterType = -1;
	    switch( nOrigType )
	    {
	    case 6:
	      nNewType = m_wTaskIntEnd++;
	      nMasterType = 4;
	      break;
	    case 7:
	      {
	      nNewType = m_wTaskTimeEnd++;
	      nMasterType = 4;
	      break;
	      }
	    case 8:
	      {
	      nNewType = m_wTaskTextEnd++;
	      nMasterType = 4;
	      break;
	      }
	    case 9:
	      {
	      nNewType = m_wTaskFloatEnd++;
	      nMasterType = 4;
	      break;
	      }
	    case 10:
	      {
	      nNewType = m_wTaskTSpanEnd++;
	      nMasterType = 4;
	      break;
	      }
	    case 11:
	      {
	      nNewType = m_wRsrcIntEnd++;
	      nMasterType = 8;
	      break;
	      }
	    case 12:
	      {
	      nNewType = m_wRsrcTimeEnd++;
	      nMasterType = 8;
	      break;
	      }
	    case 13:
	      {
	      nNewType = m_wRsrcTextEnd++;
	      nMasterType = 8;
	      break;
	      }
	    case 14:
	      {
	      nNewType = m_wRsrcFloatEnd++;
	      nMasterType = 8;
	      break;
	      }
	    case 15:
	      {
	      nNewType = m_wRsrcTSpanEnd++;
	      nMasterType = 8;
	      break;
	      }
	    }
	    if (nMasterType == -1) return(-1);
	    pColumnTypeList = m_AppParent.GetColumnTypeList( );
	    if (pColumnTypeList == null) return(-1);
	    nMasterID = pColumnTypeList.GetColumnTypeID( strID );
	    // An existing ID string is refused so each column ID maps to one type.
	    if (nMasterID != -1)
	      return(-1);
	    pColumnTypeList.AddNewColumnType( strName, strID, nNewType, true );
	    // The list is fetched after the new type is registered, so an empty or missing list gives
	    // -1 even though registration happened.
	    Vector pMasterList = GetHierarchyList( nMasterType );
	    if (pMasterList == null) return(-1);
	    if (pMasterList.size() == 0) return(-1);
	    int nSize = pMasterList.size();
	    CMaster pMaster;
	    CTask pTask = null;
	    for (int i=0;	i < nSize; i++)
	    {
	      pMaster = (CMaster)pMasterList.elementAt(i);
	      if (pMaster == null) continue;
	      if (pMaster.GetMasterType( ) != 4) continue;
	      pTask = (CTask)pMaster;
	      pTask.NewDataField( nNewType );
	    }
	    return(nNewType);
	}
	
	/**
	 * Flips the selected flag of the master at a display row; the index must lie inside the list.
	 */
	void ToggleRowSelection( int nMasterIndex )
	{
		int nSelected;
	    CMaster pMaster;
	    nSelected = 0;
	    pMaster = (CMaster)m_DisplayableList.elementAt(nMasterIndex);
	    if (pMaster != null)
	      pMaster.SetSelected( !pMaster.IsSelected( ) );
	}
	
	
	void UnselectAllRows( )
	{
		CMaster pMaster;
	    int nSize = m_DisplayableList.size();
	    for (int i=0;i<nSize; i++)
	    {
	      pMaster = (CMaster)m_DisplayableList.elementAt(i);
	      if (pMaster != null)
	        pMaster.SetSelected( false );
	    }
	}
	
	/**
	 * Gives the first selected row top-down, or -1.
	 */
	int GetFirstSelectedRow( )
	{
		CMaster pMaster;
	    int nSize = m_DisplayableList.size();
	    for (int i=0; i < nSize; i++)
	    {
	      pMaster = (CMaster)m_DisplayableList.elementAt(i);
	      if (pMaster == null) continue;
	      if (pMaster.IsSelected( ))
	      {
	        return(i);
	      }
	    }
	    return(-1);
	}

	
	/**
	 * -1 for the first index means row 0 and -1 for the last means the end of the list. The bounds
	 * are swapped when reversed, clipped to the list, and treated as inclusive. For example, (7,
	 * 3) selects rows 3 to 7, and (-1, -1) on 10 rows selects rows 0 to 9.
	 */
	void SelectRowRange( int nFirstIndex, int nLastIndex )
	{
		int nRowIndex;
	    int nIndex;
	    CMaster pMaster;
	    int nStart;
	    int nEnd;
	    nStart = (nFirstIndex == -1) ? 0 : nFirstIndex;
	    nEnd = (nLastIndex == -1) ? m_DisplayableList.size() : nLastIndex;
	    nIndex = Math.min(nStart,nEnd);
	    nEnd = Math.max(nStart,nEnd);
	    nStart = Math.max(nIndex, 0);
	    nEnd = Math.min(nEnd, m_DisplayableList.size() - 1);
	    pMaster = null;
	    for (nRowIndex = nStart;	nRowIndex <= nEnd; nRowIndex++)
	    {
	      pMaster = (CMaster)m_DisplayableList.elementAt(nRowIndex);
	      if (pMaster == null) continue;
	      pMaster.SetSelected( true );
	    }
	}
	
	/**
	 * Same bounds rules as SelectRowRange, clearing the flag instead of setting it.
	 */
	void UnselectRowRange( int nFirstIndex, int nLastIndex )
	{
		int nRowIndex;
	    int nIndex;
	    CMaster pMaster;
	    int nStart;
	    int nEnd;
	    nStart = (nFirstIndex == -1) ? 0 : nFirstIndex;
	    nEnd = (nLastIndex == -1) ? m_DisplayableList.size() : nLastIndex;
	    nIndex = Math.min(nStart,nEnd);
	    nEnd = Math.max(nStart,nEnd);
	    nStart = Math.max(nIndex, 0);
	    nEnd = Math.min(nEnd, m_DisplayableList.size() - 1);
	    pMaster = null;
	    for (nRowIndex = nStart;	nRowIndex <= nEnd; nRowIndex++)
	    {
	      pMaster = (CMaster)m_DisplayableList.elementAt(nRowIndex);
	      if (pMaster == null) continue;
	      pMaster.SetSelected( false );
	    }
	}

	
	/**
	 * Clears selection outside the inclusive range by widening it one row each way and unselecting
	 * from the top to that widened start and from the widened end to the bottom. For example, (3,
	 * 5) on 10 rows unselects rows 0 to 2 and 6 to 9 and leaves 3 to 5. The upper pass is skipped
	 * when either bound is 0.
	 */
	void UnselectExcludingRowRange( int nFirstIndex, int nLastIndex )
	{
	    int nIndex;
	    int nStart;
	    int nEnd;
	    boolean bAboveBelowEnable;
	    nStart = (nFirstIndex == -1) ? 0 : nFirstIndex;
	    nEnd = (nLastIndex == -1) ? m_DisplayableList.size() : nLastIndex;
	    bAboveBelowEnable = ((nStart != 0) && (nEnd != 0));
	    nIndex = Math.min(nStart,nEnd);
	    nEnd = Math.max(nStart,nEnd);
	    nStart = Math.max(nIndex - 1, 0);
	    nEnd = Math.min(nEnd + 1, m_DisplayableList.size() - 1);
	    if (bAboveBelowEnable)
	      UnselectRowRange( 0, nStart );
	    UnselectRowRange( nEnd, m_DisplayableList.size() );
	}
	
	/**
	 * Clears the output vector and collects selected rows in display order. When nothing is
	 * selected, it falls back to the focused task, the last focused row found, so an action still
	 * has a target.
	 */
	void GetAllSelectedMasters( Vector pMasterList )
	{
		CMaster  pMaster = null;
		CTask pFocusedTask = null;
	    if (pMasterList == null) return;
	    if (m_DisplayableList == null) return;
	    pMasterList.removeAllElements();
	    pFocusedTask = null;
	    pMaster = null;
	    int size = m_DisplayableList.size();
	    for (int i=0; i < size;i++) {
	      pMaster = GetTaskAtIndex(i);
	      if (pMaster == null) {
	        continue;
	      }
	      if (pMaster.HasFocus( )) {
	        pFocusedTask = (CTask)pMaster;
	      }
	      if (pMaster.IsSelected( )) {
	        pMasterList.addElement(pMaster);
	      }
	    }
	    if ( (pMasterList.isEmpty()) &&
	    	 (pFocusedTask != null)){
	      pMasterList.addElement(pFocusedTask);
	    }
	}
	
	/**
	 * Appends wrappers to tl without clearing it first, unlike FillTaskListWithAllTasks.
	 */
	void GetSelectedTasks( TaskList tl)
	{
		if (tl == null) return;
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		CTask pTask = null;
		int size = pMasters.size();
		for (int i=0; i<size; i++) {
			pTask = (CTask)pMasters.elementAt(i);
			if ( pTask == null) {
				continue;
			}
			tl.addTask(new Task(pTask, this, m_AppParent));
		}
	}
	
	/**
	 * Clears tl and wraps display rows 0 up to GetLastTaskIndex, exclusive. For example, a bound
	 * of 10 covers rows 0 to 9, and a bound of -1, when there is no real task, adds nothing.
	 */
	void FillTaskListWithAllTasks(TaskList tl)
	{
		if (tl == null) return;
		if (m_DisplayableList == null) return;
		tl.removeAllTasks();
	    CTask pTask = null;
	    int nLastTaskIndex = GetLastTaskIndex( );
	    for (int nIndex = 0; nIndex < nLastTaskIndex;	nIndex++)
	    {
	      pTask = GetTaskAtIndex( nIndex );
	      if (pTask == null) continue;
	      tl.addTask(new Task(pTask, this, m_AppParent));
	    }
	}

	/**
	 * Looks only at the row directly below, placeholders included, and re-levels it when it is a
	 * placeholder, so the empty row follows the indent of its neighbours.
	 */
	void SetNextDispListMasterLevel( CMaster pMaster )
	{
		if (pMaster == null) return;
		CMaster pDispListMaster = null;
	    pDispListMaster = GetNextDispListTask( pMaster, true );
	    if (pDispListMaster == null) return;
	    if (pDispListMaster.GetIsPlaceHolder( ))
	      SetDispListPlaceHolderLevel( pDispListMaster );
	}
	
	void SetDispListPlaceHolderLevel( CMaster pPlaceHolder ) {
		if (pPlaceHolder == null) return;
	    if (!pPlaceHolder.GetIsPlaceHolder( )) return;
	
	    int nNextDispListMasterLevel = GetPlaceHolderLevel( pPlaceHolder );
	    AdjustMasterLevel( pPlaceHolder, nNextDispListMasterLevel );
	}
	
	/**
	 * Moves the master one demote or promote step at a time toward lLevel, re-reading the level
	 * after each step. The loop stops when a step leaves the level unchanged because
	 * CanDemoteMaster or CanPromoteMaster refused it, so an unreachable target cannot loop
	 * forever. For example, from level 1 to 3 it demotes twice, but if the second demote is
	 * refused it stops at 2.
	 */
	void AdjustMasterLevel( CMaster pMaster, long lNewLevel ) {
		if (pMaster == null) return;
	    long nMasterLevel;
	    long nPreviousMasterLevel;
	    boolean bLevelChanged;
	    nMasterLevel = pMaster.GetLevel( );
	    nPreviousMasterLevel = nMasterLevel;
	    bLevelChanged = true;
	    while (lNewLevel != nMasterLevel)
	    {
	      if (!bLevelChanged) break;
	      if (lNewLevel > nMasterLevel)
	        DemoteMaster( pMaster );
	      else
	        PromoteMaster( pMaster );
	      nMasterLevel = pMaster.GetLevel( );
	      bLevelChanged = (nMasterLevel != nPreviousMasterLevel);
	      nPreviousMasterLevel = nMasterLevel;
	    }
	}
	
	/**
	 * A null placeholder, or one with no real row above, gets this master's level plus one. With
	 * no real row below it takes the level of the row above. Otherwise it takes the deeper of the
	 * two real neighbours, so levels 2 above and 3 below give 3.
	 */
	int GetPlaceHolderLevel( CMaster pPlaceHolder)	{
		int lLevel = 0;
		int lNextLevel = 0;
		int lPreviousLevel = 0;
		CMaster pPreviousMaster = null;
		CMaster pNextMaster = null;
		if (pPlaceHolder == null)
		{
			lLevel = (int)GetLevel() + 1;
			return(lLevel);
		}
		pPreviousMaster = GetPrevDispListTask( pPlaceHolder, false );
		pNextMaster = GetNextDispListTask( pPlaceHolder, false );
		if (pPreviousMaster == null) {
			lLevel = (int)GetLevel() + 1;
			return(lLevel);
		}
		lPreviousLevel = (int)pPreviousMaster.GetLevel( );
		if (pNextMaster == null) {
			lLevel = lPreviousLevel;
			return(lLevel);
		}
		lNextLevel = (int)pNextMaster.GetLevel( );
	
		// take the deeper of the two neighbour levels
		if (lPreviousLevel < lNextLevel)
			lLevel = lNextLevel;
		else lLevel = lPreviousLevel;
		return(lLevel);
	}

	
	void PromoteSelection( )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		PromoteMasterList( pMasters );
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	
	/**
	 * Entries are processed from last to first. Each PromoteMaster call re-parents the following
	 * siblings of the master it moves, so the order changes the resulting tree. An exception is
	 * printed and swallowed, leaving the promotions already done in place.
	 */
	void PromoteMasterList( Vector pMasterList )
	{
		if (pMasterList == null) return;
		if (pMasterList.isEmpty()) return;
	    try {
		    int nMaxIndex = pMasterList.size() - 1;
		    CMaster pMaster = (CMaster)pMasterList.elementAt(0);
		    if (pMaster == null) return;
		    for (int i=nMaxIndex; i>=0; i--) {
		    	pMaster = (CMaster)pMasterList.elementAt(i);
		    	if (pMaster == null) continue;
		    	PromoteMaster( pMaster );
		    }
	    } catch (Exception e) {
	    	System.out.println(e);
	    }
	}

	
	/**
	 * Gives true when at least one selected master could move in the requested direction.
	 */
	boolean CanPromoteDemoteSelection( boolean bPromote )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		return(CanPromoteDemoteMasterList( bPromote, pMasters ));
	}
	
	boolean CanPromoteDemoteMasterList( boolean bPromote, Vector pMasterList )
	{
		if (pMasterList == null) return(false);
	    int nSize = pMasterList.size();
	    for (int i=0;	i<nSize; i++)
	    {
	      if (bPromote)
	      {
	        if (CanPromoteMaster((CMaster) pMasterList.elementAt(i)))
	          return(true);
	      }
	      else
	        if (CanDemoteMaster((CMaster)pMasterList.elementAt(i)))
	          return(true);
	    }
	    return(false);
	}
	
	boolean CanCollapseExpandSelection( boolean bCollapse )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		return(CanCollapseExpandMasterList( bCollapse, pMasters ));
	}
	
	/**
	 * Gives true when any master in the list has children and is in the opposite collapsed state
	 * from the one requested.
	 */
	boolean CanCollapseExpandMasterList( boolean bCollapse, Vector pMasterList )
	{
		if (pMasterList == null) return(false);
	    CMaster pMaster;
	    int nSize = pMasterList.size();
	    for (int i=0;	i<nSize; i++)
	    {
	      pMaster = (CMaster)pMasterList.elementAt(i);
	      if ((pMaster != null) && pMaster.HasChildren( ))
	        if (bCollapse != pMaster.IsTaskCollapsed( ))
	          return(true);
	    }
	    return(false);
	}
	
	/**
	 * While Scheduler.bInitializingData is set every promotion is allowed, so loaded structure is
	 * rebuilt unchecked. A placeholder can be promoted only when it has no next sibling and its
	 * neighbour-based level is shallower than its own level. A master with no parent, or whose
	 * parent's type is 2, cannot be promoted.
	 */
	boolean CanPromoteMaster( CMaster pMaster )
	{
		CMaster pParent = null;
	    int nForkType;
	    CMaster pNextClanMaster = null;
	    int nPlaceHolderLevel;
	    long nMasterLevel;
	    if (Scheduler.bInitializingData) return(true);
	    if (pMaster == null) return(false);
	    pParent = null;
	    nForkType = GetForkType( pMaster );
	    pParent = pMaster.GetParent( );
	    if (pParent == null) return(false);
	    if (pMaster.GetIsPlaceHolder( ))
	    {
	      pNextClanMaster = pMaster.GetNextSibling( nForkType, true );
	      if (pNextClanMaster != null) return(false);
	      nPlaceHolderLevel = GetPlaceHolderLevel( pMaster );
	      nMasterLevel = pMaster.GetLevel( );
	      if (nPlaceHolderLevel >= nMasterLevel) return(false);
	
	    }
	    if (pParent.GetMasterType( ) == 2)
	      return(false);
	    else
	      return(true);
	}

	
	void PromoteMaster( int nMasterIndex )
	{
		CTask task = GetTaskAtIndex(nMasterIndex);
		if (task == null) return;
		PromoteMaster( task );
	}
	
	/**
	 * Every following sibling is first moved under pMaster as a child, so rows below it keep their
	 * place in display order. Then pMaster is moved from its parent to sit right after that
	 * parent. For example, if P has children A, B and C, promoting B makes C a child of B and
	 * places B after P, while A stays under P. Real masters then re-level the placeholder below
	 * them.
	 */
	void PromoteMaster( CMaster pMaster ) {
		CMaster pParent, pNextMaster, pNextSibling;
	    int nForkType;
	    if (pMaster == null) return;
	    if (!CanPromoteMaster( pMaster )) return;
	
	    pNextMaster = null;
	    pNextSibling = null;
	    nForkType = GetForkType( pMaster );
	    pParent = pMaster.GetParent( );
	    if (pParent == null) return;
	
	    pNextSibling = pMaster.GetNextSibling( nForkType, true );
	    while (pNextSibling != null)
	    {
	      pParent.Remove( pNextSibling, nForkType );
	      pMaster.AddTail( pNextSibling, nForkType );
	      pNextSibling = pMaster.GetNextSibling( nForkType, true );
	    }
	    pParent.Remove( pMaster, nForkType ); // remove task element
	    pNextMaster = InsertAfter( pParent, pMaster ); // insert task element
	    if (!pMaster.GetIsPlaceHolder( ))
	      SetNextDispListMasterLevel( pMaster );
	    return;
	}
	
	void DemoteSelection( )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		DemoteMasterList( pMasters );
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}

	
	/**
	 * Demotes in list order and records the real row above the first master that actually moved.
	 * If that row is a task-type master with an incoming link of kind 1, its linked start date is
	 * recalculated.
	 */
	void DemoteMasterList( Vector pMasterList )
	{
		CMaster pMaster = null;
	    CMaster pTask = null;
	    CMaster pFirstChangedTask = null;
	    int nIndex = 0;
	    if (pMasterList == null) return;
	    if (pMasterList.isEmpty()) return;
	    pTask = null;
	    pFirstChangedTask = null;
	    nIndex = 0;
		int nListSize = pMasterList.size();
		pMaster = (CMaster)pMasterList.elementAt(0);
	    if (pMaster == null) return;
	    int nForkType = GetForkType( pMaster );
		for (nIndex = 0; nIndex < nListSize; nIndex++)
		{
			pMaster = (CMaster)pMasterList.elementAt(nIndex);
	        if (pMaster == null) continue;
	        if (DemoteMaster( pMaster ) && (pFirstChangedTask == null))
	          pFirstChangedTask = GetPrevDispListTask( pMaster, false );
	
		}
	    if ((pFirstChangedTask != null) && (pFirstChangedTask.GetMasterType( ) == 4))
	    {
	      CTask pChangedTask = (CTask)pFirstChangedTask;
	      if (pChangedTask.HasLinkIn( 1 ))
	        pChangedTask.SetLinkedStartDate( );
	    }
	}

	
	/**
	 * Allowed unconditionally while data is initializing. A master needs a row above it,
	 * placeholders counted, and a previous sibling to become its new parent. A placeholder also
	 * needs a neighbour-based level deeper than its own. The move is refused when the previous
	 * sibling or the row above is a placeholder.
	 */
	boolean CanDemoteMaster( CMaster pMaster ){
		CMaster pNewParent = null;
		CMaster pNewSibling = null;
		boolean bAtTop = false;
		int nForkType;
		if (Scheduler.bInitializingData) return(true);
		if (pMaster == null) return(false);
		pNewParent = null;
		pNewSibling = null;
		pNewParent = GetPrevDispListTask( pMaster, true );
		boolean placeholder = true;
		nForkType = GetForkType( pMaster );
		bAtTop = (pNewParent == null);
		if (bAtTop) return(false);
		pNewSibling = pMaster.GetPrevSibling( nForkType, placeholder );
		if (pNewSibling == null) return(false);
		if (pMaster.GetIsPlaceHolder( ))
		{
			int nPlaceHolderLevel = GetPlaceHolderLevel( pMaster );
			long nMasterLevel = pMaster.GetLevel( );
			if (nPlaceHolderLevel <= nMasterLevel) return(false);
		}
		if (pNewSibling.GetIsPlaceHolder( )) return(false);
		if (pNewParent.GetIsPlaceHolder( )) return(false);
		return(true);
	}
	
	void DemoteMaster( int nMasterIndex ) {
		CTask task = GetTaskAtIndex(nMasterIndex);
		if (task == null) return;
		DemoteMaster( task );
	}
	
	/**
	 * Makes pMaster the last child of its previous sibling; for example, with siblings A and B,
	 * demoting B puts it at the end of A's children. Returns true only when the move happened,
	 * which DemoteMasterList relies on.
	 */
	boolean DemoteMaster( CMaster pMaster ) {
		CMaster pPrevSibling = null;
		CMaster pParent = null;
		int nForkType;
		if (pMaster == null) return(false);
		if (!CanDemoteMaster( pMaster )) return(false);
		pPrevSibling = null;
		pParent = null;
		nForkType = GetForkType( pMaster );
		boolean placeholder = true;
		pPrevSibling = pMaster.GetPrevSibling( nForkType, placeholder );
		if (pPrevSibling == null) return(false);
		if (pPrevSibling.GetMasterType( ) == 1) return(false);
		pParent = pMaster.GetParent( );
		if (pParent == null) return(false);
		pParent.Remove( pMaster, nForkType ); // remove task element
		pPrevSibling.AddTail( pMaster, nForkType ); // insert task element
		if (!pMaster.GetIsPlaceHolder( ))
			SetNextDispListMasterLevel( pMaster );
		return(true);
	}

	
	/**
	 * Linking needs at least two selected tasks, so a single selection does nothing.
	 */
	void LinkSelection( )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		if (pMasters.size() < 2)
			return;
		LinkMasterList( pMasters );
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}

	
	/**
	 * Chains the non-placeholder entries pairwise in list order, so A, a placeholder, B and C ask
	 * for A to B and B to C. The previous task advances after a new link, after a summary task, or
	 * when the pair is already linked. If the pair cannot be linked and none of these applies, the
	 * previous task stays, so the next entry is tried against it. For example, when B is in A's
	 * clan, C is tried against A.
	 */
	void LinkMasterList( Vector pMasterList )
	{
		if (pMasterList == null) return;
		CTask pPrevTask = null;
		CTask pThisTask = null;
		CMaster pMaster = null;
		int nIndex = 0;
		int nLast = 0;
		int nValidIndex;
	    nLast = pMasterList.size();
	    pPrevTask = null;
	    nIndex = 0;
	    nValidIndex = FindNextNonPlaceholderIndex( pMasterList, nIndex );
	    if (nValidIndex == -1) return;
	    pMaster = (CMaster)pMasterList.elementAt(nValidIndex);
	    pPrevTask = (CTask)pMaster;
	    nIndex = nValidIndex+1;
	    while (nIndex < nLast)
	    {
	      nValidIndex = FindNextNonPlaceholderIndex( pMasterList, nIndex );
	      if (nValidIndex == -1) break;
	      pMaster = (CMaster)pMasterList.elementAt(nValidIndex);
	      nIndex = nValidIndex+1;
	      pThisTask = (CTask)pMaster;
	      if ((pPrevTask == null) || (pThisTask == null))
	        continue;
	      if (CanLinkTasks( pPrevTask, pThisTask ))
	        if (pPrevTask.IsLinkedTo( pThisTask ))
	        {
	        }
	        else{
	          pPrevTask.LinkTask( pThisTask );
	          pPrevTask = pThisTask;
	          continue;
	        }
	      if (pPrevTask.GetTaskType( ) == TT.SUMMARY_TASK)
	{
	        pPrevTask = pThisTask;
	        continue;
	      }
	      if (pPrevTask.IsLinkedTo( pThisTask ))
	      {
	        pPrevTask = pThisTask;
	        continue;
	      }
	    }
	}
	
	/**
	 * Unlinking needs at least two selected tasks.
	 */
	void UnlinkSelection( )
	{
		Vector pMasters = new Vector();
		GetAllSelectedMasters( pMasters );
		if (pMasters.size() < 2)
			return;
		UnlinkMasterList( pMasters );
		CColumnMgr mgr = m_AppParent.GetColumnMgr();
		mgr.SetRedrawScale();
		mgr.RedrawAllCallbackItems();
	}
	
	/**
	 * Compares every real entry with every later real entry, so A, B, C checks A–B, A–C and B–C.
	 * Linked pairs outside each other's clan are unlinked, and the later task's start date is
	 * recomputed because its predecessor is gone.
	 */
	void UnlinkMasterList( Vector pMasterList )
	{
		if (pMasterList == null) return;
		CTask pPrevTask = null;
		CTask pThisTask = null;
		int nIndex = 0;
		CMaster pMaster;
		int nLastIndex = pMasterList.size();
		int nValidIndex;
		int nFromIndex = 0;
	    nFromIndex = 0;
	    while (nFromIndex < nLastIndex)
	    {
	      nValidIndex = FindNextNonPlaceholderIndex( pMasterList, nFromIndex );
	      if (nValidIndex == -1) break;
	      pMaster = (CMaster)pMasterList.elementAt(nValidIndex);
	      nIndex = nValidIndex+1;
	      pPrevTask = (CTask)pMaster;
	      nFromIndex = nValidIndex+1;
	      while (nIndex < nLastIndex)
	      {
	    	  if(pPrevTask == null) break;
	        nValidIndex = FindNextNonPlaceholderIndex( pMasterList, nIndex );
	        if (nValidIndex == -1) break;
	        pMaster = (CMaster)pMasterList.elementAt(nValidIndex);
	        nIndex = nValidIndex+1;
	        pThisTask = (CTask)pMaster;
	        if (pThisTask == null) continue;
	        if (pPrevTask == null) continue;
	        if (!pPrevTask.InClan( pThisTask, MT.TASK ))
	          if (pPrevTask.IsLinkedTo( pThisTask ))
	          {
	            pPrevTask.UnlinkTask( pThisTask );
				pThisTask.SetLinkedStartDate();
	          }
	      }
	    }
	}

	
	/**
	 * Gives the first entry at or after the start index that is neither null nor a placeholder, or
	 * -1; negative starts count from 0.
	 */
	int FindNextNonPlaceholderIndex( Vector pMasterList, int nStartIndex ) {
		CMaster pMaster = null;
		if (pMasterList == null) return(-1);
		int nValidIndex = -1;
		int nLastIndex = pMasterList.size();
		int nIndex = Math.max(0,nStartIndex);
		if (nIndex >= nLastIndex) return(nValidIndex);
	    pMaster = null;
	    for (int i=nIndex; i<nLastIndex; i++) {
	    	pMaster = (CMaster)pMasterList.elementAt(i);
	    	if (pMaster == null) continue;
			if (!pMaster.GetIsPlaceHolder( ))
	      {
	        nValidIndex = i;
	        break;
	      }
	    }
	    return(nValidIndex);
	}

	
	/**
	 * Linking requires two different tasks outside each other's clan, where A's ID
	 * is strictly less than B's. Equal IDs are refused.
	 */
	boolean CanLinkTasks( CTask pTaskA, CTask pTaskB )
	{
		if (pTaskA == null) return(false);
	    if (pTaskB == null) return(false);
	    // Link order is judged by the MSTR_ID data field, not by GetID.
	    long lIdA = pTaskA.GetIntData( MDC.MSTR_ID );
	    long lIdB = pTaskB.GetIntData( MDC.MSTR_ID );
	    if (pTaskA == pTaskB) return(false);
	    if (pTaskA.InClan( pTaskB, MT.TASK )) return(false);
	    if (lIdA >= lIdB) return(false);
	    return(true);
	}
	
	/**
	 * Each task-type entry gets the whole list through RemoveAllForeignLinks, which
	 * RemoveMasterList runs before detaching the masters.
	 */
	void IsolateMasterList( Vector pMasterList )
	{
		if (pMasterList == null) return;
		if (pMasterList.size() == 0) return;
	    CTask pTask = null;
	    CMaster pMaster;
	    pTask = null;
	    int nSize = pMasterList.size();
	    for (int i=0; i<nSize; i++)
	    {
	      pMaster = (CMaster)pMasterList.elementAt(i);
	      if (pMaster == null)
	        continue;
	      if (pMaster.GetMasterType( ) == 4)
	      {
	        pTask = (CTask) pMaster;
	        pTask.RemoveAllForeignLinks( pMasterList );
	      }
	    }
	}

	
	/**
	 * Clears pClanList and adds each master along with its clan through AddToClanList. A master
	 * already added as part of an earlier clan is skipped, so selecting a parent and then its
	 * child does not add the child twice.
	 */
	void MasterListToClanList( Vector pMasterList, Vector pClanList )
	{
		pClanList.removeAllElements();
		int nForkType;
		int nIndex = 0;
		CMaster pMaster;
		int nListSize = pMasterList.size();
	    if (nListSize == 0) return;
	    pMaster = (CMaster)pMasterList.elementAt(0);
	    nForkType = GetForkType( pMaster );
		for (nIndex = 0; nIndex < nListSize; nIndex++)
		{
			pMaster = (CMaster)pMasterList.elementAt(nIndex);
	        if (pClanList.indexOf(pMaster) < 0)
	        {
	          pClanList.addElement(pMaster);
	          pMaster.AddToClanList( nForkType, pClanList );
	        }
		}
	}
	
	/**
	 * Expands the list to whole clans, strips their links and remembers the row above the first
	 * one. Each clan root is detached from its parent, stepping by clan size so descendants go
	 * with their root. Every clan member is then removed from the display list and rows are
	 * renumbered from the remembered row, or from the top when there is none.
	 */
	void RemoveMasterList( Vector pMasterList )
	{
		Vector pClanList = new Vector();
		int nListSize = 0;
		CMaster pMaster= null;
		CTask pPreviousTask = null;
		int nForkType;
		CMaster pParent = null;
		MasterListToClanList( pMasterList, pClanList );
		nListSize = pClanList.size();
		if (nListSize == 0) return;
		IsolateMasterList( pClanList );
		pMaster = (CMaster)pClanList.elementAt(0);
		nForkType = GetForkType( pMaster );
		pPreviousTask = GetPrevDispListTask( pMaster, true );
		int i = 0;
		while ( i < nListSize)
		{
			pMaster = (CMaster)pClanList.elementAt(i);
	        if (pMaster == null) continue;
	        pParent = pMaster.GetParent( );
	        pParent.Remove( pMaster, nForkType ); // remove task element
			i += pMaster.ClanSize(nForkType,false);
		}
	    int nIndex = 0;
	    int nMasterIndex = 0;
		for (nIndex = 0; nIndex < nListSize; nIndex++)
		{
			pMaster = (CMaster)pClanList.elementAt(nIndex);
	        if (pMaster == null) continue;
	        nMasterIndex = m_DisplayableList.indexOf(pMaster);
	        if (nMasterIndex >= 0) {
	        	m_DisplayableList.removeElementAt(nMasterIndex);
	        }
		}
	
	    if (pPreviousTask != null)
	      AdjustIDs( pPreviousTask );
	    else
	      AdjustIDs( );
	}

	
	/**
	 * Number of rows a collapse would hide: the clan size counted with ClanSize(..., true), minus
	 * the master itself; a clan of 5 gives 4.
	 */
	int PreCollapseMaster( CMaster pMaster)
	{
		int nCollapseSize = 0;
		int nForkType = GetForkType( pMaster );
		nCollapseSize = pMaster.ClanSize( nForkType, true );
		return(nCollapseSize - 1);
	}
	
	/**
	 * An already collapsed master gives 0. Otherwise the hidden count is taken before collapsing,
	 * then the display list is rebuilt.
	 */
	int CollapseMaster( CMaster pMaster)
	{
		int nRemovedSize = 0;
		int nForkType = 0;
		nForkType = GetForkType( pMaster );
		if (pMaster.IsTaskCollapsed( )) return(nRemovedSize);
		nRemovedSize = pMaster.ClanSize( nForkType, true ) - 1;
		pMaster.Collapse( nForkType );
		GenerateDispList( );
		return(nRemovedSize);
	}
	
	/**
	 * The expanded count is measured as display list growth, so it reflects the rows actually
	 * shown after GenerateDispList.
	 */
	int ExpandMaster( CMaster pMaster)
	{
		int nExpandedSize = 0;
	    if (pMaster == null) return(nExpandedSize);
		int nForkType = GetForkType( pMaster );
		if (!pMaster.IsTaskCollapsed( )) return(nExpandedSize);
		int nPreCount = m_DisplayableList.size();
		pMaster.Expand( nForkType );
		GenerateDispList( );
		int nPostCount = m_DisplayableList.size();
		nExpandedSize = nPostCount - nPreCount;
		return(nExpandedSize);
	}

	
	boolean AreTasksLinked( CTask pTaskA, CTask pTaskB )
	{
		if (pTaskA == null) return(false);
		if (pTaskB == null) return(false);
		return(pTaskA.IsLinkedTo( pTaskB ));
	}
	
	/**
	 * Goes through LinkMasterList, so CanLinkTasks and the already-linked test still apply.
	 */
	void LinkTasks( CTask pTaskA, CTask pTaskB )
	{
		if (pTaskA == null) return;
		if (pTaskB == null) return;

		Vector pTaskList = new Vector();

		pTaskList.addElement(pTaskA);
		pTaskList.addElement(pTaskB);

		LinkMasterList( pTaskList );
		return;
	}
	
	void UnlinkTasks( CTask pTaskA, CTask pTaskB )
	{
		if (pTaskA == null) return;
		if (pTaskB == null) return;
		Vector pTaskList = new Vector();
		pTaskList.addElement(pTaskA);
		pTaskList.addElement(pTaskB);

		UnlinkMasterList( pTaskList );
	}
	
	/**
	 * Both indexes must be rows on the display list holding MT.TASK masters that CanLinkTasks
	 * accepts; returns true once the link is requested.
	 */
	boolean LinkTasks( int nIndexA, int nIndexB )
	{
		if (nIndexA < 0) return(false);
	    if (nIndexA >= m_DisplayableList.size()) return(false);
	    if (nIndexB < 0) return(false);
	    if (nIndexB >= m_DisplayableList.size()) return(false);
		CMaster a = (CMaster)m_DisplayableList.elementAt(nIndexA);
		CMaster b = (CMaster)m_DisplayableList.elementAt(nIndexB);
	    CTask pTaskA = null;
	    CTask pTaskB = null;
	    if ((a != null) && (a.GetMasterType() == MT.TASK)) pTaskA = (CTask)a;
	    if ((b != null) && (b.GetMasterType() == MT.TASK)) pTaskB = (CTask)b;
	    if ((pTaskA == null) || (pTaskB == null)) return(false);
	    if (!CanLinkTasks( pTaskA, pTaskB )) return(false);
	    LinkTasks( pTaskA, pTaskB );
	    return(true);
	}
	
	/**
	 * "Before X" becomes "after the row above X", placeholders counted. When X is on row 0 or is
	 * null, the anchor is null and the list goes to the top.
	 */
	int InsertMasterListBefore( CMaster pBeforeMaster, Vector pMasterList, boolean bNativeInsert )
	{
		if (pMasterList == null) return(0);
		int nInsertSize = 0;
		if (pBeforeMaster == null)
			return(InsertMasterListAfter( pBeforeMaster, pMasterList, bNativeInsert ));
		CMaster pPrevDispListTask = null;
		boolean placeholder = true;
		pPrevDispListTask = GetPrevDispListTask( pBeforeMaster, placeholder );
		nInsertSize = InsertMasterListAfter( pPrevDispListTask, pMasterList, bNativeInsert );
		return(nInsertSize);
	}
	
	/**
	 * When the row after pAfterMaster is deeper, pAfterMaster already shows children, so the new
	 * masters become its first children. For example, after A at level 1 followed by a level-2
	 * row, they go under A with no previous sibling. Otherwise they become siblings under
	 * pAfterMaster's parent, one level higher when pAfterMaster is a placeholder below a parent
	 * other than this. A null anchor puts them at the top of this master.
	 */
	int InsertMasterListAfter( CMaster pAfterMaster, Vector pMasterList, boolean bNativeInsert )
	{
		if (pMasterList == null) return(0);
		CMaster pPrevMaster = pAfterMaster;
		CMaster pParent = null;
		CMaster pNextDispListMaster = null;
		long nMasterLevel = 0;
		long nNextMasterLevel = 0;
		int nListSize = 0;
		
		int nIndex = 0;
		Vector pParentList = new Vector();
		Vector pPreviousList = new Vector();
		Vector pClanList = new Vector();
		boolean bTopLevel = false;
	    // Null entries become new tasks first; the clan loop below advances only on non-null
	    // entries.
	    ConvertNullMasters( pMasterList );
		if (pPrevMaster != null)
		{
			pNextDispListMaster = GetNextDispListMaster( pAfterMaster, true );
			nMasterLevel = pAfterMaster.GetLevel( );
			nNextMasterLevel = 0;
			if (pNextDispListMaster != null)
				nNextMasterLevel = pNextDispListMaster.GetLevel( );
		
			bTopLevel = (nNextMasterLevel > nMasterLevel);
			if (bTopLevel)
			{
				pParent = pAfterMaster;
				pPrevMaster = null;
			}
			else
			{
				pParent = pAfterMaster.GetParent( );
				if ((pParent != null) &&
					(pParent != this) &&
					(pAfterMaster.GetIsPlaceHolder( )))
					pParent = pParent.GetParent( );
			}
		}
		else
			pParent = this;
		if (pParent == null) return(0);
		Vector pTopLevelMasterList = null;
		int nForkType = GetModeType();
		nListSize = pMasterList.size();
		nIndex = 0;
		CMaster pMaster;
		// Records one parent and one previous entry per clan root, stepping by clan size. Each
		// root becomes the previous master of the next, so the clans keep their list order.
		while (nIndex < nListSize)
		{
			pMaster = (CMaster)pMasterList.elementAt( nIndex );
			if (pMaster != null)
			{
				pClanList.addElement(pMaster);
				pParentList.addElement(pParent);
				pPreviousList.addElement(pPrevMaster);
				pPrevMaster = pMaster;
				nIndex += pMaster.ClanSize( nForkType, false );
			}
		}
		return(InsertMasterList( pMasterList, pPreviousList, pParentList, bNativeInsert ));
	}
	
	/**
	 * Inserts each clan root into the tree after its recorded previous master. The display anchor
	 * is then chosen as the visible parent of the last row in the first previous master's clan, or
	 * the parent itself when there is no previous master and the parent is not this. Otherwise it
	 * stays null, meaning the top. Returns the number of display rows added and re-levels the
	 * placeholder after the last inserted master.
	 */
	int InsertMasterList( Vector pMasterList, Vector pPreviousList, Vector pParentList, boolean bNativeInsert )
	{
		if ((pMasterList == null) || (pPreviousList == null) || (pParentList == null)) return(0);
		int nForkType = GetModeType();
		CMaster pMaster = null;
		CMaster pParent = null;
		CMaster pInsertAt = null;
		CMaster pPreviousMaster = null;
		CMaster pLastMaster = null;
		int nIndex = 0;
		int nClanIndex = 0;
		int nSize = pMasterList.size();
		if (nSize == 0) return(0);
		ConvertNullMasters( pMasterList );
		nIndex = 0;
		// parent and previous lists hold one entry per inserted clan
		while (nIndex < nSize)
		{
			pMaster = (CMaster)pMasterList.elementAt( nIndex );
			pMaster.GetMasterType( );
			pParent = (CMaster)pParentList.elementAt( nClanIndex );
			pPreviousMaster = (CMaster)pPreviousList.elementAt( nClanIndex );
			pParent.InsertAfter( pPreviousMaster, pMaster, nForkType );
			nIndex += pMaster.ClanSize( nForkType, false );
			nClanIndex++;
		}
		pParent = (CMaster)pParentList.elementAt( 0 );
		pPreviousMaster = (CMaster)pPreviousList.elementAt( 0 );
		if (pPreviousMaster != null)
			pInsertAt = GetVisibleParent( GetLastInClan( pPreviousMaster, true ) );
		else if (pParent != this)
			pInsertAt = pParent;
		int nPreCount = m_DisplayableList.size();
		InsertDispListMaster( pInsertAt, pMasterList );
		int nInserted = m_DisplayableList.size() - nPreCount;
		pLastMaster = (CMaster)pMasterList.elementAt( pMasterList.size() - 1 );
		if ((pLastMaster != null) && (pLastMaster.GetMasterType( ) != 1))
			SetNextDispListMasterLevel( pLastMaster );
		return(nInserted);
	}
	
	
	/**
	 * A null anchor prepends the first master, which then acts as the anchor. The rest are
	 * inserted after the anchor row in order. For a collapsed master the index skips its clan
	 * entries in pMasterList, since those rows stay hidden. Rows are renumbered from the anchor;
	 * when the anchor is not on the list, nothing after the first step is inserted.
	 */
	void InsertDispListMaster( CMaster pPreviousMaster, Vector pMasterList )
	{
		CMaster pMaster;
		int nForkType = GetModeType( );
	    int nListCount = m_DisplayableList.size();
		int nIndex = 0;
		int nMasterListCount = pMasterList.size();
		if ((pPreviousMaster == null) && (nMasterListCount != 0)) {
	      pMaster = (CMaster)pMasterList.elementAt(0);
	      PrependDispList( pMaster );
			if (pMaster.IsTaskCollapsed())
				nIndex += pMaster.ClanSize(nForkType,false);
			else nIndex++;
	      pPreviousMaster = pMaster;
	    }
		for (int nListIndex = 0; nListIndex < nListCount; nListIndex++) {
			if (m_DisplayableList.elementAt(nListIndex) == pPreviousMaster) {
				while (nIndex < nMasterListCount) {
					pMaster = (CMaster)pMasterList.elementAt(nIndex);
					nListIndex++;
					m_DisplayableList.insertElementAt(pMaster, nListIndex);
					if (pMaster.IsTaskCollapsed())
						nIndex += pMaster.ClanSize(nForkType,false);
					else nIndex++;
				}
				AdjustIDs(pPreviousMaster);
				return;
			}
		}
	}
	
	/**
	 * Replaces each null entry in place with a new task, using one shared name buffer.
	 */
	void ConvertNullMasters( Vector pMasterList )
	{
		if (pMasterList == null) return;
	    CTask pTask = null;
	    StringBuffer csName = new StringBuffer("");
	    int nSize = pMasterList.size();
	    for (int i=0; i<nSize; i++) {
	      if ((CMaster)pMasterList.elementAt(i) == null)
	      {
	        pTask = NewTask( csName );
	        pMasterList.setElementAt(pTask,i);
	      }
	    }
	}
	
	/**
	 * Both helpers below look up the fork type first so the CMaster call walks the right
	 * hierarchy.
	 */
	CMaster GetVisibleParent( CMaster pMaster )
	{
		if (pMaster == null) return(null);
		int nForkType = GetForkType( pMaster );
		return(pMaster.GetVisibleParent( nForkType ));
	}
	
	CMaster GetLastInClan( CMaster pAnchorMaster, boolean bSkipPlaceHolders )
	{
		if (pAnchorMaster == null) return(null);
		int nForkType = GetForkType( pAnchorMaster );
		return(pAnchorMaster.GetLastInClan( nForkType, bSkipPlaceHolders ));
	}
	// results are written into the given dates
	void GetProjectStartEnd(Date dtStart, Date dtEnd)
	{
		// Scans m_TaskList rather than the display list and skips placeholders. The first real
		// task seeds both dates, and later tasks can only widen them. When there is no real task
		// the dates are left as given.
		if (dtStart == null) return;
		if (dtEnd == null) return;
	    boolean bFirst = false;
	    CTask rTask = null;
		int nIndex = 0;
		int nListSize = m_TaskList.size();
	    bFirst = false;
	    rTask = null;
		for (nIndex = 0; nIndex < nListSize; nIndex++)
		{
			rTask = (CTask)m_TaskList.elementAt(nIndex);
	        if (rTask == null) continue;
	        if (rTask.GetIsPlaceHolder( )) continue;
	        if (!bFirst)
	        {
	          dtStart.setTime(rTask.GetSchedStartDate().getTime());
	          dtEnd.setTime(rTask.GetSchedEndDate().getTime());
	          bFirst = true;
	        }
	        long lStart = rTask.GetSchedStartDate( ).getTime();
	        if (lStart < dtStart.getTime())
	          dtStart.setTime(lStart);
	        long lEnd = rTask.GetSchedEndDate( ).getTime();
	        if (lEnd > dtEnd.getTime())
	          dtEnd.setTime(lEnd);
		}
	}
	
	/**
	 * Returns three vectors: titles, names and durations, the last two filled by
	 * AddTasksToDurationChart. It gives null unless more than one duration entry results.
	 */
	Vector CreateDurationChart( ) {
		Vector vnames = new Vector();
		Vector pTitles = new Vector();
		Vector pTaskNames = new Vector();
		Vector pDuration = new Vector();
		pTitles.addElement(new String(m_AppParent.GetPRStr("d")));
		vnames.addElement(pTitles);
		vnames.addElement(pTaskNames);
		vnames.addElement(pDuration);
		AddTasksToDurationChart( pTaskNames, pDuration );
		if (pDuration.size() > 1)
			return(vnames);
		else
		{
			vnames = null;
			return(null);
		}
	}
	
	/**
	 * Builds one row per working day from the project start to the day after its end. A filler
	 * name and a header duration sit at index 0, so real data starts at index 1. Each day's hours
	 * come from GetTotalTaskWorkTime over that day and the next. For example, a project running
	 * Monday to Wednesday on working days adds 3 rows, giving 4 entries, which is over 2, so it is
	 * returned. One working day gives null.
	 */
	Vector CreateResAllocChart( ) {
		Vector pvnames = new Vector();
		Vector pTitles = new Vector();
		Vector pTaskNames = new Vector();
		Vector pDuration = new Vector();
		CTextFmt fmt = new CTextFmt(m_AppParent);
		StringBuffer strTime = new StringBuffer();
		pTitles.addElement(new String(m_AppParent.GetPRStr("e")));
		pvnames.addElement(pTitles);
		pvnames.addElement(pTaskNames);
		pvnames.addElement(pDuration);
		pTaskNames.addElement(new String("filler"));
		pDuration.addElement(new String(m_AppParent.GetPRStr("N")));
		fmt.SetTimePattern("MMM");
		Date dtMinHours = new Date();
		Date dtMaxHours = new Date();
		GetProjectStartEnd( dtMinHours, dtMaxHours );
		if ( dtMinHours == dtMaxHours ) {
			return(pvnames);
		}
		// Step of one day used both to walk the range and to make the end bound exclusive.
		CTimeSpan spDay = new CTimeSpan(1,0,0,0);
		Date dtDay = CWorkCalendar.StripPartialDays( dtMinHours );
		Date dtEndTime = spDay.AddToDate(CWorkCalendar.StripPartialDays( dtMaxHours ));
		Date dtStartTime = new Date(dtDay.getTime());
		Date dtEndDay = spDay.AddToDate(dtStartTime);
		while (dtStartTime.before(dtEndTime))
		{
			if (!m_AppParent.isWorkingDate( dtStartTime )) // skip non working days
			{
				dtStartTime = dtEndDay;
				dtEndDay = spDay.AddToDate(dtStartTime);
				continue;
			}
			double dHours = GetTotalTaskWorkTime( dtStartTime, dtEndDay );
			fmt.Format( dtStartTime, strTime );
			pTaskNames.addElement(new String(strTime));
			pDuration.addElement(String.valueOf(dHours));
			dtStartTime = dtEndDay;		    
			dtEndDay = spDay.AddToDate(dtStartTime);
		}
		if (pDuration.size() > 2)
			return(pvnames);
		else
		{
			pvnames = null;
			return(null);
		}
	}
		
	/**
	 * Gives null when no task has changed. Otherwise the first row is a header of column names,
	 * followed by one row per changed task with a fixed operation code and an empty category. The
	 * static change list is emptied afterwards, so each change is reported once.
	 */
	Vector CreateOrganizerTaskVector( ) {

	CTask pTask = null;
	
	int nSize = 0;
	Vector pVarArray;
	
	if (m_ChangedTasks.size() == 0)
		return(null);
	nSize = m_ChangedTasks.size();
	pVarArray = new Vector();
	  
	Vector pVStr = new Vector();
	pVarArray.addElement(pVStr);
	CGlobals.AddStringToVector( pVStr, "name" );
	CGlobals.AddStringToVector( pVStr, "UID" );
	CGlobals.AddStringToVector( pVStr, "operation" );
	CGlobals.AddStringToVector( pVStr, "start date" );
	CGlobals.AddStringToVector( pVStr, "end date" );
	CGlobals.AddStringToVector( pVStr, "percent" );
	CGlobals.AddStringToVector( pVStr, "category" );
	  
	for (int i=0; i<nSize; i++) {
		
		pTask = (CTask)m_ChangedTasks.elementAt(i);
		
		if (pTask == null)
			continue;
	
		// create array of variant strings
		Vector pVStr2 = new Vector();
		pVarArray.addElement(pVStr2);
	
		CGlobals.AddStringToVector( pVStr2, pTask.GetName( ).toString() );
		CGlobals.AddLongToVector( pVStr2, pTask.GetUniqueID( ) );
		CGlobals.AddIntToVector( pVStr2, 200 );
		CGlobals.AddDateToVector( pVStr2, pTask.GetSchedStartDate( ) );
		CGlobals.AddDateToVector( pVStr2, pTask.GetSchedEndDate( ) );
		CGlobals.AddDoubleToVector( pVStr2, pTask.GetFloatData( MDC.PERCENT_COMPLETE ) );
		CGlobals.AddStringToVector( pVStr2, "" );
	}
	
	m_ChangedTasks.removeAllElements();
	return(pVarArray);
	}
	
		
	/**
	 * Puts new empty Vectors in the inherited task and resource lists and clears the display list,
	 * which is the same Vector as m_TaskDispList.
	 */
	void RemoveAllTasks( ) {
		m_ResourceList = new Vector();// delete above,add new
		m_TaskList = new Vector();// delete above,add new
		m_DisplayableList.removeAllElements();
	}
	
	/**
	 * Leaves the sheet with only the standard number of new blank rows.
	 */
	void ClearAllTasks( ) {
		RemoveAllTasks();
		AddRemainingTasks();
	}
	
	/**
	 * Adds rows until the configured count is reached, measured against the current display list
	 * size. For example, 70 configured and 0 displayed adds 70, and a list already longer than the
	 * count adds none. The display list is then rebuilt.
	 */
	void AddRemainingTasks( ) {
		int nSize = m_DisplayableList.size();
	    int nRows = (m_AppParent.IsStandAlone()) ? m_nNumStandAloneRows : m_nNumRows;
	    int nNumMore = nRows - nSize;
	    for (int nRow=0; nRow < nNumMore; nRow++) {
	      AddTailSimple( );
	    }
	    GenerateDispList( );
	}
	
	void AddMasters(int nNumber)
	{
	    for (int nRow=0; nRow < nNumber; nRow++){
	      AddTailSimple( );
	    }
	    GenerateDispList( );
	}
	
	/**
	 * Placeholders are ignored, and a task already in the list, compared by reference, is not
	 * added again.
	 */
	static void AddChangedTask( CTask pTask ) {
		CTask pScopeTask = null;
		if (pTask.GetIsPlaceHolder())
			return;
		int nSize = m_ChangedTasks.size();
		for (int i=0; i<nSize; i++) {
			pScopeTask = (CTask)m_ChangedTasks.elementAt(i);
	        if ( pScopeTask == pTask ) {
	        	return;
	        }
		}
	    m_ChangedTasks.addElement(pTask);
	}
	
	/**
	 * Passes m_ChangedTasks to GetAllTasks with placeholders excluded, so it receives the real
	 * tasks.
	 */
	void CopyTaskList( )
	{
		boolean bPlaceholders = false;
		GetAllTasks( m_ChangedTasks, bPlaceholders );
	}
	///////////////////////////////////////////////////////////////////////////
	/////               DEBUGGING
	///////////////////////////////////////////////////////////////////////////
	void DumpAllTaskLinks( )
	{
		// Prints the links of every real task in m_TaskList to standard output.
		CTask pTask;
		System.out.println("Dumping all links:");
		int nListSize = m_TaskList.size();
		for (int i = 0; i < nListSize; i++)
		{
	      pTask = (CTask)m_TaskList.elementAt(i);
	      if (pTask == null) continue;
	      if (pTask.GetIsPlaceHolder()) continue;
	      pTask.DumpAllLinks( );
	    }
	}

}
