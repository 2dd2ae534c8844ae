package lotus.fc;

import java.net.URL;
import java.util.EventObject;
import java.util.ResourceBundle;

/**
 * EventTranslator looks up events in a translation table
 * and for matching events forwards the requested event instead of
 * the triggering one.
 */
public interface EventTranslator
{
    /**
     * Attempts to lookup the requested event in the translation table.
     * The triggering event should be sent on if there are no corresponding
     * translations, returns true if the event was handled or false.
     * @param e event
     * @return returns true if the event was handled or false.
     */
    abstract public boolean translateEvent(EventObject e);


    /**
     * Sets the translation table to use.
     * @param bundle translation table
     * @param codeBase URL passed along with the translation table
     */
    abstract public void setTranslationTableData(ResourceBundle bundle, URL codeBase);
}
