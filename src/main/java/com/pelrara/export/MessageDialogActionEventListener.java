/*
 * A callback that receives a MessageDialogActionEvent.
 */
package com.pelrara.export;

import java.util.EventListener;

public interface MessageDialogActionEventListener extends EventListener {
    public void messageDialogActionPerformed(MessageDialogActionEvent me);
}
