package marimba.channel;

import java.awt.Event;
import java.awt.Frame;

import marimba.util.CloseBox;

/**
 * ApplicationFrame is a Frame that implements Application. Use it as the
 * base class for the main window of a channel application.
 * <p>
 * Channel notifications arrive as events and are dispatched to
 * notifyAvailable, notifyInstall, notifyNoDataAvailable and
 * notifyArguments. Closing the window stops the channel.
 */
public class ApplicationFrame extends Frame implements Application {

    /**
     * Stays null until setContext is called; handleEvent and notifyAvailable dereference it, so
     * events that arrive before then throw.
     */
    protected ApplicationContext context;

    public ApplicationFrame() {
        CloseBox.add(this);
    }

    /**
     * Configures this ApplicationFrame with the specified context.
     * <p> 
     * Once this is set up, you can use the method <b>getContext()</b> to 
     * retrieve the <b>ApplicationContext</b> reference.
     *
     * @param cxt The application context.
     */ 
    public void setContext(ApplicationContext cxt) {
        this.context = cxt;
    }

    /**
     * Gets the context of this frame.
     *
     * @return The application context.
     */
    public ApplicationContext getContext() {
        return context;
    }

    /** 
     * Shows the Frame.
     */
    public void start() {
        show();
    }

    /** 
     * Hides and disposes the Frame.
     */
    public void stop() {

        // The frame is hidden before its native resources are released by dispose.
        setVisible(false);
        dispose();

    }

    /**
     * Receives the message indicating the availability of new content.
     * <P>
     * The effects of ApplicationFrame's implementation of this method
     * are:
     *   <UL>
     *   <LI>If the channel parameter "update.action" is the string
     *	"restart", the channel is restarted.
     *   </LI>
     *   <LI>If the channel parameter "update.action" is the string
     *	"install", the retrieved data is installed.
     *   </LI>
     *   </UL>
     * Any other value does nothing.
     * </p>
     *
     * @param arg The kind of notification; not used.
     *
     */
    public void notifyAvailable(String arg) {

        // The parameter is read up to twice, so both comparisons see whatever the context returns
        // at that moment. Values other than "restart" and "install", including null, do nothing.
        if ("restart".equals(context.getParameter("update.action"))) {
            // restart the channel
            context.restart();
        } else if ("install".equals(context.getParameter("update.action"))) {

            // install the retrieved data
            context.installData("");

        }
    }

    /**
     * Receives the installation completion notification. Does nothing by
     * default; override it in a subclass to handle this event.
     *
     * @param arg The kind of installation (not used).
     */
    public void notifyInstall(String arg) {;}

    /**
     * Receives the message indicating that nothing new was retrieved.
     * Does nothing by default.
     *
     * @param update The kind of notification.
     */
    public void notifyNoDataAvailable(boolean update){;}

    /**
     * Receives a notification of specified run-time arguments.
     * Does nothing by default.
     *
     * @param args The run-time arguments.
     */
    public void notifyArguments(String[] args) { ;}

    /**
     * Dispatches channel notifications that arrive as window events. Every handled case returns
     * true, so the superclass never sees these ids. The casts assume the context posts the
     * matching argument type for each id; a null or mismatched arg throws.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
            case Event.WINDOW_DESTROY:
                // Closing the window stops the channel through the context rather than disposing
                // the frame here.
                context.stop();
                return true;
                
            // new content available
            case 3285288:
                notifyAvailable((String)evt.arg);
                return true;
                
            // installation done
            case 3285289:
                notifyInstall((String)evt.arg);
                return true;
                
            // nothing new retrieved
            case 3285291:
                notifyNoDataAvailable(((Boolean)evt.arg).booleanValue());
                return true;
                
            // run-time arguments
            case 3285292:
                notifyArguments((String[])evt.arg);
                return true;
        }

        // Ids not listed above, such as ordinary AWT events, keep their default handling.
        return super.handleEvent(evt);
    }        


}
