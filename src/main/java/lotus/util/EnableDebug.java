/*
 * Applet that shows six checkboxes of debug options and, when OK is pressed, turns their states
 * into one option string passed to Debug.enableDebugWindow. init builds the components.
 * actionPerformed reads the boxes in a fixed order that must match the m_debugChoices table. Fonts
 * come from FontCache at the size held in m_fontSize, which the instance initializer sets to 12
 * before init runs.
 */
package lotus.util;

import com.pelrara.export.FontCache;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EnableDebug extends Applet
    implements ActionListener
{

    public EnableDebug()
    {
    }

    public void init()
    {
        // AWT style 0 is plain and 1 is bold, so the message label and the button use a bold font
        // three points larger than the body text.
        m_defaultFont = FontCache.getFont("Dialog", 0, m_fontSize);
        m_labelsFont = FontCache.getFont("Dialog", 1, m_fontSize + 3);
        setFont(m_defaultFont);
        panelBoxes = new Panel();
        // Six rows by one column, holding the six checkboxes added below.
        panelBoxes.setLayout(new GridLayout(6, 1));
        panelBoxes.setFont(m_defaultFont);
        setLayout(new BorderLayout());
        labelMessage = new Label("Choose the debug options you wish to set and click OK.");
        labelMessage.setFont(m_labelsFont);
        checkboxSizeToText = new Checkbox("Size to text");
        checkboxSizeToText.setState(false);
        panelBoxes.add(checkboxSizeToText);
        checkboxShowThreads = new Checkbox("Show threads");
        checkboxShowThreads.setState(false);
        panelBoxes.add(checkboxShowThreads);
        checkboxWriteToConsole = new Checkbox("Write to java console");
        // Console output is the only option checked by default.
        checkboxWriteToConsole.setState(true);
        panelBoxes.add(checkboxWriteToConsole);
        checkboxWriteLogOnExit = new Checkbox("Write log on exit");
        checkboxWriteLogOnExit.setState(false);
        panelBoxes.add(checkboxWriteLogOnExit);
        checkboxShowTime = new Checkbox("Show time");
        checkboxShowTime.setState(false);
        panelBoxes.add(checkboxShowTime);
        checkboxShowSystemInfo = new Checkbox("Show system info");
        checkboxShowSystemInfo.setState(false);
        panelBoxes.add(checkboxShowSystemInfo);
        buttonOK = new Button("OK");
        buttonOK.setFont(m_labelsFont);
        buttonOK.addActionListener(this);
        add("North", labelMessage);
        add("Center", panelBoxes);
        add("South", buttonOK);
    }

    public void actionPerformed(ActionEvent evt)
    {
        String s = "";
        // Events from any other source are ignored.
        if (evt.getSource() == buttonOK)
        {
            // Each checked box appends its name, and each unchecked box appends its name with a
            // leading '!'. Every name ends with a comma, so the defaults give
            // !SizeToText,!ShowThreads,WriteToJavaConsole,!WriteLogOnExit,!ShowTime,!ShowSystemInfo,
            // with the trailing comma included.
            if (checkboxSizeToText.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[0]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[0]).toString();
            }
            if (checkboxShowThreads.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[1]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[1]).toString();
            }
            if (checkboxWriteToConsole.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[2]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[2]).toString();
            }
            if (checkboxWriteLogOnExit.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[3]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[3]).toString();
            }
            if (checkboxShowTime.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[4]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[4]).toString();
            }
            if (checkboxShowSystemInfo.getState())
            {
                s = String.valueOf((new StringBuffer(String.valueOf(s))).append(m_debugChoices[5]));
            } else
            {
                s = (new StringBuffer(String.valueOf(s))).append("!").append(m_debugChoices[5]).toString();
            }
            // Runs on every OK click, so repeated clicks pass the full option string again.
            Debug.enableDebugWindow(s, true);
        }
    }

    /**
     * Named indexes into m_debugChoices. actionPerformed uses the literal indexes 0 to 5 in the
     * same order.
     */
    private static final int SIZE_TEXT = 0;
    private static final int SHOW_THREADS = 1;
    private static final int WRITE_TO_CONSOLE = 2;
    private static final int WRITE_TO_LOG = 3;
    private static final int SHOW_TIME = 4;
    private static final int SHOW_SYS_INFO = 5;
    /**
     * This order must stay aligned with the order in which actionPerformed reads the checkboxes.
     * Reordering one without the other pairs boxes with the wrong names.
     */
    private static final String m_debugChoices[] = {
        "SizeToText,", "ShowThreads,", "WriteToJavaConsole,", "WriteLogOnExit,", "ShowTime,", "ShowSystemInfo,"
    };
    private Checkbox checkboxSizeToText;
    private Checkbox checkboxShowThreads;
    private Checkbox checkboxWriteToConsole;
    private Checkbox checkboxWriteLogOnExit;
    private Checkbox checkboxShowTime;
    private Checkbox checkboxShowSystemInfo;
    private Label labelMessage;
    private Button buttonOK;
    private Panel panelBoxes;
    private Font m_defaultFont;
    private Font m_labelsFont;
    private int m_fontSize;

    {
        // Instance initializers run before the constructor body, so m_fontSize is already 12 when
        // init reads it.
        m_fontSize = 12;
    }
}
