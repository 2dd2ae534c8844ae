/*
 * An AWT text area that registers itself with Debug as a text consumer when built and unregisters
 * in removeNotify. newText adds each incoming string plus a newline to a buffer under a lock. It
 * creates a RefreshThread on the first call, passing this area and an EventObject sourced at it,
 * and resumes that thread on later calls. As an Observer, update appends the whole buffer in one
 * call when it gets an event from this area, then clears the buffer.
 */
package lotus.util;

import java.awt.TextArea;
import java.util.EventObject;
import java.util.Observable;
import java.util.Observer;

public class
TextConsumerArea extends TextArea implements TextConsumer, Observer
{
        private String          m_textAccumulator = new String();
        /**
         * Guards the buffer shared by newText and update, and also guards the creation of the
         * refresh thread in newText.
         */
        private final Object    m_textLock = new Object();
        private static final    int     sm_refreshLatencyMS = 333;
        private RefreshThread   m_refreshThread;
        private ThreadGroup             m_threadGroup;
        public void
        newText(String newString)
        {
                synchronized (m_textLock)
                {
                        m_textAccumulator = m_textAccumulator + newString + "\n";
                        if (m_refreshThread == null)
                        {
                                m_refreshThread = new RefreshThread(
                                        m_threadGroup, sm_refreshLatencyMS, 0, 0, new EventObject(this), this);
                        }
                        else
                                m_refreshThread.resumePost();
                }
        }

        public void
        update(Observable obs, Object arg)
        {
                // arg must be an EventObject, otherwise the cast throws ClassCastException; events
                // from any other source are ignored.
                if (((EventObject )arg).getSource() == this)
                {
                        synchronized (m_textLock)
                        {
                                // Skips the append when nothing has arrived since the last flush.
                                if (m_textAccumulator.length() != 0)
                                {
                                        append(m_textAccumulator);
                                        m_textAccumulator = "";
                                }
                        }
                }
        }

        public
        TextConsumerArea()
        {
                super();
                doInit();
        }
        public
        TextConsumerArea(int rows, int columns)
        {
                super(rows,columns);
                doInit();
        }
        private void
        doInit()
        {
                // The refresh thread is later created in the thread group of whichever thread
                // constructed this area.
                m_threadGroup = Thread.currentThread().getThreadGroup();
                Debug.addTextConsumer(this);
        }
        public TextConsumerArea(String text)
        {
                super(text);
                doInit();
        }
        public TextConsumerArea(String text, int rows, int columns)
        {
                super(text, rows, columns);
                doInit();
        }
        public void
        removeNotify()
        {
                //
                // Remove the text consumer from the debug display list
                //
                super.removeNotify();
                // Releasing and dropping the thread means a later newText creates a fresh one.
                if (m_refreshThread != null)
                {
                        m_refreshThread.release();
                        m_refreshThread = null;
                }

                Debug.removeTextConsumer(this);

        }
}
