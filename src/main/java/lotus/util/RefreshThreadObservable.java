/*
 * Wraps one Observer and a user object so a RefreshThread can notify it; each ping passes that
 * object to every registered observer.
 */
package lotus.util;

import java.util.Observable;
import java.util.Observer;

/** Observable through which a RefreshThread notifies its observers. */
class RefreshThreadObservable extends Observable {
  private Object m_object;
  private Observer m_observer;

  RefreshThreadObservable(Observer o, Object object) {
    m_object = object;
    m_observer = o;
    addObserver(o);
  }

  void ping() {
    // Observable's notifyObservers does nothing unless setChanged was called first.
    setChanged();
    notifyObservers(m_object);
  }

  void release() {
    deleteObserver(m_observer);
  }

  Object getObject() {
    return m_object;
  }
}
