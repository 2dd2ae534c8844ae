/*
 * A callback interface that receives a CustomizerEvent when a customization is performed.
 */
package com.pelrara.export;

import java.util.EventListener;

public interface CustomizerListener extends EventListener
{
    void customizationPerformed(CustomizerEvent theEvent);
}
