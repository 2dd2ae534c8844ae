/*
 * Zero-width paragraph chunk tied to a clickable region, drawn as a small L-shaped marker except
 * in print preview.
 */
package lotus.wp;

class ClickChunk extends CChunk
{
	IClickable cClickable;
	char 	  cEsc;

	public ClickChunk(CParagraph paragraph, int position, 
                      CStyle stl, IClickable clicable, char esc){
		super(paragraph, position, stl);
		// A width of 0 means the marker takes no horizontal space in the line.
		cDX = 0;
		cClickable = clicable;
		cEsc = esc;
	}

	IClickable GetClickable(){
		return cClickable;
	}

	int GetDY(){
		return cStyle.cHeight;
	}

	int GetDescent(){
		return cStyle.cDescent;
	}
	int ParaBytes(){
		return 4;
	}
	/**
	 * Example: y 100, lineHeight 20, paraMaxAbove 15 gives ym 105. With a clickable, the line runs
	 * up to 96 with a tick to the right. Without one, it runs down to 114 with a tick to the left.
	 */
	public int Paint(int x, int y, CViewPort v,  int startX, int lineHeight,
						int paraMaxAbove, boolean docHasFocus){
		int ym = y + paraMaxAbove - (lineHeight/2);
		int arrow = 4;
		if (cClickable != null){
			if (cEsc != 'A' && !GetCDocument().cPrintPreview ){
				int clr = CColorMan.Black();
				int yb = y - (lineHeight-paraMaxAbove) + 1;
				v.DrawLine(x, ym, x, yb, clr);
				v.DrawLine(x, yb, x+arrow, yb, clr);
			}
		}else{
			if (cEsc != 'a' && !GetCDocument().cPrintPreview ){
				int clr = CColorMan.Black();
				int yb = y + paraMaxAbove - 1;
				v.DrawLine(x, ym, x, yb, clr);
				v.DrawLine(x, yb, x-arrow, yb, clr);
			}
		}
		return cDX;
	}
}
