/*
 * Holds one long as a CMasterData item. SetData stores a value that differs from the current one
 * and then calls NotifyDataChanged. ReformatText formats the value into m_sDataString using the
 * item's text format, or a default CTextFmt when none is set. Serialize handles version 1 only,
 * passing the base fields and then the value through the archive.
 */
package lotus.scheduler;

class CIntData extends CMasterData
{

  long m_lData;

     public long GetData() { return (m_lData); }

      public CIntData()
      {
      }

   public CIntData(long lNum)
   {
     m_lData = lNum;
   }

   public void SetData( long lNum )
   {
      if ( m_lData != lNum )
      {
        m_lData = lNum;

        // Now notify the ClientData
        NotifyDataChanged();
      }

   }

      public void ReformatText()
      {
	  CTextFmt pFmt = GetTextFmt();

          if ( pFmt == null )
          {
             pFmt = new CTextFmt(m_AppParent);
          }
          pFmt.Format( m_lData, m_sDataString );
      }

  public void Serialize(CArchive pArchive)
  {
      if ( pArchive == null )
      {
          return;
      }

      switch ( Scheduler.GetSerializingVersion() )
      {
         case 1:                   // Version 1
            super.Serialize( pArchive );
            m_lData = pArchive.Archive( m_lData );
            break;

         default:
            break;
      }
  }
}
