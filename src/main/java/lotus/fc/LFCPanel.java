package lotus.fc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;

/***
	A Panel that participates in the background image propagation of the LFC 
	architecture, and therefore:
	 - overrides the paint method so that the background image, if specified, 
	 is painted.
	 - overrides the update method so that, when a background image is 
	 present, only paint is called and the panel is not cleared first.
	 - overrides the setBackgroundImage method to conditionally accept or 
	 reject background images from its parent.
	 - overrides the layout method and iterates through its children informing 
	 each one of them about its background image.
	 - implements the propagateBackgroundImage method.
	 - supports the useParentBackgroundImage method so that a child may be 
	 switched from using its own background image to using the parent's 
	 background image.
	 
	How to use:
	 This class is completely self-suffcient, the user does not have to make 
	 any extra add-on methods to it to get the following functionality:
	  - setting a background image
	  - inheriting a background image from a parent
	  - propagating its background image to children
***/
public class LFCPanel
	extends Panel
	implements BackgroundImageConsumer, BackgroundImagePropagator
{
//****** public instance methods ******//

	public void layout()
	{
		// The children's locations are known only after the layout, so the image offsets passed
		// down are computed here.
		super.layout();
		// this calls setBackgroundImage on all the components we contain, which 
		// forces them to re-paint themselves if they are lighweight components
		// themselves.
		propagateBackgroundImage();
	}

	/** 
	 * Update method for this LFCPanel. If the component 
	 * has a background image specified, only the 
	 * 'paint()' method is called, since the update 
	 * is being called because the component is 
	 * transparent, and the complete window is being 
	 * erased. 
	 * 
	 * @param g Graphics object for update to use
	 */
	public void update(Graphics g)
	{
	    // With a background image the panel is not cleared first, which avoids flicker because the
	    // image repaints the whole area.
	    if (haveBackgroundImage()) {
			paint(g);
		} else  {
			super.update(g);
		}
	}

	public void paint(Graphics g)
	{
		// check to see if we have a background image
		paintBackgroundImage(g);

		super.paint(g);
	}
	
	//------ BackgroundImageConsumer interface methods implementation
	
	/***
		Sets this component's own background image. An image passed on by 
		the parent is only accepted while this component inherits the 
		parent's background image.
	***/
	public void setBackgroundImage(
		Image backgroundImage)
	{
		setBackgroundImage(
			backgroundImage,
			0,
			0,
			false);
	}

	public void setBackgroundImage(
		Image sharedBackgroundImage, 
		int offsetFromLeftX,	
		int offsetFromTopY)	
	{
		setBackgroundImage(
			sharedBackgroundImage, 
			offsetFromLeftX,
			offsetFromTopY,
			false);
	}
	
	public void setBackgroundImage(
		Image sharedBackgroundImage, 
		int offsetFromLeftX,	
		int offsetFromTopY,
		boolean inheritedFlag)	
	{
		// An inherited image is ignored once this panel has its own image; a direct call always
		// applies and turns off inheritance.
		if ((inheritedFlag && isBackgroundImageFromParent())
			|| (!inheritedFlag))
		{
			// A null image counts as new, so clearing the image still triggers a repaint.
			if ((sharedBackgroundImage == null)
				|| (! sharedBackgroundImage.equals(m_bgImage)))
			{
				m_haveNewBackgroundImage = true;
			}
			m_bgImage = sharedBackgroundImage;
			m_xImageOffset = offsetFromLeftX;
			m_yImageOffset = offsetFromTopY;
			m_isBackgroundImageFromParent = inheritedFlag;
		}
		
		propagateBackgroundImage();

		// The flag is never reset, so after the first new image every later call repaints.
		if (haveNewBackgroundImage()) {
		    // repaint when we receive a new background image
		    repaint();
		}
	}
	
	public boolean isBackgroundImageSpecified()
	{
		if (m_bgImage==null) {
			return false;
		} else {
			return true;
		}
	}
	
	// switch this component to the background image of its parent
	// by asking the parent to propagate its image again.
	public void useParentBackgroundImage()
	{
		m_isBackgroundImageFromParent = true;
		Container parent = getParent();
		if (parent != null && parent instanceof BackgroundImagePropagator) {
			((BackgroundImagePropagator)parent).propagateBackgroundImage();
		}
	}
	
	public Image getBackgroundImage()
	{ return m_bgImage; }
		
	public int getBackgroundImageOffsetX()
	{ return m_xImageOffset; }
	
	public int getBackgroundImageOffsetY()
	{ return m_yImageOffset; }

	public boolean isBackgroundImageFromParent()
	{ return m_isBackgroundImageFromParent; }
	
	//------ BackgroundImagePropagator implementation
	/***
		Passes this component's background image on to every child that is 
		a BackgroundImageConsumer, with the offsets adjusted by the child's 
		location, and repaints those children. Does nothing if no background 
		image is set.
	***/
	public void propagateBackgroundImage()
	{
		if (! haveBackgroundImage()) return;
		
		// Now, propagate this background image to all of my children
		Component children[] = getComponents();
		Component child;
		if (children != null) {
			for (int i=0; i< children.length; i++) {
				if ( children[ i ] instanceof BackgroundImageConsumer) {
					child = children[ i ];
					// Offsets accumulate down the tree: a child at (10, 5) in a panel with offset
					// (20, 0) receives (30, 5), keeping the shared image aligned.
					Point childLocation = child.location();
					((BackgroundImageConsumer)child).setBackgroundImage(
						m_bgImage,
						m_xImageOffset + childLocation.x,
						m_yImageOffset + childLocation.y, 
						true
					);
					child.repaint();
				}
			}
		}
	}	
	
	public void paintBackgroundImage(Graphics g)
	{
		if (haveBackgroundImage()) {
			// The image is drawn shifted by the negative offset so this panel shows the part of
			// the parent's image that lies under it.
			g.drawImage(m_bgImage, -m_xImageOffset, -m_yImageOffset, this);
		}
	}
	
	//------ end of interface implementation 
	
	/**
		True once a background image different from the previous one 
		has been set.
	*/
	protected boolean haveNewBackgroundImage()
	{ return m_haveNewBackgroundImage; }
	
	protected boolean haveBackgroundImage()
	{ return isBackgroundImageSpecified(); }
	
//****** private data declarations ******//

	/**
		The image used by this panel and its components as a background.
		It is either set directly or passed on by the parent.
	*/
	private Image m_bgImage;
	
	/**
		the offset values in the x and y directions from the left top 
		corner of the background image, used when painting it.
	*/
	private int m_xImageOffset;
	private int m_yImageOffset;

	/** 
		Set when a background image different from the previous one 
		has been received.
	*/
	private boolean m_haveNewBackgroundImage = false;

	/**
		Whether this panel accepts the background image passed on by its 
		parent. Setting an image directly clears it; 
		useParentBackgroundImage sets it again.
	*/	
	private boolean m_isBackgroundImageFromParent = true;
}
