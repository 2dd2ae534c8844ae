package lotus.fc.ic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ICSeparator extends ICLightweightComponent
{
    private Image	m_image = null;

    ICSeparator(ActionDescriptor ad)
    {
	setImage(ad.getImageFilename());
    }

    /*
	loads or gets cached image
    */
    private void setImage(String fileName)
    {
	// The image is static and shared by every separator, so only the first separator with a file
	// name loads it; later file names are ignored.
	Image image = getSeparatorImage();
	if (image != null) {
	    m_image = image;
	    return;
	}
	if (fileName != null)
	    m_image = setSeparatorImage(this, fileName);
    }
	
    private Image getImage()
    {
	return m_image;
    }

    // static separator appearance across all infocenters
    private static Image m_separatorImage = null;

    /*
	return the static separator image instance
    */
    private static Image getSeparatorImage()
    {
	return m_separatorImage;
    }

    /*
	load and return a separator image
    */
    private static Image setSeparatorImage(Component component,
					   String fileName)
    {
	m_separatorImage = InfoCenter.loadImage(component, fileName);
	return m_separatorImage;
    }

    /*
	return the preferred size of the separator
    */
    public Dimension preferredSize()
    {
	// Reports a zero size if no image was set, which happens when the descriptor has no file name
	// and nothing is cached.
	Image image = getImage();
	if (image == null)
	    return new Dimension(0, 0);

	int width  = image.getWidth(this);
	int height = image.getHeight(this);

	// While the image size is unknown, report non-negative values
	int preferredWidth  = width  < 0 ? 0 : width;
	int preferredHeight = height < 0 ? 0 : height;

	return new Dimension(preferredWidth, preferredHeight);
    }
    
    public Dimension minimumSize()
    {
	return preferredSize();
    }

    public Dimension getMinimumSize()
    {
	return preferredSize();
    }

    public Dimension getPreferredSize()
    {
	return preferredSize();
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	
	Dimension cs  = getSize();
	Image     img = getImage();

	int imageWidth  = img.getWidth(this);
	int imageHeight = img.getHeight(this);

	// Centres the image, for example a 100 wide cell with a 20 wide image gives an offset of 40;
	// the offset goes negative when the cell is smaller than the image.
	int xCenterOffset = (cs.width  - imageWidth ) / 2;
	int yCenterOffset = (cs.height - imageHeight) / 2;

	g.drawImage(m_image,
		    xCenterOffset,
		    yCenterOffset,
		    xCenterOffset + imageWidth,
		    yCenterOffset + imageHeight,
		    0,
		    0,
		    imageWidth,
		    imageHeight,
		    this);
    }
}
