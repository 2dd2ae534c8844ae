/*
 * Builds the superclass's layout-choosing UI, then has the view's command handler run the new-page
 * command before returning that UI.
 */
package lotus.graphics;

import java.awt.Component;

import lotus.fc.ic.UICommanderOwner;

public class NewPageCommander extends ChooseLayoutCommander {
  
  public Component createUI(UICommanderOwner szTag, String conName)
  {
    Component comp = super.createUI(szTag,conName);
    CommandHandler gh = ((GrSelection)getSelection()).gview.control.getCommandHandler();
    gh.callMethod(CommandHandler.MID_NEWPAGE);
    return comp;  
  } 
}
