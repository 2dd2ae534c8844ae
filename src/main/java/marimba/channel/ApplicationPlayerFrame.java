package marimba.channel;

import java.awt.Event;
import java.net.MalformedURLException;
import java.net.URL;

import marimba.gui.PlayerFrame;
import marimba.gui.PlayerUtil;

/** 
 * ApplicationPlayerFrame is a PlayerFrame that implements Application.
 * Setting the context creates the player panel and, if the channel
 * parameter "presentation" is given, loads that presentation relative to
 * the channel base.
 * <p>
 * Channel notifications arrive as events and are dispatched to
 * notifyAvailable, notifyInstall and notifyNoDataAvailable. Closing the
 * window stops the channel.
 */  
public class ApplicationPlayerFrame extends PlayerFrame implements Application {

    /**
     * Stays null until setContext is called; handleEvent and notifyAvailable dereference it.
     */
    protected ApplicationContext context;

    /**
     * Constructor of a ApplicationPlayerFrame.
     */
    public ApplicationPlayerFrame() {
        // The false argument is passed to PlayerFrame's constructor unchanged.
        super(false);
    }

    /**
     * Configures this ApplicationPlayerFrame with the specified context,
     * adds the player panel and loads the presentation named by the
     * "presentation" parameter, if any.
     * <P>
     * @param contxt  The application context.
     */ 
    public void setContext(ApplicationContext contxt) {
        // The player panel is built from the context here, so this frame has no content area until
        // setContext runs.
        this.context = contxt;

        // create and add the player area
        this.add("Center", this.player = createPlayerPanel(contxt));


        // PlayerUtil wraps the panel just created, so it must be built after the player field is
        // assigned.
        this.util = new PlayerUtil(this.player);
        
        // now check if there is a presentation defined
        String name = contxt.getParameter("presentation");
        // Without a "presentation" parameter the panel stays empty.
        if ( name != null ) {
            try {
                util.setPresentation(new URL(contxt.getBase(), name));
            } catch (MalformedURLException e) {
                // A malformed name is only printed; the frame still comes up with an empty player.
                e.printStackTrace();
            }
	}
    }

    /** 
     * Returns this frame's context.
     *
     * @return The ApplicationContext of this frame.
     */  
    public ApplicationContext getContext() {
        return context;
    }

    /** 
     * Shows the ApplicationPlayerFrame.
     */  
    public void start() {
        show();
    }

    /** 
     * Hides and disposes the ApplicationPlayerFrame.
     */  
    public void stop() {
        // The frame is hidden before dispose releases its native resources.
        hide();
        dispose();
    }

    /**
     * Receives the message indicating the availability of new content.
     * <P>
     * The effects of this implementation are:
     * <UL>
     * <LI>If the channel parameter "update.action" is the string
     * "restart", the channel is restarted.</LI>
     * <LI>If the channel parameter "update.action" is the string
     * "install", the retrieved data is installed.</LI>
     * </UL>
     * <P>
     * @param arg             The kind of notification; not used.
     */ 
    public void notifyAvailable(String arg) {

        // Values other than "restart" and "install", including null, do nothing.
        if ("restart".equals(context.getParameter("update.action"))) {
            // restart the channel
            context.restart();
        } else if ("install".equals(context.getParameter("update.action"))) {

            // install the retrieved data
            context.installData("");

        }
    }


    /** 
     * Receives the installation completion notification.
     * Does nothing by default; override it in a subclass to handle this
     * event.
     * <P>
     * @param arg The kind of installation (not used).
     */ 
    public void notifyInstall(String arg) {;}

    /** 
     * Receives the message indicating that nothing new was retrieved.
     * Does nothing by default.
     * <P>
     * @param update             The kind of notification.
     */ 
    public void notifyNoDataAvailable(boolean update){;}

    /**
     * This is the same dispatch as in ApplicationFrame, but without the run-time arguments id.
     * Those events go to PlayerFrame's own handling.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
            case Event.WINDOW_DESTROY:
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
        }
        
        return super.handleEvent(evt);
    }        


}
