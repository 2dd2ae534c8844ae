package lotus.fc.ic;

import java.awt.Component;
import java.util.Locale;

/**
 * What commands need from the current selection: its action bar, owner, display language and
 * component.
 */
public interface Selection
{
    /**
     * Use to get an ActionBarAD matching the ActionBarID held in the current Selection.
     */
    ActionBarAD getActionBarAD();
    
    /** 
     * Each Selection has an owner.
     */
    Object getOwner();
    
    /** 
     * Locale of the current language in which the selection is to be displayed.
     */
    Locale getCurrentLanguage();
    
    /**
     * Returns the AWT component associated with the selection.
     */
    Component getComponent();
}
