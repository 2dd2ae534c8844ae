package lotus.util;

import java.util.Observer;

/**
 * A RefreshThread will periodically force a "refresh" via the Observer interface.
 * A RefreshThread will call update on the specified Observer after
 * millisecondsDelay milliseconds.
 * Each successive time the thread will delay a shorter time, if
 * millisecondsAcceleration is greater than zero.
 * The delay is not accelerated below millisecondsMinDelay.
 * The user of this class can periodically kick the
 * RefreshThread to restart the current interval.
 */
public class RefreshThread extends Thread {
  private int m_initialmsDelay;
  private int m_msDelay;
  private int m_msAcceleration;
  private int m_msMinDelay;
  private boolean m_post = true;
  private boolean m_kickTime = false;

  private RefreshThreadObservable m_observable;
  private Observer m_observer;

  private Object m_object;      // user-provided info sent to the Observer
  private long   m_id;

  protected final void go(int millisecondsDelay, int millisecondsAcceleration, int millisecondsMinDelay) {
    // basic init for constructors
    if (millisecondsAcceleration < 0)
      throw new IllegalArgumentException("millisecondsAcceleration < 0");
    m_initialmsDelay = millisecondsDelay;
    m_msDelay        = millisecondsDelay;
    m_msAcceleration = millisecondsAcceleration;
    m_msMinDelay     = millisecondsMinDelay;

    // The thread starts from inside the constructor, so run() may begin before the constructor
    // returns.
    setPriority(Thread.MIN_PRIORITY);
    start();
  }

  /**
   * @param initialDelay      Milliseconds before first call to update.
   *                          Set to zero for no delay.
   * @param msAcceleration    Number of milliseconds subtracted from the delay each successive time the Observer is notified.
   *                          Set to zero for no acceleration.
   * @param msMinDelay        If msAcceleration is greater than zero, this value sets the minimum delay between subsequent
   *                          calls to Observer::update.
   *                          Set to zero for no minimum delay.
   * @param object            User object sent to Observer in each call to update.
   * @param observer          Observer whose update() method will be called.
   */
  public RefreshThread(int initialDelay, int msAcceleration, int msMinDelay, Object object, Observer observer) {
    this( Thread.currentThread().getThreadGroup(), initialDelay, msAcceleration, msMinDelay, object, observer);
  }

  /**
   * @param group             The ThreadGroup definition.
   * @param initialDelay      Milliseconds before first call to update.
   *                          Set to zero for no delay.
   * @param msAcceleration    Number of milliseconds subtracted from the delay each successive time the Observer is notified.
   *                          Set to zero for no acceleration.
   * @param msMinDelay        If msAcceleration is greater than zero, this value sets the minimum delay between subsequent
   *                          calls to Observer::update.
   *                          Set to zero for no minimum delay.
   * @param object            User object sent to Observer in each call to update.
   * @param observer          Observer whose update() method will be called.
   */
  public RefreshThread(ThreadGroup group, int initialDelay, int msAcceleration, int msMinDelay, Object object, Observer observer) {
    // No Runnable is passed, so this class's own run() is what the thread executes.
    super(group, (java.lang.Runnable)null);
    m_object   = object;
    m_observer = observer;
    m_observable = new RefreshThreadObservable(observer, object);
    go(initialDelay, msAcceleration, msMinDelay);
  }

  /**
   * Adds an observer to the RefreshThread.
   */
  public void addObserver (Observer o) {
    if (m_observable != null)
      m_observable.addObserver (o);
  }

  /** Deletes an observer from the RefreshThread.*/
  public void deleteObserver (Observer o) {
    if (m_observable != null)
      m_observable.deleteObserver (o);
  }

  /**
   * Get the enclosed object which is being passed to the observer.
   * @return the observable object contained in this.
   */
  public Object getObservableObject()
  {
    return m_observable.getObject();
  }


  /** Halts refresh calls until resumePost() is called. */
  public synchronized void suspendPost() {
    m_post = false;
  }

  /** Skips the pending refresh and restarts the refresh interval. */
  public void kickTimer() {
    // run() compares this counter before and after sleeping; a change means the finished sleep is
    // discarded and a new interval begins.
    m_id++;
  }

  /** Reenable calls to the Observable.update method. */
  synchronized public void resumePost() {
    // notify() wakes run() out of wait() when posting was suspended; the caller holds the monitor,
    // as notify() requires.
    try { m_post = true; notify(); } catch (Exception e) { }
  }

  /** Stops the thread. */
  public void release() {
    doStop();
    m_observable.release();
    m_object     = null;
    m_observer   = null;
  }

  /**
  * Stop the thread.
  */
  public void doStop() {
    try {
      // interrupt() makes run() leave at its next sleep or wait; an Observer.update call already
      // in progress finishes first.
      interrupt();
    } catch(Exception e) {
      Debug.printStackTrace(e);
    }
  }

  /** Resets the delay between successive calls to Observer.update(). */
  public void reset() {
    m_msDelay = m_initialmsDelay;
  }

  /**
   * The thread action - YOU MUST NOT CALL THIS METHOD! The monitor is held only while waiting,
   * so an observer may take locks that a caller of suspendPost() or resumePost() holds.
   */
  public void run() {
    while (true) {
      try {
        if( m_post ) {
          long id = m_id;
          Thread.sleep( m_msDelay );
          if ((id == m_id) && m_post && isAlive()) {
            sendEvent();
            // e.g. delay 1000, acceleration 300, minimum 200: delays go 1000, 700, 400, 200 and
            // stay at 200.
            if (m_msAcceleration > 0 && m_msDelay > m_msMinDelay) {
              m_msDelay-=m_msAcceleration;
              if (m_msDelay < m_msMinDelay)
                m_msDelay = m_msMinDelay;
            }
          }
        }
        else {
          synchronized (this) {
            if (!m_post)
              wait();
          }
        }
      } catch (InterruptedException ie) {
        // m_kickTime is never set to true here, so any interrupt stops the thread.
        if (m_kickTime) {
          m_kickTime = false;
        }
        else {
          doStop();
          return;
        }
      } catch ( Exception e1 ) {
        // Any exception from an observer ends the thread silently.
        return;
      }
    }
  }

  /** Notifies the observers. */
  protected void sendEvent() {
    if (m_observable != null) {
      m_observable.ping();
    }
  }

}
