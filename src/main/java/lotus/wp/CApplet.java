/*
 * Wraps an applet embedded in a document and serves as its stub. Property codes set the class
 * name, code base, size, spacing and alignment, and parameters are added as child objects.
 * PreDisplay computes line metrics from the alignment; the Paint calls then load the applet on
 * first need, or ask the viewport to reshape it, when its position changes or a reshape is
 * pending. Alignment codes 4 and 2 make it a floater with zero line metrics.
 */
package lotus.wp;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/**
CApplet represents an Applet in an HTML document. It supports the AppletStub
protocol and is called by the ViewPort when there is a need to paint the
applet.
*/
class CApplet extends CPaintObject implements IAppletWrap, AppletStub {
	Applet cApplet;
	Rectangle cRect;
	Vector cParams;
	CViewPort cVP;

	String cCode, cAlt;
	URL cCodeBase;

	int cDX, cDY, cDescent, cAlign;
	int cWidth, cHeight, cHSpace, cVSpace, cBorder;
	boolean cReshape = false, cInited = false, cTriedToAdd = false;

	public CApplet(String name, CViewPort vp)
		{
		super(name);
		cVP = vp;
		cInited = false;
		cRect = new Rectangle();
		cCodeBase = cVP.GetCodeBase();
		}

	int GetEscapeType()
		{
		return 80;
		}

	public boolean IsFloater()
		{
		boolean result = false;
		if (cAlign == 4 ||
			cAlign == 2)
			result = true;
		return result;
		}
	public void YourHistory(TextContainer tc)
		{
		tc.RemoveFloater(this);
		}


	//Painting an applet
	public void Paint(CViewPort vp, int left, int top)
		{
		// On the first move, or while a reshape is pending, the applet is loaded if there is none;
		// otherwise the viewport reshapes it at the new position.
		if (Moved(vp, left, top) ||
			cReshape)
			{
		 	if (cApplet == null)
		 		AddApplet();
		 	else
		 		vp.ReShapeApp(this);
		 	}
		}
		
	void AddApplet()
		{
		// Only one load attempt is made; after a failure cApplet stays null and later paints won't
		// retry.
		if (cTriedToAdd) //Already did this
			return;
			
		cTriedToAdd = true;
		try {
			Class theAtt;
			String appName;
			
			// A trailing .class in any letter case is dropped, e.g. Clock.CLASS becomes Clock,
			// before loading by name.
			if (cCode.toUpperCase().endsWith(".CLASS"))
				appName = cCode.substring(0, cCode.length() - 6);
			else
				appName = cCode;
										
			// Loads without running static initializers, through this class's loader; asSubclass
			// throws if the class isn't an Applet, and the catch below handles that.
			theAtt = Class.forName(appName, false, CApplet.class.getClassLoader());
			cApplet = (Applet) theAtt.asSubclass(Applet.class).newInstance();
			cApplet.setStub((AppletStub) this);
			cVP.AddApplet(this);
			}
		catch (Exception e)
			{
			Panic.out("Applet:AddApplet failed: "+e);
			e.printStackTrace();
			
			cApplet = null;
			}
		}
		
	/**
	Return the current Applet. Return null if the applet has not yet been
	loaded
	@return Applet
	*/
	public Applet GetApplet()
		{
		return cApplet;
		}
		
	/**
	Return the rectangle that contains the applet
	@return Applet Rectangle
	*/
	public Rectangle GetRect()
		{
		Rectangle res;
		// Floaters return cRect itself, so callers share it; inline applets get a copy raised by
		// cDY plus cVSpace, e.g. y 100 with cDY 40 and cVSpace 5 gives y 55.
		if (cAlign == 4 ||
			cAlign == 2)
			res = cRect;
	   	else
	   		res = new Rectangle(cRect.x, cRect.y - (cDY + cVSpace),
	   		                    cRect.width, cRect.height);
	   		                    		  
		return res;
		}
		
	boolean Moved(CViewPort vp, int left, int top)
		{
		// Records the new position as it checks, so only the first call at a given position
		// reports a move.
		if (cRect.x != left || cRect.y != top)
			{
			cRect.x = left;
			cRect.y = top;
			return true;
		   	}
		return false;
		}
		
	//Painting an inline applet and the border around it
	public void Paint(CViewPort vp, int wx, int wy, int dx, int dy)
		{
		Rectangle theRect;
		
		theRect = cRect;
		
		// Floaters draw nothing here.
		if (cAlign != 4 &&
			cAlign != 2)
			{
			if (Moved(vp, wx, wy) ||
				cReshape)
				{
				if (cApplet == null)
					{
					AddApplet();
		 			}
		        else
		            {
					vp.ReShapeApp(this);
					}
		   		}
		       	
			theRect = cRect;
            
		   	//Paint a little 3D around the applet
		   	            
	        if (cApplet != null)
	        	theRect = cApplet.getBounds();

		   	// The border goes around the applet's own bounds once loaded, else around cRect,
		   	// shifted by the viewport's horizontal offset and starting one pixel above and left.
		   	theRect.x += vp.cXOffset;
	        vp.DrawRaisedRect(theRect.x - 1, theRect.y - 1,
	        				  theRect.width + 1, theRect.height + 1,
	        				  0);
	        				  }
		}
		
	Rectangle GetRect(int left, int top)
		{
		int hs, vs;
		hs = cHSpace;
		vs = cVSpace;
		return new Rectangle(left + hs, top + vs, cWidth, cHeight);
		}
		
	public void PreDisplay(CStyle theStyle)
		{
		int lineDY = theStyle.cHeight;
		
		// Metrics are computed once; width, height and alignment changes clear cInited to force a
		// recomputation.
		if (cInited)
			return;
			
		// nw is the full height with spacing; e.g. height 50, vertical spacing 5 and line height
		// 20 give nw 60, so alignment 1 yields descent 40 and cDY 20, and alignment 3 yields
		// descent 20 and cDY 40.
		int nw = cHeight + (cVSpace * 2);
		
		if (cAlign == 1)
			{
			cDescent = nw - lineDY;
			cDY = nw - cDescent;
			cDX = cWidth;
		   	}
		else if (cAlign == 3)
			{
			cDescent = (nw - lineDY) / 2;
			cDY = nw - cDescent;
			cDX = cWidth;
		   	}
		else if (cAlign == 5 ||
				 cAlign == 0)
			{
			cDescent = theStyle.cDescent;
			cDY = nw - cDescent;
			cDX = cWidth;
		   	}
		else if (cAlign == 4 ||
				 cAlign == 2)
			{
			cDescent = cDX = cDY = 0;
		   	}
		
		// Makes the next Paint reshape the applet even if its position is unchanged.
		cReshape = true;

		cInited = true;
		}
		
	public int GetAlign()
		{
		return cAlign;
		}

	public int GetFloatDY()
		{
		return cHeight + (cVSpace * 2);
		}
		
	public int GetFloatDX()
		{
		return cWidth + (cHSpace * 2);
		}
		
	public int GetDX()
		{
		// A zero cDX or cDY, as set for floaters, means no room in the line; otherwise the full
		// spaced size is returned, not the stored value.
		if (cDX == 0)
			return 0;
		return cWidth + (cHSpace * 2);
		}
		
	public int GetDY()
		{
		if (cDY == 0)
			return 0;
		return cHeight + (cVSpace * 2);
		}
		
	public int GetDescent()
		{
		return cDescent;
		}
	public boolean SetIntProperty(int idx, int val)
		{
		switch (idx)
			{
			case 1:
				cWidth = val;
				cRect.width = val;
				cInited = false;
				return true;
			case 2:
				cHeight = val;
				cRect.height = val;
				cInited = false;
				return true;
			case 51:
				cHSpace = val;
				return true;
			case 52:
				cVSpace = val;
				return true;
			case 10:
				cAlign = val;
				cInited = false;
				return true;
			default:
				return super.SetIntProperty(idx,val);
			}
		}

		
	public boolean SetProperty(int idx, Object val)
		{
		if (val instanceof String)
			{
			switch (idx)
				{
				case 75:
					cCode = (String) val;
					return true;
				case 76:
					return SetCodeBase((String) val);
				case 50:
					cAlt  = (String) val;
					return true;
				default:
					break;
				}
			}
		return super.SetProperty(idx, val);
		}


	public ICommandObject Add(int eid, String pName)
		{
		ICommandObject result;
		// Code 41 adds a WPParam kept in insertion order, which getParameter searches first.
		if (eid == 41)
			{
			if (cParams == null)
				cParams = new Vector();
			WPParam theParam = new WPParam(pName);
			result = theParam;
			cParams.addElement(theParam);
			}
		else
			result = super.Add(eid, pName);
		return result;
		}

		
	public Object GetProperty(int idx)
		{
		Object res = null;
		switch (idx)
			{
			case 1:
				res = new Integer(cWidth);
				break;
			case 2:
				res = new Integer(cHeight);
				break;
			case 51:
				res = new Integer(cHSpace);
				break;
			case 52:
				res = new Integer(cVSpace);
				break;
			case 75:
				res = cCode;
				break;
			case 76:
				res = cCodeBase.toString();
				break;
			case 50:
				res = cAlt;
				break;
			case 10:
				res = new Integer(cAlign);
				break;
			default:
				res   = super.GetProperty(idx);
				break;
			}
		return res;
		}

	public int	GetType()
		{
		return 0;
		}

	public Enumeration EnumObjects()
		{
		int i;
		Vector theResults = new Vector();
		
		if (cParams != null)
			for (i=0;i<cParams.size();i++)
				theResults.addElement(cParams.elementAt(i));
				
		return new CLWPEnum(theResults);
		}


	public Enumeration EnumProperties()
		{
		CLWPEnum theEnum = (CLWPEnum) super.EnumProperties();
		
		theEnum.AddAnother(new Integer(75));
		theEnum.AddAnother(new Integer(76));
		theEnum.AddAnother(new Integer(50));
		theEnum.AddAnother(new Integer(10));
		theEnum.AddAnother(new Integer(1));
		theEnum.AddAnother(new Integer(2));
		theEnum.AddAnother(new Integer(51));
		theEnum.AddAnother(new Integer(52));
		
		return theEnum;
		}

	///////////////////////    
	//AppletStub implementation
	///////////////////////
	public boolean isActive()
		{
		return true;
		}

	public URL getDocumentBase()
		{
		return cVP.getDocumentBase();
		}

	boolean SetCodeBase(String base)
		{
		URL newBase;
		
		boolean result = false;
		// Fails, leaving the code base unchanged, when there is no current base or URLUtil.MakeURL
		// returns null.
		if (cCodeBase != null &&
			(newBase = URLUtil.MakeURL(cCodeBase, base)) != null)
		  	{
			cCodeBase = newBase;
		  	
			result    = true;
		  	}
			    
		return result;
		}
		
	public URL getCodeBase()
		{
		URL result = null;
        
		if (cCodeBase != null)
			{
			result = cCodeBase;
			// A trailing slash is added so the base reads as a directory, e.g. one ending in /apps
			// comes back ending in /apps/; if that URL can't be built the stored base is returned.
			if (!cCodeBase.toString().endsWith("/"))
				{
			  	try {
					result = new URL(cCodeBase.toString()+"/");
				  	}
			  	catch (MalformedURLException e)
			  		{
			      	result = cCodeBase;
			      	}
				}
		   	}
		else
	        Panic.out("CApplet.getCodeBase - not");
		return result;
		}
		
	public String getParameter(String name)
		{
		int i;
		
		// The first case-insensitive match among this applet's own parameters wins; names not
		// found are looked up in the viewport.
		if (cParams != null)
			for (i=0;i<cParams.size();i++)
				{
				WPParam theOne = (WPParam) cParams.elementAt(i);
				if (name.equalsIgnoreCase(theOne.cName))
					{
		            return theOne.cValue;
				 	}
				}	
				
		return cVP.getParameter(name);
		}
		
	public AppletContext getAppletContext()
		{
	   	return cVP.getAppletContext();
		}

	public void appletResize(int width, int height)
		{
		}
	}
