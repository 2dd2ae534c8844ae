/*
 * Describes one column type: an access name, a display name, a numeric ID and a flag for whether
 * it can be displayed. The constructor sets all four, and getters expose them.
 */
package lotus.scheduler;

//-----------------------------------------------------------------------------

class CColumnType extends CAppObject
{
    String m_sAccessName;
    String m_sColumnName;
    int m_iID;
    boolean m_bDisplayable;

    String GetAccessName()
    {
	return m_sAccessName;
    }

    String GetColumnName()
    {
	return m_sColumnName;
    }

    int GetID()
    {
	return m_iID;
    }

    boolean IsDisplayable()
    {
	return m_bDisplayable;
    }

    CColumnType( String accessName, String columnName, int iID,
		 boolean bDisplayable)
    {
	m_sAccessName=accessName;
	m_sColumnName=columnName;
	m_iID=iID;
	m_bDisplayable=bDisplayable;
    }

    public void Serialize(CArchive archive)
    {
	if (archive == null)
	    return;

	switch (Scheduler.GetSerializingVersion())
	{
	    case 1:
		super.Serialize(archive);
		// m_sAccessName is not archived and keeps its constructor value; the other three fields
		// follow the base class data in this order.
		m_sColumnName=archive.Archive(m_sColumnName);
		m_iID=archive.Archive(m_iID);
		m_bDisplayable=archive.Archive(m_bDisplayable);
		break;
	    default:
		break;
	}
    }
}
