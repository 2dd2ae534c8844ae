/*
 * Asks the user a yes/no question about edited text that runs past the page and routes the answer
 * back to the TextEditMode that asked. Yes moves the excess text onto continuation pages; No
 * resizes the text to the page instead.
 */
package lotus.graphics;

import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;

class TextDialogCreator implements MessageDialogActionEventListener
{
    GrText text;
    TextEditMode dialoghandler;

    TextDialogCreator(GrText otext, TextEditMode th)
    {
        text = otext;
        dialoghandler = th;
    }
    
    void showDialog(DrawApplet control)
    {
        String title = "AD_STR_TEXTDIALOG_TITLE";
        title = control.getStringResource(title);
        String message = "AD_STR_TEXTDIALOG_MESSAGE";
        message = control.getStringResource(message);
        // 3: yes/no dialog
        control.showModalDialogMessage(title,message, 3,this);
    }

    public void messageDialogActionPerformed(MessageDialogActionEvent event)
    {
        switch (event.getId())
        {
            // 3 and 4 are the yes and no answers of dialog type 3; any other id does nothing.
            case 3 :	// yes
                dialoghandler.makeContinuationPages(text);
                break;
            case 4 :	// no
                dialoghandler.resizeToPageSize(text);
        }
    }

}
