/*
 * Records one link between a task and two numbered items, with a type that IsSummaryLink and
 * IsNormalLink compare against the LT constants; a type matching neither makes both false. IsEqual
 * compares all four fields, and Serialize passes them through the archive in a fixed order after
 * the base fields.
 */
package lotus.scheduler;

class CLinkData extends CAppObject
{
  /**
   * May be null; toString then prints "TaskNull".
   */
  CTask    m_Task;
  int      m_nItemLinked;
  int      m_nItemLinkedTo;
  int      m_nLinkType;  // Normal or Summary task

   int GetItemLinked() { return m_nItemLinked; }
   void SetItemLinked( int nLinked ) 
   { 
      m_nItemLinked = nLinked; 
   }

   int GetItemLinkedTo()
   {
      return m_nItemLinkedTo;
   }

   void SetItemLinkedTo( int nLinkedTo )
   {
      m_nItemLinkedTo = nLinkedTo;
   }

   int GetLinkType()
   {
      return m_nLinkType;
   }

   void SetLinkType( int nLinkType )
   {
      m_nLinkType = nLinkType;
   }

   CTask GetTask()
   {
      return m_Task;
   }

   void SetTask( CTask task )
   {
      m_Task = task;
   }

   boolean IsSummaryLink()
   {
      if (m_nLinkType == LT.SUMMARY_LINK)
         return true;

      return false;
   }

   boolean IsNormalLink()
   {
      if (m_nLinkType == LT.NORMAL_LINK)
         return true;

      return false;
   }

   public CLinkData()
   {
   }

   public CLinkData( CTask task, int nLinked, int nLinkedTo, int nLinkType )
   {
   	m_Task            = task;
   	m_nItemLinked     = nLinked; 
   	m_nItemLinkedTo   = nLinkedTo;
   	m_nLinkType       = nLinkType;
   }


   /**
    * The task is compared by reference, so two distinct CTask objects with equal content make
    * links unequal; a null argument throws NullPointerException.
    */
   public boolean IsEqual( CLinkData lp )
   {
   	if( m_Task != lp.GetTask() )
   	{
   		return( false );
   	}

   	if( m_nItemLinked != lp.GetItemLinked() )
   	{
   		return( false );
   	}

   	if( m_nItemLinkedTo != lp.GetItemLinkedTo() )
   	{
   		return( false );
   	}

   	if( m_nLinkType != lp.GetLinkType() )
   	{
   		return( false );
   	}

   	return( true );
   }

/**
 * Each item number is appended directly after its constant name with no space, and every type
 * other than the summary type is labelled "Normal".
 */
public String toString() {
  String sLinked1 = CMstrDatConst.GetMstrConstString(m_nItemLinked);
  String sLinked2 = CMstrDatConst.GetMstrConstString(m_nItemLinkedTo);
  String sLinked3 = (IsSummaryLink()) ? "Summary" : "Normal";

  String sTaskRef = null;

  if(this.m_Task != null)
    sTaskRef = new String(m_Task.GetName());
  else
    sTaskRef = new String("TaskNull");
  
  StringBuffer buf = new StringBuffer();
  
  buf.append("CLinkData: ");
  buf.append(sLinked3);
  buf.append("\n\tTaskLinked: ");
  buf.append(sTaskRef);
  buf.append("\n\tLinked: ");
  buf.append(sLinked1);
  buf.append(m_nItemLinked);
  buf.append("\n\tLinkedTo: ");
  buf.append(sLinked2);
  buf.append(m_nItemLinkedTo);
  return buf.toString();

} 


   public void Serialize(CArchive pArchive)
   {
      if ( pArchive == null )
      {
          return;
      }

      // Writing and reading must use this same field order; versions other than 1 leave every
      // field, including the base ones, untouched.
      switch ( Scheduler.GetSerializingVersion() )
      {
         case 1:                   // Version 1
            super.Serialize( pArchive );
            m_Task = pArchive.Archive( m_Task );
            m_nItemLinked = pArchive.Archive( m_nItemLinked );
            m_nItemLinkedTo = pArchive.Archive( m_nItemLinkedTo );
            m_nLinkType = pArchive.Archive( m_nLinkType );
            break;

         default:
            break;
      }
   }

}
