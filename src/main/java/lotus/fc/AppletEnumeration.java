/*
 * Enumerates applets in two phases: first the applet of each given stub, in array order, then
 * whatever the outer context's getApplets yields. A null stub array skips the first phase.
 */
package lotus.fc;

import java.applet.AppletContext;
import java.util.Enumeration;

class AppletEnumeration implements Enumeration
{
    public AppletEnumeration(LFCAppletStub[] appletStubs,
                             AppletContext context)
    {
        m_appletStubs = appletStubs;
        // The outer enumeration is fetched once, at construction, so applets added to that context
        // later are not seen.
        m_enumerationFromContainerContext = context.getApplets();
    }

    public boolean hasMoreElements()
    {
        if  (m_appletStubs != null &&
            m_currentStub < m_appletStubs.length)
            return true;
        
        if  (m_enumerationFromContainerContext.hasMoreElements())
            return true;

        return false;
    }

    public Object nextElement()
    {
        if (m_appletStubs != null && m_currentStub < m_appletStubs.length)
           return m_appletStubs[m_currentStub++].getApplet();
        
        if (m_enumerationFromContainerContext.hasMoreElements())
            return m_enumerationFromContainerContext.nextElement();
        // Once both sources are exhausted this returns null rather than throwing
        // NoSuchElementException.
        return null;
    }

    private Enumeration    m_enumerationFromContainerContext;
    private LFCAppletStub[] m_appletStubs;
    private int             m_currentStub;
}
