/*
 * Holds one date value for the scheduler's data model, in a single Date object that is only ever
 * updated in place. SetData copies a new time into it and, when the value differs, notifies
 * listeners and marks the application data dirty. ReformatText renders the date into the text
 * buffer, and Serialize archives it for version 1.
 */
package lotus.scheduler;

import java.util.Date;

// CTimeData holds a date value and its formatted text

class CTimeData extends CMasterData
{
	Date m_Data = new Date();

	public Date GetData()
	{
		return m_Data;
	}

	public CTimeData()
	{
	}

	public CTimeData(Date dt)
	{
		// Copies the time rather than keeping the caller's Date.
		m_Data.setTime(dt.getTime());
	}

	public void SetData(Date dt)
	{
		// An equal date sends no notification and sets no dirty flag.
		if (dt.equals(m_Data) == false)
		{
			m_Data.setTime(dt.getTime());
			NotifyDataChanged();
			m_AppParent.bDataDirty = true;
		}
	}

	public void ReformatText()
	{
		CTextFmt f = GetTextFmt();
		// Falls back to a formatter built from the app parent.
		if (f == null)
		{
			f = new CTextFmt(m_AppParent);
		}
		f.Format(m_Data, m_sDataString);
	}

	public void Serialize(CArchive ar)
	{
		if (ar == null)
		{
			return;
		}

		// Only version 1 archives anything.
		switch(Scheduler.GetSerializingVersion())
		{
			case 1:
				super.Serialize(ar);
				m_Data = ar.Archive(m_Data);
				break;

			default:
				break;
		}

	}

}
