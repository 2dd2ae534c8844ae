package tuner;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import marimba.channel.Application;
import marimba.channel.ApplicationContext;
import marimba.channel.Updates;

/**
 * Stands in for the tuner, the host program that runs a channel application
 * (marimba.channel.ApplicationFrame, ApplicationPlayerFrame or another
 * Application). It runs one channel from a local directory: the channel's
 * base, code base and data base are that directory, its parameters come from
 * the command line. It makes the application, gives it this context and
 * starts it; stopping the channel stops the application and, with no other
 * channel, ends the program.
 *
 * <p>Usage: java tuner.Tuner channelDir applicationClass [name=value ...]
 */
public class Tuner implements ApplicationContext
{
   final File dir;
   final String appClass;
   final Hashtable params = new Hashtable();
   final Hashtable profile = new Hashtable();
   final long started = System.currentTimeMillis();
   Application app;

   public static void main(String[] args) throws Exception
   {
      Tuner t = new Tuner(new File(args[0]), args[1]);
      for (int i = 2; i < args.length; i++)
      {
         int eq = args[i].indexOf('=');
         if (eq > 0)
            t.params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
      t.start();
   }

   public Tuner(File dir, String appClass)
   {
      this.dir = dir.getAbsoluteFile();
      this.appClass = appClass;
   }

   /** Makes the application, gives it this context and starts it. */
   public void start() throws Exception
   {
      app = (Application) Class.forName(appClass).getDeclaredConstructor().newInstance();
      app.setContext(this);
      app.start();
   }

   public URL getBase()
   {
      try
      {
         return dir.toURI().toURL();
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.toString());
      }
   }

   public URL getCodeBase() { return getBase(); }

   public URL getDataBase() { return getBase(); }

   public boolean channelFileExists(String name) { return new File(dir, name).exists(); }

   public String[] listChannelDirectory(String name) { return new File(dir, name).list(); }

   public String getDataDirectory() { return dir.getPath(); }

   public String getChannelDirectory() { return dir.getPath(); }

   public Updates getPendingUpdates() { return null; }

   public String getServerName() { return "localhost"; }

   public String getChannelName() { return dir.getName(); }

   public String getParameter(String name) { return (String) params.get(name); }

   /** Nothing is ever downloaded, so there is nothing to install; the application is told it is done. */
   public void installData(String arg)
   {
      app.handleEvent(new Event(app, 3285289, arg));
   }

   public boolean appendLog(byte[] message) { return appendLog(new String(message)); }

   public boolean appendLog(String message)
   {
      System.err.println(getChannelName() + ": " + message);
      return true;
   }

   public byte[] getProfile() { return (byte[]) profile.get(""); }

   public Object getProfileAttribute(String name) { return profile.get(name); }

   public boolean setProfile(byte[] p) { profile.put("", p); return true; }

   public boolean setProfileAttribute(String name, Object value) { profile.put(name, value); return true; }

   public long publishTime() { return dir.lastModified(); }

   public long updateTime() { return started; }

   /** Stops the application and starts a new one. */
   public void restart()
   {
      app.stop();
      try
      {
         start();
      }
      catch (Exception e)
      {
         throw new IllegalStateException(e.toString());
      }
   }

   /** Stops the application; the program ends with it. */
   public void stop()
   {
      app.stop();
      System.exit(0);
   }

   /** Nothing is published to this channel after it starts, so nothing new arrives. */
   public void update()
   {
      app.handleEvent(new Event(app, 3285291, Boolean.TRUE));
   }

   public void startChannel(String channelParam, String arg) { appendLog("cannot start channel " + channelParam); }

   public void startChannel(String channelParam, String url, String[] args) { appendLog("cannot start channel " + channelParam); }

   public void subscribeChannel(String channelParam, String arg) { appendLog("cannot subscribe to channel " + channelParam); }

   public void unsubscribeChannel(String name) { }

   public void removeChannel(String name) { }

   public String[] listChannels() { return new String[] { getChannelName() }; }

   public String getChannelStatus(String channelName) { return channelName.equals(getChannelName()) ? "running" : null; }

   public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

   public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

   public void showDocument(URL url) { showDocument(url.toExternalForm(), null); }

   public void showDocument(URL url, String target) { showDocument(url.toExternalForm(), target); }

   public void showDocument(String url) { showDocument(url, null); }

   public void showDocument(String url, String target) { System.out.println("showDocument: " + url); }

   public void showStatus(String message) { System.out.println(message); }
}
