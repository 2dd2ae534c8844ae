/*
 * Blinks a text caret from its own thread, which wakes every 500 ms, advances a tick count, fires
 * any deferred repaint or caret events that are due, and toggles the caret. The drawing methods
 * are synchronized so the thread and callers don't interleave, and cOn changes only when DrawCaret
 * reports success.
 */
package lotus.wp;

import java.awt.Graphics;

class CCaret implements Runnable {
	boolean cShowing;
	int cX, cY, cDY, cType;
	boolean cOn;
	java.awt.Container cCanvas;
	CViewPort cVP;
	CDocument cDocument;
	int cTick;
	/**
	When set, the document is repainted once the tick count reaches this value
	*/
	int cAlarm;
	
	/**
	When set, caret events are raised once the tick count reaches this value
	*/
	int cCaret;
	
	//The container the caret blinks in
	CCaret(java.awt.Container toBlink, CViewPort vp, CDocument doc)
		{
		cVP     = vp;
		cCanvas = toBlink;
		cDocument = doc;
		cOn = false;
		cShowing = false;
		}

	void PostRePaint()
		{
		// A pending alarm is kept, so repeated requests before the next tick collapse into one
		// repaint.
		if (cAlarm == 0)
			cAlarm = cTick + 1;
		}
		
	void QueueCaretOn()
		{
		cCaret = cTick + 1;
		}
		
	public void run()
		{
		try {
			for (;;)
				{
				Thread.sleep(500); //Millis
				cTick++;
				if (cAlarm != 0 && cTick >= cAlarm)
					{
					cAlarm = 0;
					cDocument.Repaint();
				 	}
				if (cCaret != 0 && cTick >= cCaret)
					{
				 	cCaret = 0;
				 	cDocument.RaiseCaretEvents();
				 	}
					{
				 	ToggleCaret();
				 	}
				}
			}
		catch (InterruptedException e)
			{
			Panic.out("Caret interrupted");
		  	}
		}
		
	synchronized void ShowCaret()
		{
		if (cShowing &&
			cOn == false &&
			cVP.DrawCaret(cX,cY,cX,cY+cDY,cType,true) == true)
			cOn = true;
		}
		
	synchronized void HideCaret()
		{
		if (cOn &&
			cVP.DrawCaret(cX,cY,cX,cY+cDY,cType,false) == true)
			cOn = false;
		}
		
	synchronized void ToggleCaret()
		{
		if (cShowing)
			{
			if (cOn)
				HideCaret();
			else
				ShowCaret();
			}
		}
		
	public synchronized void CaretOn(int lx, int ty, int dy, int type)
		{
		// The old caret is erased at its previous position before the coordinates change; the
		// stored height is one less than dy.
		HideCaret();
		cType = type;
		cShowing = true;
		cX = lx;
		cY = ty;
		cDY = dy - 1;
		ShowCaret();
		}

	public synchronized void CaretOn(Graphics g, int lx, int ty, int dy, int type)
		{
		cType = type;
		cShowing = true;
		cX = lx;
		cY = ty;
		cDY = dy - 1;
		ShowCaret();
		}

	public synchronized void CanvasCleared()
		{
		// Marks the caret as not drawn without calling DrawCaret, so the next toggle or ShowCaret
		// draws it instead of erasing.
		cOn = false;
		}
		
	public synchronized void CaretOff()
		{
		HideCaret();
		cShowing = false;
		}
	}
