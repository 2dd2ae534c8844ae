package lotus.scheduler;

import java.io.DataOutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

/**
 * Base class for the legos: tasks and resources. has the basic functionality of 
 * setting/retrieving column data, etc.
 */
class CMaster 
extends CDataSink {

    Scheduler m_AppParent;
    CMaster m_Parent;
    StringBuffer m_sName = new StringBuffer();
    static int DefaultHeight = 16;
    protected Vector m_ResourceList = new Vector();
    protected Vector m_TaskList = new Vector();
    protected Vector m_IntArray = new Vector();
    protected Vector m_TimeArray = new Vector();
    protected Vector m_TextArray = new Vector();
    protected Vector m_FloatArray = new Vector();
    protected Vector m_TSpanArray = new Vector();
    protected int m_iHeight = CMaster.DefaultHeight;
    protected boolean m_bTaskCollapsed = false;
    protected boolean m_bPlaceHolder = true;
    static long IDOffset;

    int GetHeight()             { return m_iHeight; }
    boolean IsTaskCollapsed()   { return m_bTaskCollapsed; }
    boolean GetIsPlaceHolder()  { return m_bPlaceHolder; }
    
    int GetMasterType()    { return MT.MASTER; }
    
    Scheduler GetAppParent()                       { return m_AppParent; }
    void SetAppParent(Scheduler pAppParent)        { m_AppParent = pAppParent; }
    
    CMaster GetParent()                              { return m_Parent; }
    
    Vector GetTaskList()                           { return m_TaskList; }
    Vector GetRsrcList()                           { return m_ResourceList; }
    
    void SetIsPlaceHolder(boolean bPlaceHolder)      { m_bPlaceHolder = bPlaceHolder; }    
    
    public CMaster()
    {
    }
    
    /**
     * virtual -- actually initialize the object.
     * @param app
     */
    public void Initialize(Scheduler  app)     
    { 
        SetAppParent(app);  
        
        // number of preallocated slots per data type
        int i, count = 8; 
        
        for (i = 0; i < count; ++i)
        {
            m_IntArray.addElement(null);
        }
        
        count = 0; 
        for (i = 0; i < count; ++i)
        {
            m_TimeArray.addElement(null);
        }
        
        count = 3;
        for (i = 0; i < count; ++i)
        {
            m_TextArray.addElement(null);
        }
        
        count = 0; 
        for (i = 0; i < count; ++i)
        {
            m_FloatArray.addElement(null);
        }
        
        count = 0; 
        for (i = 0; i < count; ++i)
        {
            m_TSpanArray.addElement(null);
        }
        
        // This runs after the int slots exist, because the level is stored as int data.
        SetLevel(0L);
        
        // give this master a unique ID, so that when we serialize the
        // internal master references, we know what a datum refers to
        SetUniqueID();
    }
    
    /**
     * allocate a new item in the corresponding master data array.
     * @param iMstrConst
     */
    void NewDataField(int  iMstrConst)
    {
        // This uses the same type pairs as SetColumnData. Each call appends one empty slot, which
        // GetMasterDataItem fills on first access.
        switch(iMstrConst)
        {
            case 6:		// fall through
            case 11:			
                m_IntArray.addElement(null);						break;		
                
            case 7:	// fall through
            case 12:
                m_TimeArray.addElement(null);						break;	
                
            case 8:	// fall through
            case 13:
                m_TextArray.addElement(null);						break;		
                
            case 9:	// fall through
            case 14:
                m_FloatArray.addElement(null);						break;	
                
            case 10:	// fall through
            case 15:
                m_TSpanArray.addElement(null);						break;	
                
            default:                                                    break;				
        }
    }
    
    /**
     * virtual
     * @param pParent
     */
    void SetParent(CMaster  pParent)     
    {
        m_Parent = pParent;
        // The level becomes one deeper than the parent's, and the change cascades to children. A
        // null parent throws.
        SetLevel(pParent.GetLevel() + 1);
    }
    
    /**
     * The height of the legoSet in pixels.
     * @param iHeight
     */
    void SetHeight(int  iHeight)
    {
        m_iHeight = iHeight;
        CColumnMgr colMgr = m_AppParent.GetColumnMgr();
        // Changing the height of one master redraws every column.
        colMgr.InvalidateAllColumns(); // invalidates all columns, not just this lego
        colMgr.Repaint();
    }
    
    /**
     * virtual
     * inserts a child after a certain legoSet.
     * @param pAnchor  -- where to insert. NULL -> head of list
     * @param pChild
     * @param iHierarchyType
     */
     void InsertAfter( CMaster pAnchor, CMaster pChild, int  iHierarchyType)        
     {
        // if the anchor is null, then the child is the (new) head
        if(pChild == null)
            return;
        if(pAnchor == null)
        {
            AddHead(pChild, iHierarchyType);
            return;
        }
        Vector   pTree =  GetHierarchyList(iHierarchyType); 
        if(pTree == null)
            return;
        int nPlace = pTree.indexOf(pAnchor);
	    // An anchor that is not in the list means nothing is inserted.
	    if(nPlace == -1)
            return;
        // can be equal to the numelements in the list, because it just adds it to the 
        // very end
	    nPlace = Math.min(nPlace+1, pTree.size());
	    // nPlace + 1 is at most size, so insertElementAt never goes out of range.
	    pTree.insertElementAt(pChild, nPlace);
     }
     
     /**
     * virtual -- adds a child at the head of the list of the hierarchy code.
     * @param pchild
     * @param iHierarchyType
     */
     void AddHead( CMaster pchild, int  iHierarchyType)             
        {
        if(pchild == null)
            return;   
        Vector   pTree =  GetHierarchyList(iHierarchyType); 
        if(pTree == null)
            return; 
        pTree.insertElementAt(pchild, 0); 
    }
     
    /**
     * virtual -- adds a child at the end of the list of the hierarchy code
     * @param pchild
     * @param iHierarchyType
     */
    void AddTail( CMaster pchild, int  iHierarchyType)         
    {
        Vector   pTree =  GetHierarchyList(iHierarchyType); 
        if(pTree == null)
            return;
        // Unlike the other list methods, a null child is appended here.
        pTree.addElement(pchild); 
    }
    
    /**
     * replaces an old legoSet with a new one
     * @param pOldChild
     * @param pNewChild
     * @param iHierarchyType
     */
    void Replace( CMaster pOldChild, CMaster pNewChild, int  iHierarchyType)  
    {
        if((pOldChild == null) || (pNewChild == null))
            return;
        Vector   pTree =  GetHierarchyList(iHierarchyType); 
        if(pTree == null)
            return;
        int nPlace = pTree.indexOf(pOldChild);
        if(nPlace == -1)
            return;
        pTree.setElementAt(pNewChild, nPlace);
    }
    /**
     * removes a child from the list
     * @param pchild
     * @param iHierarchyType
     */
    void Remove( CMaster pchild, int  iHierarchyType)              
    {
        if(pchild == null)
            return;
        Vector   pTree =  GetHierarchyList(iHierarchyType); 
        if(pTree == null)
            return;
        int nPlace = pTree.indexOf(pchild);
	    if(nPlace == -1)
            return;       
	    pTree.removeElementAt(nPlace);        
    }
    
    CMaster GetPrevSibling( int  iHierarchyType, boolean  bIncludePlaceholders)   
    {
        if (m_Parent == null)
            return null;
  
        CMaster  pMaster = null;          
        // Siblings exist only in the task (4) and resource (8) lists of the parent. Other types
        // return null.
        if ((iHierarchyType == 4) || (iHierarchyType == 8))
        {
            CMaster pParent = m_Parent;
            Vector   pTree =  pParent.GetHierarchyList(iHierarchyType); 
            if(pTree == null)
                return null;
            int nPlace = pTree.indexOf(this);
	        if(nPlace == -1)
                return null;
	        // Null entries are skipped. Unless placeholders are included, a match needs the same
	        // type and must not be a placeholder.
	        --nPlace;
            // now we search for a child of the same type as us.
            	while((nPlace >= 0))
             	{
             		pMaster = (CMaster) pTree.elementAt( nPlace );   
             		if (pMaster == null)
             		{
             			// skip empty entries
             		}
             		else if (bIncludePlaceholders || ((pMaster.GetMasterType() == iHierarchyType) &&
             			     !pMaster.GetIsPlaceHolder()))
             		{
             			break;
             		}
             		// pMaster is cleared on each miss, so running off the start returns null.
             		pMaster = null;
             		--nPlace;
             	}
        }
        return pMaster;
    }
   
    
    CMaster GetNextSibling( int  iHierarchyType, boolean bIncludePlaceholders)       
    {
        if (m_Parent == null)
            return null;
  
        CMaster  pMaster = null;          
        if ((iHierarchyType == 4) || (iHierarchyType == 8))
        {
            CMaster pParent = m_Parent;
            Vector   pTree =  pParent.GetHierarchyList(iHierarchyType); 
            if(pTree == null)
                return null;
            int nPlace = pTree.indexOf(this);
	        if(nPlace == -1)
                return null;
	        ++nPlace;
            int nElements = pTree.size();
             // now we search for a child of the same type as us.
            	while((nPlace < nElements))
             	{
             		pMaster = (CMaster) pTree.elementAt( nPlace );   
             		if (pMaster == null)
             		{
             			// skip empty entries
             		}
             		else if (bIncludePlaceholders || ((pMaster.GetMasterType() == iHierarchyType) &&
             			     !pMaster.GetIsPlaceHolder()))
             		{
             			break;
             		}
             		// pMaster is cleared on each miss, so running off the end returns null.
             		pMaster = null;
             		++nPlace;
             	}  
        }
        return pMaster;
    }
    
    /**
     * returns the data item for a master data constant, creating it
     * if it doesn't exist yet.
     * @param iMstrConst
     */
    CMasterData GetMasterDataItem(int  iMstrConst)
    {
        CMasterData  pMstrDatItem = null;
        int iPureDatType = CMstrDatConst.GetPureDatType(iMstrConst);
        // A pure data type of 100 yields no item. An unknown type leaves pArray null, so the
        // result is null too.
        if (iPureDatType != 100)
        {    
                Vector pArray = null;       
                // get the index relative to the cluster type
                int iIndex = iMstrConst - CMstrDatConst.GetMstrDatOffset(iMstrConst);
                switch (iPureDatType)
                {
                	case 16:
                		pArray = m_IntArray;					break;		
                	case 17:
                   		pArray = m_TimeArray;						break;	
                   		
                	case 18:
                   		pArray = m_TextArray;						break;		
                   		
                	case 19:
                   		pArray = m_FloatArray;						break;		
                   		
                	case 20:
                   		pArray = m_TSpanArray;						break;		
                   		
                	default:                                                        break;
                }
               
                if (pArray != null)
                {
                    int  iArraySize = pArray.size();
                    // A null slot inside the current size is filled lazily. An index past the end
                    // is appended instead of stored at that index, so it only lands in the right
                    // place when iIndex equals the size.
                    if (iIndex < iArraySize)
                    {
                    	pMstrDatItem = (CMasterData) pArray.elementAt(iIndex);
                       	if (pMstrDatItem == null)
                        	{
                        	pMstrDatItem = NewMasterData(iPureDatType, iMstrConst);
                        	pArray.setElementAt(pMstrDatItem, iIndex);
                        	}
                        }
                    else
                        {
                        	pMstrDatItem = NewMasterData(iPureDatType, iMstrConst);
                        	pArray.addElement(pMstrDatItem);
                        }
                    }	 
            }
        return pMstrDatItem;
    }
    
    /**
     * iMasterType is a pure data type from 16 to 20. Any other value returns null.
     */
    CMasterData NewMasterData(int iMasterType, int iMstrConst)
    {
        CMasterData   pData = null;
        
        switch(iMasterType)
        {
            case MDT.INT:
                pData = new CIntData(0L); break;
                
            case MDT.TIME:
                // start with the current time
                Date  date = new Date();
                pData = new CTimeData(date); break;        
                
            case  MDT.TEXT:
                pData= new CTextData(); break;
                 
            case  MDT.FLOAT:
                pData = new CFloatData(0.0); break;
                 
             case MDT.TSPAN:
                pData = new CTimeSpanData(); break;
        
            default: break;
        }
   
        if(pData != null)
        {
            // The item records its constant and the application so that it can format and report
            // its own value later.
            pData.SetMstrDataConst(iMstrConst);       
            pData.SetAppParent(m_AppParent);     
        }
            
        return pData;
    }

    void ReformatText(int iMstrConst)
    {
        CMasterData pData  = GetMasterDataItem(iMstrConst);
        if(pData != null)
            pData.ReformatText();
    }
    
    long GetIntData(int iMstrConst)
    {
        long lData = 0;
        if(CMstrDatConst.IsInt(iMstrConst))
        {
            CIntData pData = (CIntData) GetMasterDataItem(iMstrConst);
            if(pData != null)
                lData = pData.GetData();
        }
        return lData;
    }

    
    /**
     * sets the value and its formatted text.
     * @param iMstrConst
     * @param lValue
     */
    void SetIntData(int iMstrConst, long lValue)
    {
        if(CMstrDatConst.IsInt(iMstrConst))
        {
            CIntData pData = (CIntData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                CTextFmt pTextFmt = pData.GetTextFmt();
                if(pTextFmt == null)
                {
                     // use our application's default.
                    pTextFmt = new CTextFmt(m_AppParent);
                }
                if(pTextFmt != null)
                {
                    StringBuffer  sFmtValue = new StringBuffer();
                    pTextFmt.Format(lValue, sFmtValue);
                    pData.SetText(sFmtValue);
        
                    pData.SetData(lValue);

                    // Every successful setter bumps the application's state identifier after
                    // storing the value. Each setter creates a default formatter when the item has
                    // none, so the null check that follows always passes.
                    m_AppParent.UpdateStateIdentifier();
                }
            }
        }
    }
    
    Date GetTimeData( int  iMstrConst)                   
    {
        Date d = null;

        if(CMstrDatConst.IsTime(iMstrConst))
        {
            CTimeData pData = (CTimeData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {            
                d = pData.GetData();
                // The caller receives a copy, so editing the returned date leaves the stored one
                // unchanged. A null stored date would throw here.
                d = new Date(d.getTime()); // must protect the internal date from modification.
            }
        }
        return d;
    }
    
    /**
     * sets the value and its formatted text, unless it is equal to the minute.
     * @param iMstrConst
     * @param pTime
     */
   
    void SetTimeData( int  iMstrConst, Date pTime)        
    {
        // The comparison runs before the type check. Dates equal to the minute change nothing, so
        // neither the text is reformatted nor the state identifier updated.
        if(CGlobals.DatesEqualToMinute(GetTimeData(iMstrConst), pTime)) 
            return;
   
        if(CMstrDatConst.IsTime(iMstrConst))
        {
            CTimeData pData = (CTimeData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                CTextFmt pTextFmt = pData.GetTextFmt();
                if(pTextFmt == null)
                {
                    // use our application's default.
                    pTextFmt = new CTextFmt(m_AppParent);
                }
                if(pTextFmt != null)
                {
                    StringBuffer  sFmtValue = new StringBuffer();
                    pTextFmt.Format(pTime, sFmtValue);
                    pData.SetText(sFmtValue);
         
                    pData.SetData(pTime);          
                    m_AppParent.UpdateStateIdentifier();
                }
            }
        }
    }
    
    StringBuffer GetTextData( int  iMstrConst)                   
    {
        StringBuffer pText = null;
        if(CMstrDatConst.IsText(iMstrConst))
        {
            CTextData pData = (CTextData) GetMasterDataItem(iMstrConst);
            if(pData != null)
                pText = pData.GetData();
        }
        return pText;
    }
    
    void SetTextData(int iMstrConst, StringBuffer sFmtValue)  
    {
        if(CMstrDatConst.IsText(iMstrConst))
        {
            CTextData pData = (CTextData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                CTextFmt pTextFmt = pData.GetTextFmt();
                if(pTextFmt == null)
                {
                     // use our application's default.
                    pTextFmt = new CTextFmt(m_AppParent);
                }
                if(pTextFmt != null)
                {
                    StringBuffer  sFmtValue2 = new StringBuffer();
                    // Text is passed through the formatter and only the formatted result is
                    // stored. The raw input is never stored.
                    pTextFmt.Format(sFmtValue, sFmtValue2);         
                    pData.SetData(sFmtValue2);
                   
                    m_AppParent.UpdateStateIdentifier();
                }
            }
        }
    }
            

    double GetFloatData( int  iMstrConst)                   
    {
        double g = 0.0;
        if(CMstrDatConst.IsFloat(iMstrConst))
        {
            CFloatData pData = (CFloatData) GetMasterDataItem(iMstrConst);
            if(pData != null)
               g = pData.GetData();
        }
        return g;
    }
    
    /**
     * sets the value and its formatted text.
     * @param iMstrConst
     * @param g
     */

    void SetFloatData(int iMstrConst, double g)                    
    {
        if(CMstrDatConst.IsFloat(iMstrConst))
        {
            CFloatData pData = (CFloatData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                CTextFmt pTextFmt = pData.GetTextFmt();
                if(pTextFmt == null)
                {
                     // use our application's default.
                    pTextFmt = new CTextFmt(m_AppParent);
                }
                if(pTextFmt != null)
                {
                    StringBuffer  sFmtValue = new StringBuffer();
                    pTextFmt.Format(g, sFmtValue);
                    pData.SetText(sFmtValue);         
                    pData.SetData(g);         
                  
                    m_AppParent.UpdateStateIdentifier();
                }
            }
        }
    }
        
    CTimeSpan GetTSpanData( int  iMstrConst)                    
    {
        CTimeSpan pTime = null;
        if(CMstrDatConst.IsTSpan(iMstrConst))
        {
            CTimeSpanData pData = (CTimeSpanData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                // The caller receives a new CTimeSpan built from the stored one rather than the
                // stored span itself.
                pTime = new CTimeSpan(pData.GetData());  
            }
        }
        return pTime;
    }
    /**
     * sets the value and its formatted text.
     * @param iMstrConst
     * @param pTimeSpan
     */
    void SetTSpanData(int iMstrConst, CTimeSpan pTimeSpan)
    {
        if(CMstrDatConst.IsTSpan(iMstrConst))
        {
            CTimeSpanData pData = (CTimeSpanData) GetMasterDataItem(iMstrConst);
            if(pData != null)
            {
                CTextFmt pTextFmt = pData.GetTextFmt();
                if(pTextFmt == null)
                {
                     // use our application's default.
                    pTextFmt = new CTextFmt(m_AppParent);
                }
                if(pTextFmt != null)
                {
                    StringBuffer  sFmtValue = new StringBuffer();
                    pTextFmt.Format(pTimeSpan, sFmtValue);
                    pData.SetText(sFmtValue);
                
                    pData.SetData(pTimeSpan);           
                    m_AppParent.UpdateStateIdentifier();
                }
            }
        }
    }
        
    /**
     * Any nonzero value counts as true.
     */
    boolean IsSelected()             { if(GetIntData(MDC.MSTR_SELECTED) == 0) return false; else return true; }
    void SetSelected(boolean b)        { SetIntData(MDC.MSTR_SELECTED, b ? 1 : 0); }
    
    boolean IsInverted()             { if(GetIntData(MDC.MSTR_INVERTED) == 0) return false; else return true; }
    void SetInverted(boolean b)        { SetIntData(MDC.MSTR_INVERTED, b ? 1 : 0); }
    boolean HasFocus()               {if( GetIntData(MDC.MSTR_HAS_FOCUS) == 0) return false; else return true;}

    
   
    /**
     * some columns are not meant to be edited on a line by line basis, but are
     * rather "input" columns, like Start, Finish, etc., if "bAlwaysShow" is TRUE,
     * then the column will be shown even if on a place holder line.
     * @param bAlwaysShow
     * @param iMstrConst
     */
    void SetAlwaysShow( boolean bAlwaysShow, int iMstrConst)
    {
        CMasterData pData = GetMasterDataItem(iMstrConst);
        if(pData != null)
            pData.SetAlwaysShow(bAlwaysShow);
    }

    StringBuffer GetMstrDataText(int iMstrConst)              { return GetColumnText(iMstrConst); }
    StringBuffer GetColumnText(int iMstrConst)
    {
        StringBuffer pText = null;
        CMasterData pData = GetMasterDataItem(iMstrConst);
        if(pData != null)
        {
            boolean bReturnData = pData.GetAlwaysShow() ;
            // for some columns, we don't want to show the data 
            // if this is a place holder line.
            if(bReturnData || !m_bPlaceHolder)
            {
                pText = pData.GetText();
            }
        }
        return pText;
    }
    
    void SetColumnData(CEntryData pData)
    {
        if (pData == null)
            return;
    
        int iMstrConst = pData.GetMstrConst();
        // Constants are dispatched by their data type. Type 6 and 11 are int, 7 and 12 time, 8 and
        // 13 text, 9 and 14 float, and 10 and 15 time span. Other types are ignored.
        switch (CMstrDatConst.GetMstrDatType(iMstrConst))
        {
            case 6:		// fall through
            case 11:		
                 // The number is truncated toward zero when stored as an int.
                 SetIntData(iMstrConst, (long) pData.GetNumber());    	break;
                
            case 7:	// fall through
            case 12:
                SetColumnTimeData(pData);								break;
            
            case 8:	// fall through
            case 13:
                SetTextData(iMstrConst, pData.GetTextData());    		break;
                
            case 9:	// fall through
            case 14:
                SetFloatData(iMstrConst, pData.GetNumber());    		break;
                    
            case 10:	// fall through
            case 15:
                SetTSpanData(iMstrConst, pData.GetTimeSpan());    	break;
                
            default:                                                        break;
        }
    }

    void SetColumnTimeData(CEntryData pData)
    {
        if (pData == null)
            return;
        SetTimeData(pData.GetMstrConst(), pData.GetDate());
    }
    /**
     * virtual -- let's the user tell a lego what to use as a column data;
     * typically, this will be by the contents of a cell in a column.
     * @param iMstrConst
     * @param sText
     */
    boolean SetMstrDataText(int  iMstrConst, StringBuffer  sText)
    {
        return false;
    }
    
    /**
     * not meant to be overriden by children -- tells the sets callback to make sure and
     * update its associated cell if the data changes in any way.
     * @param iMstrConst
     * @param pCB
     */
    void SetDataCallBack(int iMstrConst, CDataSink  pCB)
    {
        CDBItem pItem = GetMasterDataItem(iMstrConst);
        if(pItem != null)
            pItem.AddDBProc(pCB);
    }
 
    void RemoveDataCallBack(int iMstrConst, CDataSink  pCB)
    {
        CDBItem pItem = GetMasterDataItem(iMstrConst);
        if(pItem != null)
            pItem.RemoveDBProc(pCB);
    }
    
    /**
     * sets the associated UI cell with this Lego data field;
     * not meant to be overriden by children
     * @param iMstrConst
     * @param pCell
     */
    void SetUICell(int  iMstrConst, CDataSink  pCell)
    {
        CMasterData pItem = GetMasterDataItem(iMstrConst);
        if(pItem != null)
            pItem.SetUICell(pCell);
    }
  
    /**
     * returns the UI cell associated with this Lego data field.
     * @param iMstrConst
     */
    CDataSink GetUICell(int  iMstrConst)  // not meant to be overriden by children
    {
        CDataSink pCell = null;
        CMasterData pItem = GetMasterDataItem(iMstrConst);
        if(pItem != null)
            pCell = pItem.GetUICell();
        return pCell;
    }

    long GetID()             { return GetIntData(MDC.MSTR_ID); }
    void SetID(long lID)        { SetIntData(MDC.MSTR_ID, lID); }
    
    long SetChildrenID(long lID)
    {
        CMaster  pChild = null;
        long lCurrID = lID;
        // The list is chosen by GetMasterType(). A type with no hierarchy list returns lID without
        // setting its own ID.
        Vector    pTree = GetHierarchyList(GetMasterType()); 
        if(pTree == null)
            return lID;
        SetID(lID);
        // IDs are handed out depth first. This master takes lID, and its children are numbered in
        // list order starting at lID + 1. The returned value is the next free ID.
        ++lCurrID;
        int size = pTree.size();
        for(int i = 0; i < size; ++i)
        {
            pChild = (CMaster) pTree.elementAt(i);
            if(pChild != null)
                lCurrID = pChild.SetChildrenID(lCurrID);
        }
        return lCurrID;
    }
    
    long GetLevel()          { return GetIntData(MDC.MSTR_OUTLINE_LEVEL); }

    void SetLevel(long lLevel)
    {
        // only do this once.
        if (GetLevel() == lLevel) 
            return;
        else
        {
            SetIntData(MDC.MSTR_OUTLINE_LEVEL, lLevel);
            int size;
            // The new level is pushed to children as one deeper. Types 4 and 8 walk the task or
            // resource list and cast each child to CTask or CResource. A null entry in those lists
            // would throw here.
            switch (GetMasterType())
            {
                case MT.TASK:
                        size = m_TaskList.size();
                        for (int i = 0; i < size; ++i)
                            ((CTask)m_TaskList.elementAt(i)).SetLevel(lLevel + 1);
                        return;
                case MT.RESOURCE:
                        size = m_ResourceList.size();
                        for (int i = 0; i < size; ++i)
                            ((CResource)m_ResourceList.elementAt(i)).SetLevel(lLevel + 1);  return;
                default: return;
            }
        }
    }
    
    StringBuffer GetName()                   { return GetTextData(MDC.MSTR_NAME); }
    void SetName(StringBuffer pName)  
    { 
        m_sName.setLength(0);
        // A cached copy of the name is kept alongside the stored text. A null name throws before
        // either is updated.
        m_sName.insert(0, pName.toString()); // set internally for quick access 
        SetTextData(MDC.MSTR_NAME, pName); 
    }
    
    URL GetURL()
    { 
        URL url = null;
        // A null text item would throw here. A malformed URL is printed and returns null.
        String sURL = new String(GetTextData(MDC.MSTR_URL));
        try
        {
            url = new URL(sURL);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
        return url;
    }
    
    /**
     * returns the task list for type 4, the resource list for type 8,
     * null otherwise.
     * @param iMstrType
     */
    Vector GetHierarchyList(int  iMstrType)
    {
        Vector   pTree = null;
        switch (iMstrType)
        {
            case MT.TASK:          pTree = m_TaskList;     break;
            case MT.RESOURCE:          pTree = m_ResourceList; break;
            default:                             break;
        }
        return pTree;
    }
    
    /**
     * adds the entire children hierarchy to list passed in based on type passed in;
     * type 1 walks the task list (nothing if collapsed), any other type the
     * resource list.
     * @param pList
     * @param iType
     */
    void AddChildren( Vector  pList, int  iType) 
    {
        CMaster  pChild = null;
        Vector    pTree = null;         
        // Type 1 walks tasks and stops at a collapsed master. Any other type walks resources,
        // which ignore collapsing. Children are appended in pre-order.
        if(iType == VWM.TASK_VIEW)
        {
            if(IsTaskCollapsed())
                return;
            pTree = m_TaskList; 
        }
        else
            pTree = m_ResourceList;
        int size = pTree.size();
        for(int i = 0; i < size; ++i)
        {
            pChild = (CMaster) pTree.elementAt(i);
            if(pChild != null)
            {
                pList.addElement(pChild);
                pChild.AddChildren(pList, iType);
            }
        }
    }

    boolean  HasChildren()                                    
        { return(HasChildren(GetMasterType())); }
    boolean  HasChildren(int  iMstrType)
    {
        // if there's a list, but it's empty, then we don't have any kids
        Vector   pTree = GetHierarchyList(iMstrType); 
        if(pTree == null)
            return(false);
        if(pTree.size() == 0)
            return(false);
        return(true);
    }
    
    int       ClanSize(int  iType, boolean bVisOnly)          
    {
        // A clan counts this master plus all non-null descendants, so a leaf has size 1. When
        // bVisOnly is set, a collapsed master counts only as itself.
        int iClanSize = 1; 
        Vector   pTree = GetHierarchyList(iType); 
        if(pTree == null)
            return(iClanSize);
        if(pTree.size() == 0)
            return(iClanSize);
        // The collapsed check uses the task flag even for resource lists.
        if(bVisOnly && IsTaskCollapsed())
            return(iClanSize);
        int size = pTree.size();
        for(int i = 0; i < size; ++i)
        {
            CMaster pChild = (CMaster) pTree.elementAt(i);
            if(pChild != null)
                iClanSize += pChild.ClanSize(iType, bVisOnly);
         }
        return iClanSize;
    }
        
    boolean InClan( CMaster  pSet, int  iType)            
    { 
        // A master counts as a member of its own clan. Otherwise membership is found by a
        // depth-first search of the iType list.
        if(this == pSet)
            return(true); 
        boolean bInClan = false;
  
        Vector   pTree = GetHierarchyList(iType); 
        if(pTree == null)
            return(false);
        int size = pTree.size();
        if(pTree.isEmpty())
            return(false); 
     
       for(int i = 0; i < size; ++i)
    	 {
            CMaster pChild = (CMaster) pTree.elementAt(i);
    		if(pChild != null)
    		{
    		 	bInClan = pChild.InClan(pSet, iType);
                if(bInClan)
    		 		return bInClan;
    		}
        }
       
        return bInClan;
    }
          
    void AddToClanList(int  iType, Vector  pVect)               
    {
        CMaster  pChild = null;
        Vector   pTree = GetHierarchyList(iType); 
        if(pTree == null)
            return;
        int size = pTree.size();
        for(int i = 0; i < size; ++i)
    	{
            pChild = (CMaster) pTree.elementAt(i);
            if(pChild != null)
            {
                pVect.addElement(pChild);
                pChild.AddToClanList(iType, pVect);
            }
        }
    }
 
    
    void Collapse(int  iType)                     
    { 
         switch(iType)
         {
            case 4:
                  m_bTaskCollapsed = true;     break;
                  
            default:                                                    break;
         }
    }

    void Expand(int  iType)
    { 
          switch(iType)
          {
             case 4:
                   m_bTaskCollapsed = false;        break;
                   
             default:                                                        break;
          }
     }
    
    CMaster GetLastInClan(int  iType, boolean  bVisOnly)    
    {
        CMaster  pClanMember = this;
        // This follows the last child repeatedly down to the deepest last descendant. A master
        // with no children returns itself.
        CMaster  pLastChild = GetLastChild(iType, bVisOnly);
        while (pLastChild != null)
        {
            pClanMember = pLastChild;
            pLastChild = pClanMember.GetLastChild(iType, bVisOnly);
        }
        return pClanMember;
    }
  
    /**
     * returns the last immediate child in this clan
    * @param iType -- there could be more than one list of hierarchy;
    * perhaps multiple sets & actions work on the same data.
    * @param bVisOnly
     */
    CMaster GetLastChild( int  iType, boolean  bVisOnly)   
    {
        CMaster  pLastChild = null;
        // HasChildren() checks this master's own type list, which may differ from iType. A master
        // with no children of its own type returns null even if the iType list has entries.
        if(!HasChildren())
            return(pLastChild);
        Vector   pTree = GetHierarchyList(iType); 
        if(pTree == null)
            return(null);
        if(pTree.size() == 0)
            return(null);
        // With bVisOnly the last entry is returned unfiltered. Otherwise the list is searched
        // backward for a child whose master type equals iType. A null entry would throw in that
        // search.
        if(bVisOnly)
            return (CMaster) pTree.elementAt(pTree.size() -1 );
        else 
        {
        for(int i = pTree.size()-1; i >= 0; --i)
        {
            pLastChild = (CMaster) pTree.elementAt(i);

            if(pLastChild.GetMasterType() == iType)
                return pLastChild;   
            pLastChild = null;
        }
        // null if none of that type
        return(null);
        } 
    }
    
    boolean IsVisible(int  iType)  
    {
        CMaster  pParentSet = GetParent();
        // Visibility depends only on collapsed ancestors. iType is not consulted, and the master's
        // own collapsed flag does not hide it.
        while (pParentSet != null)
        {
            // The null check is always true inside this loop.
            if (pParentSet != null && pParentSet.IsTaskCollapsed()) 
                return false;
            pParentSet = pParentSet.GetParent();
        }
        return true;
    }

    boolean IsClanVisible(int  iType)  
    {
        if (!IsTaskCollapsed() && IsVisible(iType))
            return true;
        else
            return false;
    }
    
    /**
     * returns the first visible parent(or self) in the heirarchy specified
     * @param iType
     */
    CMaster GetVisibleParent(int  iType)
    {
        if (IsVisible(iType))
            return this;

        CMaster  pParentSet = GetParent();

        while (pParentSet != null)
        {
            // Only a collapsed ancestor that is itself visible is returned. This is the highest
            // collapsed ancestor, under which this master is hidden.
            if (pParentSet != null && pParentSet.IsTaskCollapsed())
            {
                if (pParentSet.IsVisible(iType))
                    return pParentSet;
            }
            pParentSet = pParentSet.GetParent();
        }
        return null;
    }

    void RecomputeAllTaskDates()
    {
        Vector   pTaskList = GetHierarchyList(MT.TASK); 
        // A master with no task list would throw on size() here. These task walks assume
        // GetHierarchyList(4) is non-null, which holds because that case returns m_TaskList.
        int nTaskCount = pTaskList.size();

        for (int i = 0; i < nTaskCount; ++i)
        {
            CMaster pSet = (CMaster) pTaskList.elementAt(i);
            if(pSet != null)
            {
                if (pSet.GetMasterType() == MT.TASK)
                {
                    CTask pTask = (CTask) pSet;
                    pTask.RecomputeAllDates();
                }
            }
        }
    }

    void AddTasksToDurationChart( Vector  pTaskNames, Vector pTaskDurations)
    {
        Vector   pTaskList = GetHierarchyList(MT.TASK); 
        int nTaskCount = pTaskList.size();

        for (int i = 0; i < nTaskCount; ++i)
        {
            CMaster pSet = (CMaster) pTaskList.elementAt(i);
            if(pSet != null)
            {
                if (pSet.GetMasterType() == MT.TASK)
                {
                    CTask pTask = (CTask) pSet;
                    if (pTask.GetIsPlaceHolder())
                        continue;

                    if (pTask.IsSummaryTask())
                        pTask.AddTasksToDurationChart(pTaskNames, pTaskDurations);
                    else
                    {
                        CTimeSpan pDuration = pTask.GetSchedDuration();
                        
                        String szName = new String(pTask.GetName());	
                        // A null scheduled duration would throw here. Only tasks with a positive
                        // hour total are charted.
                        long nHours = pDuration.GetTotalHours();

                        if (nHours > 0L)
                        {
                            // The name and the duration are added in matching positions, so the
                            // two vectors stay parallel.
                            pTaskNames.addElement(szName);
                            pTaskDurations.addElement(String.valueOf(nHours));
                        }
                    }
                }
            }
        }
    }

    double GetTotalTaskWorkTime( Date pDateFrom,  Date pDateTo)
    {
        CTimeSpan pTimeSpan = null;
        double dTotalTime = 0.0;
        Vector   pTaskList = GetHierarchyList(MT.TASK); 

        // days are converted to hours using the default day length
        int nHoursPerDay = Scheduler.DefaultDay;

        int nTaskCount = pTaskList.size();

        for (int i = 0; i < nTaskCount; ++i)
        {
            CMaster pSet = (CMaster) pTaskList.elementAt(i);
            if(pSet != null)
            {             
                if (pSet.GetMasterType() == MT.TASK)
                {
                    CTask pTask = (CTask) pSet;
                    if (pTask.GetIsPlaceHolder())
                        continue;

                    if (pTask.IsSummaryTask())
                        dTotalTime += pTask.GetTotalTaskWorkTime(pDateFrom, pDateTo);
                    else
                    {
                        // Null work durations are skipped. Days are folded into hours before the
                        // total is read, so a span of 1 day and 2 hours with an 8-hour day counts
                        // as 10.
                        if ((pTimeSpan = pTask.GetWorkDuration(pDateFrom, pDateTo)) != null)
                        {
                            pTimeSpan.ConvertDaysToHours(nHoursPerDay);
                            long nTime = pTimeSpan.GetTotalHours();
                            dTotalTime += nTime;
                        }
                    }
                }
            }
        }
        return dTotalTime;
    }

    void StreamAllTaskCSVs(DataOutputStream fp, int  iID)
    {
        Vector   pTaskList = GetHierarchyList(MT.TASK); 
        CMaster pSet = null;

        int nTaskCount = pTaskList.size();

        for (int i = 0; i < nTaskCount; ++i)
        {
            pSet = (CMaster) pTaskList.elementAt(i);
            if(pSet != null)
            {              
                int nID = (int) pSet.GetID();
                // This builds a String from the name and discards it. A null name would throw
                // here.
                new String(pSet.GetName());

                // Streaming stops at the first non-null child whose ID exceeds iID. This assumes
                // IDs rise in list order, as SetChildrenID assigns them, so later siblings are
                // skipped too.
                if (nID > iID)
                    return;

                if (pSet.GetMasterType() == MT.TASK)
                {
                    CTask pTask = (CTask) pSet;
                    // The task's own line is written first, then summary children are streamed
                    // recursively. Placeholders are written but never descended into.
                    pTask.WriteCSVValues(fp);
                    if (!pTask.GetIsPlaceHolder() && pTask.IsSummaryTask())
                        pTask.StreamAllTaskCSVs(fp, iID);
                }
            }
        }
    }

    void GetAllTasks(Vector  pAllTasks, boolean  bIncludeSummaries)
    {
        Vector   pTree = GetHierarchyList(MT.TASK); 
        int nElements = pTree.size();
        for (int i = 0; i < nElements; ++i)
        {
            CMaster pSet = (CMaster) pTree.elementAt(i);
            if(pSet != null)
            {
                if (pSet.GetMasterType() == MT.TASK)
                {
                    CTask pTask = (CTask) pSet;
                    if (pTask.GetIsPlaceHolder())
                        continue;

                    if (pTask.IsSummaryTask())
                    {
                        if (bIncludeSummaries)
                            pAllTasks.addElement(pTask);
                    
                        pTask.GetAllTasks(pAllTasks, bIncludeSummaries);
                    }
                    else
                        pAllTasks.addElement(pTask);
                    }
            }
        }
    }
   
    /**
     * unique ID used to identify this master when serializing references
     */
    long GetUniqueID()          { return(GetIntData(MDC.MSTR_UNIQUE_ID)); }
    /**
     * The ID is the current time in milliseconds plus a static counter that grows by one per call.
     * Two masters made in the same millisecond therefore still get different values. The counter
     * is never reset, so IDs drift ahead of the clock as more masters are created.
     */
    long SetUniqueID()
    {
        Date  pCurrentTime = new Date();
        long lUniqueID = 0;
        long lTempID = pCurrentTime.getTime();
        // Post-increment: the first master uses IDOffset 0, the next uses 1, and so on. For
        // example, clock 1000 gives 1000, then 1001 within the same millisecond.
        lUniqueID = lTempID + IDOffset++;
    
        SetIntData(MDC.MSTR_UNIQUE_ID, lUniqueID);
        return lUniqueID;
    }

    public void Serialize(CArchive ar)
    {
        if (ar == null)
            return;
        // Only serializing version 1 reads or writes anything. Any other version leaves the object
        // untouched.
        switch(Scheduler.GetSerializingVersion())
       {
    case 1:
        // The base class state is archived first. Loading must read the fields in exactly the
        // order they were written, so this order must not change.
        super.Serialize(ar);
        // In copy-paste mode the application and parent references are not archived.
        // PrepareClanForPaste reattaches them after the paste.
        if(!ar.GetCopyPasteMode())
        {
            m_AppParent = ar.Archive(m_AppParent);    
            
            m_Parent = ar.Archive(m_Parent);    
            
        }
        m_sName =  ar.Archive(m_sName);    
       
        m_iHeight = ar.Archive(m_iHeight);      
        
        m_bTaskCollapsed = ar.Archive(m_bTaskCollapsed);     
        m_bPlaceHolder = ar.Archive(m_bPlaceHolder);       
        
        // masters of type 2 store their lists only up to the last
        // non-placeholder entry
        if (ar.IsStoring() && GetMasterType() == MT.TASK_MASTER)
        {
            Vector pMasterList = new Vector();
            GetSerializableMasterList(m_ResourceList, pMasterList);
            ar.Archive(pMasterList);    

            Vector pTempList = new Vector();
            GetSerializableMasterList(m_TaskList, pTempList);
            ar.Archive(pTempList);   
        }
        else
        {
            m_ResourceList = ar.Archive(m_ResourceList);
            m_TaskList = ar.Archive(m_TaskList);
        }
        m_IntArray = ar.Archive( m_IntArray);    
        m_TimeArray= ar.Archive( m_TimeArray);    
        m_TextArray = ar.Archive( m_TextArray);    
        m_FloatArray = ar.Archive( m_FloatArray);    
        m_TSpanArray= ar.Archive( m_TSpanArray);    
        break;
    default: break;    
    }
    }
    
    /**
     * copies the masters up to the last non-placeholder one (at least the
     * first one) into pSerialFilteredList.
     * @param pUnSerialMasterList
     * @param pSerialFilteredList
     */
    
    void GetSerializableMasterList(Vector pUnSerialMasterList, Vector pSerialFilteredList)
    {

        if (pUnSerialMasterList == null)
            return;

        if (pSerialFilteredList == null)
            return;

        int  nCount = pUnSerialMasterList.size();

        if (nCount == 0)
            return;

        CMaster pMaster = null;

        // This defaults to 1, so a list made only of placeholders still serializes its first
        // entry.
        int nNewCount = 1;

        // Any previous content of the output list is discarded before filling.
        pSerialFilteredList.removeAllElements();
    
        // Get the highest non-placeholder index
        for (int i = nCount - 1; i >= 0; --i)
        {
        pMaster = (CMaster) pUnSerialMasterList.elementAt(i);
        if (pMaster != null)
        {
            if (!pMaster.GetIsPlaceHolder())
            {
                nNewCount = i + 1;
                break;
            }
        }
        }

        // setSize fills the filtered list with nulls, which the loop below then overwrites. At
        // least one element is always kept, even when every entry is a placeholder or null.
        pSerialFilteredList.setSize(nNewCount);

        for (int i = 0; i < nNewCount; ++i)
        {
            pMaster = (CMaster)  pUnSerialMasterList.elementAt(i);
            pSerialFilteredList.setElementAt(pMaster, i);
        }
    }
    

    
    /**
     * attaches the pasted masters (and their task children) to this
     * application and the new parent, clears their selection and resets
     * the time bars of tasks.
     */
     void PrepareClanForPaste(
         Vector pClanArray,
         CMaster pNewParentSet,
         CScale pTimeBars
     )
     {
         int nClanSize = pClanArray.size();
         for (int i = 0; i < nClanSize; ++i)
         {
            CMaster pSet = (CMaster) pClanArray.elementAt(i);
            pSet.SetAppParent(m_AppParent);
            // set the new parent
            pSet.SetParent(pNewParentSet);

            // Selection and inversion state from the source application is cleared, so the pasted
            // masters arrive unselected.
            pSet.SetSelected(false);	// may have been selected in the 
            pSet.SetInverted(false);	// previous app

            if (pSet.GetMasterType() == MT.TASK)
            {
                CTask pTaskSet = (CTask) pSet;
                CTimeBar pTB = pTaskSet.GetTimeBar();
                if (pTB != null)
                {
                    // must reset callbacks, the old ones are most likely bogus.
                    pTB.SetTask(pTaskSet);
                    pTB.SetColumn(pTimeBars);
                    pTB.SetAppParent(m_AppParent);
                    pTB.SetDataCallbacks();
                }
            }

            // repeat for the task children
            pSet.PrepareClanForPaste(pSet.GetTaskList(), pSet, pTimeBars);
         }
    }
    
    
    /**
     * prepares only the clan heads for pasting, skipping the entries that are
     * nested below a head.
     * @param pClanArray
     * @param pParentSet
     * @param pTimeBars
     */
   
    void PrepareClanHeadsForPaste(Vector pClanArray, CMaster pParentSet,CScale  pTimeBars)
    {
        int iClanSize = pClanArray.size();
        if (iClanSize == 0)
            return;

        // lowest level (i.e highest up the tree) seen so far
        long nLowestLevel = ((CMaster) pClanArray.elementAt(0)).GetLevel();

        Vector pNewPasteArray = new Vector();
        for (int i = 0; i < iClanSize; ++i)
        {
            pNewPasteArray.addElement((CMaster) pClanArray.elementAt(i));   
               
            // skip the children that follow this head
            for (int j = i + 1; j < iClanSize; ++j)
            {
                // A later entry whose level is at or below the lowest level seen so far starts a
                // new head and ends the inner scan. Deeper entries are children of the current
                // head and are skipped by advancing i.
                long iHeadLevel = ((CMaster) pClanArray.elementAt(j)).GetLevel();

                // The minimum only ever shrinks. Once a shallower entry appears, entries at the
                // old head's level count as children from then on.
                nLowestLevel = Math.min(nLowestLevel, iHeadLevel); 
                if (iHeadLevel <= nLowestLevel)
                    // got a new head
                    break;

                // i.e. don't grab the child
                i += 1; 
            }
        }
        PrepareClanForPaste(pNewPasteArray, pParentSet, pTimeBars);
    }
    
}
