package lotus.wp;

import java.awt.Graphics;
import java.awt.Rectangle;

class Page
{
	CDocument cDocument;
	DocContainer cDocContainer;
	Rectangle cPageRect;
		/*
	Page rectangle;
		*/
	int cPage;
		/*
	Page no. (zero based).
		*/
	int cBeginContainer;
		/*
	Index of CContainer at beginning of page.
		*/
	int cBeginY;
		/*
	Offset into CContainer at beginning of page.
		*/
	int cBeginDY;
		/*
	dy of visible part of CContainer.
		*/
	int cEndContainer;
		/*
	Index of CContainer at end of page.
		*/
	int cEndY;
		/*
	Offset into CContainer at end of page.
		*/
	int cEndDY;
		/*
	dy of visible part of CContainer.
		*/

	int cTotalDY;
		/*
	dy of all (must be visible) parts of CContainer's on this page.
		*/
	final static int PAGE_EOF = 1;
	final static int PAGE_OK = 0;
	final static int MAX_DY = 100000;

	public Page(CDocument document, int page)
	{
		cDocument = document;
		cDocContainer = cDocument.cDocContainer;
		cPage = page;
		cPageRect = new Rectangle();
		CLayout layout = cDocument.cLayout;
		cPageRect.x = 0;
		cPageRect.y = cPage * layout.GetHeight();
		cPageRect.width = layout.GetWidth();
		cPageRect.height = layout.GetHeight();
	}

	int RePage()
	{
		int dyFit;
		IContainer container;
		IContainer previousContainer;
		Page previousPage;
		int page;
		int dy;

		if(cPage == 0)
		{
			cBeginContainer = 0;
			cBeginY = 0;
		} else
		{
			previousPage = cDocument.GetPage(cPage - 1);
			previousContainer = cDocContainer.GetContainer(previousPage.cEndContainer);
			// If the previous page used the rest of its last container, this page starts at the
			// next container, otherwise it continues inside the same one.
			if(previousPage.cEndDY + previousPage.cEndY == previousContainer.GetHeight())
			{
				cBeginContainer = previousPage.cEndContainer + 1;
				cBeginY = 0;
			} else
			{
				cBeginContainer = previousPage.cEndContainer;
				cBeginY = previousPage.cEndY + previousPage.cEndDY;
			}
		}
		dy = 0;
		page = cBeginContainer;
		container = cDocContainer.GetContainer(cBeginContainer);
		int i = cBeginY;
		// Usable height is the page height minus the top and bottom margins.
		int h = cPageRect.height - (cDocument.cLayout.cTopMargin + cDocument.cLayout.cBottomMargin);
		cTotalDY = 0;
		while(dy < h)
		{
			int cy = container.GetHeight() - i;
			dyFit = container.GetVertical(i, h - dy);
			// The container does not fit whole, so its breakable part fills the page and layout
			// stops here. One of which nothing fits goes to the next page, unless it starts this
			// page: then it is placed here whole, as one that fits.
			if(dyFit == 0 ? page != cBeginContainer : cy > dyFit || dy + cy >= h)
			{
				if(dyFit == 0)
				{
					if(page == cBeginContainer)
					{
						// This branch is never reached, because the outer test leaves out a
						// container that starts the page.
						cBeginDY = 100000;
						cEndContainer = page;
						cEndY = 0;
						cEndDY = 100000;
						cTotalDY = cy;
					}
				} else
				{
					cEndContainer = page;
					cEndY = i;
					cEndDY = dyFit;
					cTotalDY += dyFit;
				}
				// A page that holds no height cannot advance layout, so it is reported and treated
				// like the end.
				if(cTotalDY == 0)
				{
					Panic.out("RePage. TotalDY = 0");
					return 1;
				}
				return 0;
			}
			cTotalDY += cy;
			if(page == cBeginContainer)
				cBeginDY = cy;
			cEndContainer = page;
			cEndY = i;
			cEndDY = cy;
			dy += cy;
			// Running out of containers marks this as the last page and returns 1 (PAGE_EOF).
			if((container = cDocContainer.GetContainer(++page)) == null)
			{
				cDocument.LastPage(this);
				return 1;
			}
			i = 0;
		}
		if(cTotalDY == 0)
		{
			Panic.out("RePage. TotalDY = 0");
			return 1;
		} else
		{
			return 0;
		}
	}

	void ErasePage(Graphics g, Rectangle rLimit, CViewPort vp)
	{
		int cBeginpY;
		IContainer container;
		int cBeginY;
		int dy;
		int beginDy = rLimit.y;
		int endDy = rLimit.height;
		// The requested range is clipped to this page's rectangle.
		if(beginDy < cPageRect.y)
		{
			endDy -= cPageRect.y - beginDy;
			beginDy = cPageRect.y;
		}
		if(beginDy + endDy > cPageRect.y + cPageRect.height)
			endDy = cPageRect.y + cPageRect.height - beginDy;
		cBeginpY = cPageRect.y;
		cBeginY = this.cBeginY;
		dy = cBeginDY;
		beginDy = cPageRect.y + cDocument.cLayout.cTopMargin;
		// The first container starts at cBeginY with height cBeginDY, the last uses cEndDY and
		// those between are drawn whole; later containers start at offset 0.
		for(int index = this.cBeginContainer; index <= cEndContainer; index++)
		{
			container = cDocContainer.GetContainer(index);
			if(index == cEndContainer)
				dy = cEndDY;
			else
			if(index != this.cBeginContainer)
				dy = container.GetHeight();
			container.Erase(g, rLimit, vp, cBeginY, beginDy, dy);
			beginDy += dy;
			cBeginY = 0;
		}

	}

	void Paint(CViewPort vp, int beginDy, int endDy)
	{
		int p1;
		int dy = cPageRect.y + cPageRect.height;
		if(dy < beginDy)
			return;
		dy = beginDy + endDy;
		if(dy < cPageRect.y)
			return;
		if(beginDy < cPageRect.y)
		{
			endDy -= cPageRect.y - beginDy;
			beginDy = cPageRect.y;
		}
		if(beginDy + endDy > cPageRect.y + cPageRect.height)
			endDy = (cPageRect.y + cPageRect.height) - beginDy;
		p1 = cPageRect.y;
		int index = cBeginY;
		int cy = cBeginDY;
		if(cDocContainer.cHeader != null)
		{
			// The header is painted only when the range reaches into the top margin band.
			if(p1 + cDocument.cLayout.cTopMargin >= beginDy && beginDy + endDy >= p1)
				cDocContainer.cHeader.Paint(vp, p1, 0, 0);
		}
		if(cDocContainer.cFooter != null)
		{
			// p2 is the top of the bottom margin, where the footer is drawn.
			int p2 = p1 + (cDocument.cLayout.GetHeight() - cDocument.cLayout.cBottomMargin);
			if(p2 + cDocument.cLayout.cBottomMargin >= beginDy && beginDy + endDy >= p2)
				cDocContainer.cFooter.Paint(vp, p2, 0, 0);
		}
		p1 = cPageRect.y + cDocument.cLayout.cTopMargin;
		IContainer container;
		for(int idx = cBeginContainer; idx <= cEndContainer; idx++)
		{
			container = cDocContainer.GetContainer(idx);
			if(idx == cEndContainer)
				cy = cEndDY;
			else
			if(idx != cBeginContainer)
				cy = container.GetHeight();
			// Only paint containers that overlap the requested vertical range.
			if( (p1+cy) >= beginDy && beginDy+endDy>=p1 )
				container.Paint(vp, p1, index, cy);
				
			p1 += cy;
			index = 0;
		}
		// The page break is drawn at the bottom edge of the page rectangle.
		cDocument.PaintBreak(vp, cPageRect.y + cPageRect.height);
	}
};
