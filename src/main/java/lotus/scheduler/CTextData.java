/*
 * Holds one master field as text in m_sDataString; SetData replaces it, notifies and marks the app
 * data dirty only when the new string differs, and ReformatText reformats it in place with the
 * field's format or a new default one.
 */
package lotus.scheduler;

class CTextData extends CMasterData
{

	public StringBuffer GetData()
	{
		return m_sDataString;
	}

	public CTextData()
	{
		super();
	}

	public CTextData(StringBuffer data)
	{
		super();
		SetText(data);
	}

	public void SetData(StringBuffer data)
	{
		// Don't notify changes if there are no changes...
		if (data.toString().compareTo(m_sDataString.toString()) != 0)
		{
			SetText(data);
			NotifyDataChanged();
			m_AppParent.bDataDirty = true;
		}
	}

	public void ReformatText() {
		CTextFmt pFmt = GetTextFmt();
		if (pFmt == null)
			pFmt = new CTextFmt(m_AppParent);
		pFmt.Format(m_sDataString, m_sDataString);
	}

	public void Serialize(CArchive ar)
	{
		if (ar == null) return;

		switch (Scheduler.GetSerializingVersion())
		{
			case 1:
			{
				super.Serialize(ar);
			}
			break;

			default:
				break;
		}
	}
}
