package marimba.channel;

import java.applet.AudioClip;
import java.awt.Image;
import java.net.URL;

/**
 * The <code>ApplicationContext</code> interface gives a channel application
 * access to its initialization information and to the services of the
 * channel environment.
 * <P>
 * Once an Application instance is initialized with
 * <b>setContext()</b>, you use the <code>ApplicationContext</code> reference
 * to perform the following services (among others):
 * <ul>
 * <li>determine the channel and data directories</li>
 * <li>check to see whether a given file exists in the channel directory</li>
 * <li>get pending updates (if any)</li>
 * <li>append log entries</li>
 * <li>get or set the profile or individual profile attributes</li>
 * <li>query the channel parameters</li>
 * <li>show a document in a Web browser</li>
 * <li>show a status message</li>
 * <li>restart or stop the channel</li>
 * </ul>
 *
 * @see marimba.channel.ApplicationFrame
 * @see marimba.channel.ApplicationPlayerFrame
 */
public interface ApplicationContext {

    /**
     * Returns the base URL to use when resolving relative URLs.
     *
     * @return The base URL.
     */
    URL getBase();

    /**
     * Returns the code base URL.
     *
     * @return The code base URL.
     */
    URL getCodeBase();

    /**
     * Returns the data directory URL.
     *
     * @return The data base URL.
     */
    URL getDataBase();

    /**
     * Tests whether a file in the channel directory exists.
     *
     * @param name The relative path of the file.
     * @return True if this file is found, false if not.
     */
    boolean channelFileExists(String name);

    /**
     * Lists files in the specified relative channel directory subpath.
     *
     * @param name The relative path of the directory.
     * @return An array of file and directory names found in the directory.
     */
    String[] listChannelDirectory(String name);

    /**
     * Gets the absolute pathname of the data directory.
     *
     * @return The absolute file path of the data directory.
     */
    String getDataDirectory();

    /**
     * Gets the absolute pathname of the channel directory.
     *
     * @return The absolute file path of the channel directory.
     */
    String getChannelDirectory();

    /**
     * Gets the pending updates.
     *
     * @return The pending updates.
     */
    Updates getPendingUpdates();

    /**
     * Gets the name of the server hosting the channel.
     *
     * @return The channel server name.
     */
    String getServerName();

    /**
     * Gets the name of the channel.
     *
     * @return The channel name.
     */
    String getChannelName();

    /**
     * Gets the value of a channel parameter.
     *
     * @param name The name of the parameter.
     * @return The value of the parameter.
     */
    String getParameter(String name);

    /**
     * Installs already retrieved content.
     *
     * @param arg The kind of installation.
     */
    void installData(String arg);

    /**
     * Appends an entry to the log.
     *
     * @param message The message to append.
     * @return True if this message was successfully appended.
     */
    boolean appendLog(byte[] message);

    /**
     * Appends an entry to the log.
     *
     * @param message The message to append.
     * @return True if this message was successfully appended.
     */
    boolean appendLog(String message);

    /**
     * Gets the profile data.
     *
     * @return The byte array of profile data.
     */
    byte[] getProfile();

    /**
     * Gets the specified attribute from the profile.
     *
     * @param name The name of the attribute to get.
     * @return The specified attribute value.
     */
    Object getProfileAttribute(String name);

    /**
     * Replace the content of the profile with the content from the specified
     *     byte array of data.
     *
     * @param profile The byte array of profile data.
     * @return True if the profile was set, otherwise false.
     */
    boolean setProfile(byte[] profile);

    /**
     * Sets the specified attribute in the profile.
     * 
     * @param name The name of the attribute to set.
     * @param value The value of the attribute.
     * @return true if setting the attribute was successful
     */
    boolean setProfileAttribute(String name, Object value);

    /**
     * Gets the time when this channel was published.
     * 
     * @return The published time.
     */
    long publishTime();

    /**
     * Gets the time at which this channel was last updated.
     * 
     * @return The update time.
     */
    long updateTime();

    /** 
     * Restarts this channel.
     */
    void restart();

    /** 
     * Stops this channel.
     */
    void stop();

    /** 
     * Checks for updates of this channel.
     */
    void update();

    /** 
     * Starts the specified <code>channelParam</code> with the specified 
     * <code>arg</code>.
     * 
     * @param channelParam The given channel.
     * @param arg The argument string.
     */
    void startChannel(String channelParam, String arg);

    /**
     * Starts the specified <code>url</code> with the specified
     * <code>args</code>.
     *
     * @param channelParam The given channel.
     * @param url The base URL.
     * @param args The initialization arguments.
     *
     */
    void startChannel(String channelParam, String

        url, String[] args);

    /** 
     * Subscribes to the specified <code>channelParam</code> using the specified 
     * <code>arg</code>.
     * 
     * @param channelParam The given channel.
     * @param arg The argument string.
     */
    void subscribeChannel(String channelParam, String arg);

    /** 
     * Unsubscribes from the specified <code>name</code> channel.
     * 
     * @param name The given channel.
     */
    void unsubscribeChannel(String name);

    /** 
     * Removes the specified <code>name</code> channel.
     * 
     * @param name The given channel.
     */
    void removeChannel(String name);

    /**
     * Lists the channels.
     *
     * @return An array of channel names found.
     */

    String [] listChannels();
 

    /**
     * Gets the status of the specified <code>channelName</code>.
     *
     * @param channelName The given channel.
     * @return A string indicating the channel status.
     */
    String getChannelStatus(String channelName);

    /**
     * Gets an audioclip for the specified URL.
     * 
     * @param url The given URL.
     * @return The specified audioclip.
     */
    AudioClip getAudioClip(URL url);

    /**
     * Gets an image for the specified URL.
     * 
     * @param url The given URL.
     * @return The specified image.
     */
    Image getImage(URL url);

    /** 
     * Shows a document in a Web browser.
     * 
     * @param url The given URL.
     */
    void showDocument(URL url);

    /** 
     * Shows a document in a Web browser by the target.
     * 
     * @param url The given URL.
     * @param target The given window target.
     */
    void showDocument(URL url, String target);

    /** 
     * Shows a document in a Web browser.
     * 
     * @param url The given URL.
     */
    void showDocument(String url);

    /** 
     * Shows a document in a Web browser by the target.
     * 
     * @param url The given URL.
     * @param target The given window target.
     */
    void showDocument(String url, String target);

    /** 
     * Shows a status message.
     * 
     * @param message The message.
     */
    void showStatus(String message);

}
