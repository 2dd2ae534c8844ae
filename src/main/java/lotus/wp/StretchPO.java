/*
 * Base for a paint object that the user resizes by dragging handles on its frame. cBigRect is
 * cRect grown by 3 pixels on every side and drives both hit testing and the selection outline, so
 * UpdateRect must run after cRect changes. RequestCapture maps the pointer to a resize cursor and
 * a RubberRect mask. GotCapture starts a rubber outline and DragCapture moves it. LostCapture
 * removes it and commits the new width and height to the document inside one BeginChange/EndChange
 * group, keeping the aspect ratio when cAspectRat is set.
 */
package lotus.wp;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;

abstract class StretchPO extends CPaintObject implements IMouseCapture
{

	public StretchPO(String s, CDocument doc)
	{
		super(s);
		cSelect = false;
		cDocument = doc;
	}

	void UpdateRect()
	{
		if(cBigRect == null) {
			cBigRect = new Rectangle();
        }
		cBigRect.x = cRect.x - 3;
		cBigRect.y = cRect.y - 3;
		cBigRect.width = cRect.width + 6;
		cBigRect.height = cRect.height + 6;
	}

	public IMouseCapture RequestCapture(int i, int j)
	{
		int btop = 0;
		int bbot = 0;
		int bleft = 0;
		int bright = 0;
		int pointer = -1;
		if(cBigRect == null)
			return null;
		if(cBigRect.contains(i, j))
		{
			int right = cBigRect.x + cBigRect.width;
			int bottom = cBigRect.y + cBigRect.height;
			// Handle bands are 6 pixels deep inside each edge, with strict bounds; a big rect at
			// x=10 gives a left band of 11 to 15.
			if(cBigRect.x < i && i < cBigRect.x + 6)
				bleft = 1;
			else
			if(right - 6 < i && i < right)
				bright = 1;
			if(cBigRect.y < j && j < cBigRect.y + 6)
				btop = 1;
			else
			if(bottom - 6 < j && j < bottom)
				bbot = 1;
			// With cAlign 2 the handles are on the left and bottom edges (left adjusts x).
			// Otherwise they are on the right and bottom (right adjusts width).
			if(cAlign == 2)
			{
				if(bleft != 0 && bbot != 0)
				{
					pointer = Cursor.SW_RESIZE_CURSOR;
					cRubberMask = RubberRect.ADJ_X + RubberRect.ADJ_HEIGHT;
				} else
				if(bleft != 0)
				{
					pointer = Cursor.E_RESIZE_CURSOR;
					cRubberMask = RubberRect.ADJ_X;
				} else
				if(bbot != 0)
				{
					pointer = Cursor.S_RESIZE_CURSOR;
					cRubberMask = RubberRect.ADJ_HEIGHT;
				}
			} else
			if(bright != 0 && bbot != 0)
			{
				pointer = Cursor.SE_RESIZE_CURSOR;
				cRubberMask = RubberRect.ADJ_WIDTH + RubberRect.ADJ_HEIGHT;
			} else
			if(bright != 0)
			{
				pointer = Cursor.W_RESIZE_CURSOR;
				cRubberMask = RubberRect.ADJ_WIDTH;
			} else
			if(bbot != 0)
			{
				pointer = Cursor.S_RESIZE_CURSOR;
				cRubberMask = RubberRect.ADJ_HEIGHT;
			}
		}
		// On a handle hit the cursor changes and cDidRequest is set, so that leaving later resets
		// the cursor just once.
		if(pointer != -1)
		{
			cDocument.ChangeMousePointer(pointer);
			cDidRequest = true;
			return this;
		}
		if(cDidRequest)
		{
			cDocument.ChangeMousePointer(Cursor.DEFAULT_CURSOR);
			cDidRequest = false;
		}
		return null;
	}

	public boolean GotCapture(int i, int j)
	{
		// Repeats the hit test so cRubberMask matches the press position.
		if(this == RequestCapture(i, j))
		{
			// cRatio is width*100/height, so 200 by 100 gives 200. Zero means the ratio is not
			// kept.
			cRatio = 0;
			if(cAspectRat != 0)
			{
				if(cRect.height <= 0)
					cRatio = 0;
				else
					cRatio = (cRect.width * 100) / cRect.height;
			}
			cRubberRect = new RubberRect(cRect, i, j, cRubberMask);
			cRubberRect.DrawRect(cDocument.cVP);

			return true;
		} else
		{
			return false;
		}
	}

	public void LostCapture(int i, int j)
	{
		// Drawing the outline a second time at the same place is how DragCapture removes it, so
		// this removes the last one shown.
		cRubberRect.DrawRect(cDocument.cVP);
		int width = cRubberRect.cRect.width;
		int height = cRubberRect.cRect.height;
		// A result of MIN (5) pixels or less in either dimension is discarded with no change.
		if(width <= MIN || height <= MIN)
			return;
		if(cRatio != 0)
		{
			// Properties 1 and 2 give width and height limits, falling back to the property 44
			// dimension when they are zero.
			Dimension dimension = (Dimension)GetProperty(44);
			int limitWidth = ((Integer)GetProperty(1)).intValue();
			int limitHeight = ((Integer)GetProperty(2)).intValue();
			if(limitWidth == 0)
				limitWidth = dimension.width;
			if(limitHeight == 0)
				limitHeight = dimension.height;
			if(width > limitWidth)
			{
				// Steps height until width*100/height equals cRatio: width 300 with ratio 200
				// grows height to 150.
				for(; (width * 100) / height > cRatio; height++);
				for(; (width * 100) / height < cRatio; height--);
			} else
			if(height > limitHeight)
			{
				for(; (width * 100) / height > cRatio; width--);
				for(; (width * 100) / height < cRatio; width++);
			} else
			if(width >= limitWidth)
			{
				for(; (width * 100) / height > cRatio; width--);
				for(; (width * 100) / height < cRatio; width++);
			} else
			{
				height = SqueezeWidth(width, height, cRatio);
			}
		}
		// Only the dimensions that differ are set, grouped as one change.
		cDocument.BeginChange();
		if(width != cRect.width)
			cDocument.SetIntProperty(this, 1, width);
		if(height != cRect.height)
			cDocument.SetIntProperty(this, 2, height);
		cDocument.SetGlobalChange(2);
		cDocument.EndChange();
	}

	public void DragCapture(int i, int j)
	{
		cRubberRect.DrawRect(cDocument.cVP);
		cRubberRect.Move(i, j);
		cRubberRect.DrawRect(cDocument.cVP);
	}

	/**
	 * When marks are shown, draws a small 8-pixel arrow pointing down to the bottom (j + l) at x =
	 * i.
	 */
	void DrawMark(CViewPort viewport, int i, int j, int k, int l)
	{
		if(cDocument.ShowMarks())
		{
			int color = viewport.GetStrikeColor();
			int bottom = j + l;
			viewport.DrawLine(i, bottom, i, bottom - 8, color);
			viewport.DrawLine(i - 2, bottom - 2, i, bottom, color);
			viewport.DrawLine(i + 2, bottom - 2, i, bottom, color);
		}
	}

	boolean Select(boolean selected)
	{
		cSelect = selected;
		return true;
	}

    public void Paint(CViewPort viewport, int i, int j)
	{
		if(cSelect)
			viewport.DrawRect(cBigRect.x, cBigRect.y, cBigRect.width, cBigRect.height, viewport.GetStrikeColor());
	}

	public void Paint(CViewPort viewport, int i, int j, int k, int l)
	{
		if(cSelect)
			viewport.DrawRect(cBigRect.x, cBigRect.y, cBigRect.width, cBigRect.height, viewport.GetStrikeColor());
	}

	/**
	 * Sets width to i and, when a ratio is kept, first sets height to match the current
	 * proportion.
	 */
	boolean Squeeze(int i)
	{
		if(cAspectRat != 0 && cRect.height > 0)
		{
			int j = (cRect.width * 100) / cRect.height;
			int k = ((Integer)GetProperty(2)).intValue();
			if(k == 0)
				k = cRect.height;
			int l = SqueezeWidth(i, k, j);
			SetIntProperty(2, l);
		}
		return SetIntProperty(1, i);
	}

	/**
	 * Returns a height for width i whose integer ratio equals k. With i=300, j=100 and k=200, j
	 * rises to 150, where 30000/150 = 200. j must start positive.
	 */
	int SqueezeWidth(int i, int j, int k)
	{
		for(; (i * 100) / j > k; j++);
		for(; (i * 100) / j < k; j--) { }
		return j;
	}

	static final int MIN = 5;
    CDocument cDocument;
    int cAlign;
    Rectangle cRect;
    Rectangle cBigRect;
    boolean cDidRequest;
    RubberRect cRubberRect;
    int cRubberMask;
    boolean cSelect;
    int cAspectRat;
    int cRatio;
}
