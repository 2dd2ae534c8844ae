package lotus.scheduler;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * The small box shown while a time bar is dragged: the task name and the dates the bar would get,
 * or its percent complete when the percent handle is dragged.
 */
class CMoveDlg extends Canvas {
    Scheduler m_AppParent;
    CTimeBar m_TimeBar;

    CMoveDlg(Scheduler parent) {
        m_AppParent = parent;
    }

    void SetTimeBar(CTimeBar bar) {
        m_TimeBar = bar;
    }

    // the box takes the colours of the timeline header
    void SetScale(CScale scale) {
        setBackground(scale.getPrimaryScaleColor());
        setForeground(scale.getPrimaryScaleFontColor());
    }

    // the bar has moved: show its new dates
    boolean mouseDragged(MouseEvent e) {
        repaint();
        return true;
    }

    /**
     * Calling paint directly skips AWT's default clear to the background color; paint fills the
     * whole box itself, so nothing is left unpainted.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        int w = getSize().width;
        int h = getSize().height;
        g.setColor(getBackground());
        g.fillRect(0, 0, w, h);
        g.setColor(Color.black);
        g.drawRect(0, 0, w - 1, h - 1);
        // With no bar, only the empty framed box is shown.
        if (m_TimeBar == null)
            return;

        g.setColor(getForeground());
        FontMetrics fm = g.getFontMetrics();
        int nLine = fm.getHeight();
        // The first baseline sits 2 pixels below the top edge; each further line is one font
        // height lower.
        int y = 2 + fm.getAscent();
        g.drawString(m_TimeBar.GetName().toString(), 4, y);
        // Track type 4 shows a single percent line; every other type shows start, end and duration
        // on three lines.
        if (m_TimeBar.GetTrackType() == 4) {
            DrawLine(g, m_AppParent.GetPRStr("G"), m_TimeBar.GetTrackPercText(), y + nLine);
        } else {
            DrawLine(g, m_AppParent.GetPRStr("A"), m_TimeBar.GetTrackStartText(), y + nLine);
            DrawLine(g, m_AppParent.GetPRStr("B"), m_TimeBar.GetTrackEndText(), y + 2 * nLine);
            DrawLine(g, m_AppParent.GetPRStr("H"), m_TimeBar.GetTrackDurText(), y + 3 * nLine);
        }
    }

    void DrawLine(Graphics g, String sLabel, StringBuffer sValue, int y) {
        g.drawString(sLabel + ":", 4, y);
        // Values start at x = 80 so they line up in one column; a null value leaves only the
        // label.
        if (sValue != null)
            g.drawString(sValue.toString(), 80, y);
    }
}
