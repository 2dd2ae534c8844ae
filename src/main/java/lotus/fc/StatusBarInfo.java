/*
 * Bare field holder with no methods; the message starts empty, not null.
 */
package lotus.fc;

class StatusBarInfo
{
	String m_message = "";
	String m_pctDone;
	int m_progressStyle = -1;
	Thread m_animThread;
	Object m_animthreadlock = new Object();
}
