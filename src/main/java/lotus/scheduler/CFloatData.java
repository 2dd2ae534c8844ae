/*
 * Holds one double as a CMasterData item. SetData stores a different value, then calls
 * NotifyDataChanged and marks the parent's data dirty, and does nothing for an equal value.
 * ReformatText renders the value into m_sDataString using the item's text format, or a default
 * CTextFmt when there is none.
 */
package lotus.scheduler;

class CFloatData extends CMasterData
{
  double m_dData;

      public double GetData() { return m_dData; }

      public CFloatData()
      {
      }

   public CFloatData(double dNum)
   {
     m_dData = dNum;
   }

   public void SetData( double dNum )
   {
      if ( m_dData != dNum )
      {
        m_dData = dNum;

        // Now notify the ClientData and mark document dirty
	NotifyDataChanged();
	m_AppParent.bDataDirty = true;
      }
   }

      public void ReformatText()
      {
	  CTextFmt pFmt = GetTextFmt();

          if ( pFmt == null )
          {
             pFmt = new CTextFmt(m_AppParent);
          }
          pFmt.Format( m_dData, m_sDataString );
      }

  public void Serialize(CArchive pArchive)
  {
      if ( pArchive == null )
      {
          return;
      }

      // For version 1 the base fields go through the archive first, then the value; any other
      // version leaves everything untouched.
      switch ( Scheduler.GetSerializingVersion() )
      {
         case 1:                   // Version 1
            super.Serialize( pArchive );
            m_dData = pArchive.Archive( m_dData );
            break;

         default:
            break;
      }
  }
}
