/*
 * A popup colour editor with one horizontal slider strip each for red, green and blue, a
 * two-square preview, and two command buttons. The constructor takes the starting colour and
 * measures the label widths to fix the layout. It then shows itself at the origin when it has no
 * target, or pops up below the target picker. A mouse press on a strip chooses which channel is
 * tracked, drags and the release set that channel, and each change rebuilds the gradient strips,
 * repaints and calls action(). The "yes" button pushes the colour to the target; both buttons pop
 * the widget down.
 */
package lotus.fc.ui;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

import lotus.fc.ic.StringResources;

import marimba.gui.PopupWidget;
import marimba.gui.Widget;
import marimba.persist.PropertyList;

/**
 * This file defines custom Color Widget.
 */
public class LotusCustomColorWidget extends PopupWidget {

    /**
     * Saved and restored as the "filled" property. setProperties copies it into transparent, and
     * setFilled repaints only when the value changes.
     */
    public boolean filled;
    /**
     * True only when the constructor got a non-null colour. drawPreview then fills the right
     * preview square with startColor instead of hatching it.
     */
    public boolean customColor = false;
    /**
     * Shown in the right preview square. Set by the constructor and by setStartValue.
     */
    Color startColor;
    /**
     * Channel values are in 0..255. A mouse position inside a strip yields even values from 2 to
     * 254, and the clamped ends give 0 and 255.
     */
    protected int red, green, blue;
    /**
     * Strips 128 pixels wide and 1 pixel high. Each varies one channel and holds the other two at
     * their current values, so createImages must rerun after any channel changes.
     */
    protected Image blueImage, redImage, greenImage;
    /**
     * When true, values set by dragging are snapped through round(). It is set by constrainColors.
     */
    boolean netscapePalette=false;
    /**
     * Created in addButton and recognised in handleEvent by their names "yes" and "no".
     */
    protected LotusCommandButtonWidget yes, no;

    // Internal parameters.
    int imgLeft;
    /**
     * These are the top y of each strip. The slider button is drawn upward from it, and a press
     * counts for a strip when it lands from top-10 to top.
     */
    int redTop=11;
    int greenTop=31;
    int blueTop=51;
    int imgHeight=4;
    /**
     * Equals the 128-pixel image width, so each pixel of a strip covers two channel steps.
     */
    int imgWidth=128;
    int sliderBHeight=8;
    int sliderBWidth=8;
    int buttonOffset=25;
    int charOffset=7;
    /**
     * Space after the strip kept for the right-aligned numeric value. labelOffset is the right
     * edge of that space.
     */
    int countEnd=26;
    int customWidth=22;
    int labelOffset;
    int newColorOffset;

    /**
     * -1 means no channel is being dragged; otherwise the value is one of C_RED, C_GREEN or
     * C_BLUE. It is set on a press and cleared on mouse up.
     */
    int tracking=-1;

    /**
     * The picker that receives the colour on "yes". When null, the widget works standalone.
     */
    protected LotusColorPickerWidget target;

    // Add labels.
    String redlabel;
    String greenlabel;
    String bluelabel;
    // Strings for buttons
    String its_ok;
    String its_cancel;

    public LotusCustomColorWidget() {
        this(null, null);
    }

    public LotusCustomColorWidget(LotusColorPickerWidget target, Color color) {

    	// With no colour given, the sliders start at black and the preview hatches the right
    	// square.
    	if (color == null) {
    		customColor = false;
    		color = Color.black;
    	} else {
    		customColor = true;
    	}

        this.red   = color.getRed();
        this.green = color.getGreen();
        this.blue  = color.getBlue();
        this.startColor = color;
        setBackground(LotusColorPalette.color10);

        this.target = target;

        // Adding text str calls.
        Font f = FontCache.getFont("Dialog", Font.PLAIN, 10);
        setFont(f);
        FontMetrics fm = getFontMetrics(f);
        redlabel   = StringResources.getString("RL");
        greenlabel = StringResources.getString("GL");
        bluelabel  = StringResources.getString("BL");
        its_ok = StringResources.getString("OL");
        its_cancel = StringResources.getString("CL");

        // imgLeft becomes the widest label plus charOffset, with 4 more when there is a target.
        // For example, a widest label of 30 px and no target gives imgLeft 37, labelOffset
        // 37+128+26=191 and newColorOffset 199.
        imgLeft = fm.stringWidth(redlabel);  // find largest and put image past it.
        if (fm.stringWidth(greenlabel)>imgLeft) {
            imgLeft=fm.stringWidth(greenlabel);
        }
        if (fm.stringWidth(bluelabel)>imgLeft) {
            imgLeft=fm.stringWidth(bluelabel);
        }
        // Make image slightly longer.
        if (target == null) {
        	imgLeft += charOffset;
        } else {
	        imgLeft += charOffset + 4;
		}
        labelOffset=imgLeft+imgWidth+countEnd;

        // Add in custom square stuff.
        newColorOffset=imgLeft+imgWidth+countEnd+8;

        // This must follow the imgLeft computation because the size depends on it. The width is
        // imgLeft+230 and the height is blueTop+12=63.
        Dimension d = getPreferredSize();

        if (target == null) {
	        setBounds(0, 0, d.width, d.height);
		}

        // addButton places the buttons from newColorOffset, so it has to run after that offset is
        // set.
        addButton();

        if (target == null) {
	        show();
	    } else {
			// Pops up directly below the target, at its height, then fits the popup.
			popup(target, 0, target.height, d.width, d.height);
	        fit();
	    }
    }

    protected void addButton() {
        yes=new LotusCommandButtonWidget();
        no=new LotusCommandButtonWidget();

        add(yes);
        add(no);

        // Vertical arrangement. Use redTop again.
        int tmpTop;
        // Gives 28, which is below the 13-px preview row at redTop plus a 4-px gap. Each button is
        // 2*(22+3)=50 px wide, matching the two preview squares, and the second button sits at 45.
        tmpTop=redTop+13+4;

        yes.setBounds(newColorOffset, tmpTop, 2*(customWidth+3), 13);
        yes.setName("yes");
        yes.setText(its_ok);

        no.setBounds(newColorOffset, tmpTop+13+4, 2*(customWidth+3), 13);
        no.setName("no");
        no.setText(its_cancel);
        yes.show();
        no.show();
    }

    public Dimension getPreferredSize() {
        return new Dimension(imgLeft+imgWidth+2*buttonOffset+2*customWidth+8, blueTop+12);
    }

    /**
     * Snaps the current channels to the six allowed levels. Images are rebuilt only when a player
     * panel exists, because createImages creates them through it.
     */
    public void constrainColors(boolean constrain) {
        netscapePalette = constrain;
        if (constrain) {
            red   = round(red);
            green = round(green);
            blue  = round(blue);
            if (getPlayerPanel() != null) {
                createImages();
            }
            repaint();
        }
    }

    public void getProperties(PropertyList props) {
        super.getProperties(props);
        // 0 is passed as the default for each channel property.
        props.setInteger("red",   red,   0);
        props.setInteger("green", green, 0);
        props.setInteger("blue",  blue,  0);
        props.setBoolean("filled", filled, false);
    }

    public void setProperties(PropertyList props) {
        super.setProperties(props);
        red   = props.getInteger("red",   red);
        green = props.getInteger("green", green);
        blue  = props.getInteger("blue",  blue);
        // An absent "filled" property means false, and transparent follows it.
        filled = props.getBoolean("filled", false);
        transparent = filled;
    }

    /** Round to netscape "netscapePalette" values. */
    public static int round(int value) {
        if (value <= 25) {
            value = 0;
        } else if (value <= 77) {
            value = 51;
        } else if (value <= 128) {
            value = 102;
        } else if (value <= 179) {
            value = 153;
        } else if (value <= 230) {
            value = 204;
        } else {
            value = 255;
        }
        return value;
    }
    public boolean isFilled() {
        return this.filled;
    }
    public void setFilled(boolean filled) {
        if (filled != this.filled) {
            this.filled = filled;
            repaint();
        }
    }

    /**
     * Builds the strips once the widget is started and a player panel is available.
     */
    public void start() {
    	createImages();
	}

    /** Create images. */
    protected void createImages() {
        // Every entry is opaque ARGB, and index i gives the varied channel the value 2*i. For
        // example, i=64 gives 128, so each strip spans 0..254.
        int r[] = new int[128];
        int g[] = new int[128];
        int b[] = new int[128];
        for (int i = 0 ; i < 128 ; i++) {
            int c = i * 2;
            r[i] = 0xFF000000 | (c << 16) | (green << 8) | blue;
            g[i] = 0xFF000000 | (red << 16) | (c << 8) | blue;
            b[i] = 0xFF000000 | (red << 16) | (green << 8) | c;
        }
        redImage   = getPlayerPanel().createImage(new MemoryImageSource(128, 1, r, 0, 128));
        greenImage = getPlayerPanel().createImage(new MemoryImageSource(128, 1, g, 0, 128));
        blueImage  = getPlayerPanel().createImage(new MemoryImageSource(128, 1, b, 0, 128));
    }

    // Object interface.
    public void setStartValue(Object value) {
        if (value instanceof Color) {
            this.startColor = (Color)value;
        }
    }

    /**
     * Copies the channels from a Color and ignores other values. Images are rebuilt only when a
     * player panel exists.
     */
    public void setValue(Object value) {
        if (value instanceof Color) {
            Color color = (Color)value;
            this.red   = color.getRed();
            this.green = color.getGreen();
            this.blue  = color.getBlue();
            if (getPlayerPanel() != null) {
                createImages();
            }
            repaint();
        }
    }

    public Object getValue() {
        return getColorValue();
    }

    public Color getColorValue() {
        // A new Color is built on each call from the current channels.
        return new Color(red, green, blue);
    }

    // Paint/repaint.
    public void paint(Graphics g) {
        // Set and fill/clear background.
        g.setColor(LotusColorPalette.color10);
        // Painting order is background, text, the three strips with their buttons, then the
        // preview.
        g.fillRect(0, 0, width, height);
        font=FontCache.getFont("Dialog", Font.PLAIN, 10);
        g.setFont(font);

        g.setColor(LotusColorPalette.color0);
        // Draw labels and strings.
        drawText(g);

        drawSelector(g, C_RED);
        drawSelector(g, C_GREEN);
        drawSelector(g, C_BLUE);
        drawPreview(g);
    }

    /**
     * Outlines a rectangle with its top and left edges in one colour and its bottom and right
     * edges in another. The corners at x+w and y+h are inclusive, so the frame spans w+1 pixels.
     */
    protected void frameImage(Graphics g, int x, int y, int w, int h,
    Color top, Color bottom) {
        g.setColor(top);
        g.drawLine(x,   y,   x+w, y);
        g.drawLine(x,   y,   x,   y+h);
        g.setColor(bottom);
        g.drawLine(x,   y+h, x+w, y+h);
        g.drawLine(x+w, y,   x+w, y+h);
    }

    /**
     * Shifts the origin so the 8-px button is centred on x. Rows subtract their y from the origin,
     * so the shape is drawn upward from the strip top. The layers are drawn in order: an outline
     * in color0, an inner fill in tc, and a highlight in color12.
     */
    protected void drawSliderButton(Graphics g, int x, int y, Color tc) {
        y -= 2;
        x -= 4;
        int b[][] = {
            { 2, 0, 4, 0 },
            { 1, 1, 6, 1 },
            { 0, 2, 7, 2 },
            { 0, 3, 7, 3 },
            { 0, 4, 7, 4 },
            { 0, 5, 7, 5 },
            { 1, 6, 6, 6 },
            { 2, 7, 5, 7 },
        };
        g.setColor(LotusColorPalette.color0);
        for (int i = 0 ; i < b.length ; i++) {
            g.drawLine(x + b[i][0], y - b[i][1], x + b[i][2], y - b[i][3]);
        }
        int t[][] = {
            { 2, 2, 4, 2 },
            { 1, 3, 5, 3 },
            { 1, 4, 5, 4 },
            { 1, 5, 5, 5 },
            { 2, 6, 4, 6 },
        };
        g.setColor(tc);
        for (int i = 0 ; i < t.length ; i++) {
            g.drawLine(x + t[i][0], y - t[i][1], x + t[i][2], y - t[i][3]);
        }
        int w[][] = {
            { 1, 4, 1, 4 },
            { 1, 5, 2, 5 },
            { 2, 6, 3, 6 },
        };
        g.setColor(LotusColorPalette.color12);
        for (int i = 0 ; i < w.length ; i++) {
            g.drawLine(x + w[i][0], y - w[i][1], x + w[i][2], y - w[i][3]);
        }
    }

    /**
     * These serve as channel identifiers for tracking and drawSelector. They only need to differ
     * from each other and from -1.
     */
    protected static final int C_RED   = 52;
    protected static final int C_GREEN = 53;
    protected static final int C_BLUE  = 54;

    /** Draw slider. */
    protected void drawSelector(Graphics g, int y) {
        // Any id that is neither C_RED nor C_GREEN selects the blue image, top and colour.
        Image img = (y == C_RED ? redImage : (y == C_GREEN ? greenImage : blueImage));
        int top = (y == C_RED ? redTop : (y == C_GREEN ? greenTop : blueTop));

        g.drawImage(img,
                    imgLeft, top,
                    imgWidth, imgHeight,
                    this);

        frameImage(g,
                   imgLeft, top,
                   imgWidth, imgHeight,
                   LotusColorPalette.color0,
                   LotusColorPalette.color11);

        Color tc = (y == C_RED ? Color.red : (y == C_GREEN ? Color.green : Color.blue));
        int   tv = (y == C_RED ? red : (y == C_GREEN ? green : blue));

        // tv/2 maps a 0..255 channel back to a 0..127 pixel offset. For example, 200 puts the
        // button at imgLeft+100. It uses the channel's pure colour while that channel is being
        // dragged, and color9 otherwise.
        drawSliderButton(g,
                         imgLeft + (tv / 2),
                         top,
                         (tracking==y ? tc : LotusColorPalette.color9));

    }

    /** Draw preview. */
    protected void drawPreview(Graphics g) {
        // new color(solid|filled).
        g.setColor(new Color(red, green, blue));
        // The left square shows the colour being edited, 25 px wide and 13 px high.
        g.fillRect(newColorOffset, redTop, customWidth+3, 13);

        // current color.
        int left=newColorOffset+(customWidth+3), top=redTop;
        int size=customWidth;
        int height=13;
        // With no starting colour, the right square is hatched with diagonal lines in the
        // foreground colour every 3 px. index shortens the lines that would run past the square's
        // edge.
        if (customColor == false) {
	        g.setColor(foreground);

	    	int index=0;

	    	for (int i=0; i<size; i+=3) {

	    		if (height+i==size+1) {
	    			index++;
	    		} else if (height+i>size+1) {
					index+=3;
				}
			g.drawLine(left+i, top, height+i>size?left+size:left+height+i, top+height-index);
	    		if (i<height) {
	    			g.drawLine(left, top+i, left+height-i, top+height);
	    		}
	    	}

        } else {
        	g.setColor(startColor);
        	g.fillRect(left, top, customWidth+3, height);
        }

        // back rect.
        frameImage(g,
                   newColorOffset-1, redTop-1,
                   2*(customWidth+3), 13,
                   LotusColorPalette.color11,
                   LotusColorPalette.color0);
    }

    /** Draw text. */
    protected void drawText(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(LotusColorPalette.color0);
        // Vertically center each label and value on its slider.
        int top=(2*(redTop+imgHeight/2)-fm.getHeight())/2+fm.getAscent();
        g.drawString(redlabel, charOffset, top-2);
        String str = String.valueOf(red);
        // The number ends at labelOffset, so values of different widths line up on the right.
        g.drawString(str, labelOffset - fm.stringWidth(str), top-2);
        top=(2*(greenTop+imgHeight/2)-fm.getHeight())/2+fm.getAscent();
        g.drawString(greenlabel, charOffset, top-2);
        str = String.valueOf(green);
        g.drawString(str, labelOffset - fm.stringWidth(str), top-2);
        top=(2*(blueTop+imgHeight/2)-fm.getHeight())/2+fm.getAscent();
        g.drawString(bluelabel, charOffset, top-2);
        str = String.valueOf(blue);
        g.drawString(str, labelOffset - fm.stringWidth(str), top-2);
    }

    // Events.
    public boolean handleEvent(Event e) {
        switch (e.id) {
          case Event.MOUSE_DOWN: {
              // Accepts presses up to 5 px outside the strip and clamps them to 0 or 255. Inside
              // the strip, the value is twice the pixel offset.
              if (e.x >= imgLeft - 5 && e.x <= imgLeft + imgWidth + 5) {
                  int style = 0;
                  int tv;
                  if (e.x <= imgLeft) {
                      tv = 0;
                  } else if (e.x >= imgLeft + imgWidth) {
                      tv = 255;
                  } else {
                      tv = (e.x - imgLeft) * 2;
                  }
                  // Strips are tested red, green, blue in order, and the break stops at the first
                  // band that matches. A press outside all three bands leaves tracking as it was.
                  if ((e.y >= redTop - (sliderBHeight + 2)) && (e.y <= redTop)) {
                      tracking = C_RED;
                      red = tv;
                      createImages();
                      repaint();
                      action();
                      break;
                  }
                  if ((e.y >= greenTop - (sliderBHeight + 2)) && (e.y <= greenTop)) {
                      tracking = C_GREEN;
                      green = tv;
                      createImages();
                      repaint();
                      action();
                      break;
                  }
                  if ((e.y >= blueTop - (sliderBHeight + 2)) && (e.y <= blueTop)) {
                      tracking = C_BLUE;
                      blue = tv;
                      createImages();
                      repaint();
                      action();
                      break;
                  }
              }
          }
          break;
          case Event.MOUSE_UP:
          // Only e.x is used here, so a drag anywhere keeps changing the tracked channel. With
          // tracking at -1, no channel changes, but the images are still rebuilt and action() is
          // still called.
          case Event.MOUSE_DRAG: {
              int style = 0;
              int tv;

              if (e.x <= imgLeft) {
                  tv = 0;
              } else if (e.x >= imgLeft + imgWidth) {
                  tv = 255;
              } else {
                  tv = (e.x - imgLeft) * 2;
                  if (netscapePalette) {
                      tv = round(tv);
                  }
              }

              switch (tracking) {
                case C_RED:
                  red = tv;
                  break;
                case C_GREEN:
                  green = tv;
                  break;
                case C_BLUE:
                  blue = tv;
                  break;
                default:
                  break;
              }

              createImages();
              repaint();
              action();
              // Clearing tracking on release returns the button to its neutral colour on the next
              // repaint.
              if (e.id == Event.MOUSE_UP) {
                  tracking = -1;
              }
          }
          break;
          case Event.ACTION_EVENT: {
            // Buttons are told apart by name. "yes" sets the target's value to the current colour
            // and calls the target's action before popping down, while "no" only pops down.
            if (e.target!= null && e.target instanceof LotusCommandButtonWidget) {
              Widget comp=(Widget)e.target;

              if (comp.name != null && comp.name.equals("yes")) {
                  if (target != null) {
                      target.setValue(new Color(red, green, blue));
                      target.action();
                  }
                  popdown();
              }

              if (comp.name != null && comp.name.equals("no")) {
                  popdown();
              }
            }
        } break;
        }
        // Every event is also passed to the superclass, whether or not it was handled above.
        return super.handleEvent(e);
    }

}
