/*
 * Holds a duration as master data, calling NotifyDataChanged when the stored value changes and
 * formatting it to text.
 */
package lotus.scheduler;

class CTimeSpanData extends CMasterData {
	CTimeSpan m_Data;
	public CTimeSpan GetData() 	{
		return m_Data;
	}
	public CTimeSpanData() {
		m_Data = new CTimeSpan((long)0);
	}
	public CTimeSpanData(CTimeSpan ts) {
		m_Data = new CTimeSpan((long)0);
		SetData(ts);
	}
	public void SetData(CTimeSpan TimeSpan) {
		// Copies the seconds into the owned instance instead of keeping the caller's object, and
		// skips the notification when the value is unchanged.
		if (!TimeSpan.equals(m_Data)) {
			m_Data.SetTotalSeconds(TimeSpan.GetTotalSeconds());
			NotifyDataChanged();
		}
	}
	public void ReformatText() {
		CTextFmt fmt = GetTextFmt();
		if (fmt == null)
			fmt = new CTextFmt(m_AppParent);
		fmt.Format(m_Data, m_sDataString);
	}
	public void Serialize(CArchive ar) {
		if (ar == null)
			return;

		int nVersion = Scheduler.GetSerializingVersion();
		switch (nVersion) {
		case 1: {
			super.Serialize(ar);
			m_Data = ar.Archive(m_Data);
			}
			break;
		default:
			break;
		}
	}
}
