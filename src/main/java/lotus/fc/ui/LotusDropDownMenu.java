/*
 * Provides the popup list used by the drop-down widgets. It is filled with the choice strings and
 * popped up just below its user widget. A picked item is reported back by setting the user's value
 * to the item index and calling its action. fit keeps the popup within the player panel's
 * preferred height, and keyboard moves stop at the first and last items.
 */
package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;

import marimba.gui.Widget;

// The menu for the drop down list and combo boxes
public class LotusDropDownMenu extends LotusPopupMenu {
	public LotusDropDownMenu(Widget userObject, boolean isDropDown) {
		this(userObject, isDropDown, 0);
	}

	/**
	 * This constructor adds no items and does not pop up; the caller must do both.
	 */
	public LotusDropDownMenu(Widget userObject, boolean isDropDown, int maxVisible)  {
		lineMode = SOLID;
		this.user = userObject;
		this.autoSize = isDropDown;
		this.maxVisible = maxVisible;
	}

	public LotusDropDownMenu(Widget userObject, String items[], boolean isDropDown) {
		this(userObject, items, isDropDown, 0);
	}

	/**
	 * Items are added first, then the menu is shown at once.
	 */
	public LotusDropDownMenu(Widget userObject, String[] items, boolean isDropDown, int maxVisible) {
		this.user = userObject;
		lineMode = SOLID;
		this.autoSize = isDropDown;
		this.maxVisible = maxVisible;
		for(int i = 0; i < items.length; i++)
			add(items[i]);
		popup();
	}

        public void popup() {
		// Opens at x 0 and y equal to the user's height, just under it; without autoSize the
		// user's width is passed as well.
		if(this.autoSize) {
			super.popup(this.user, 0, this.user.height);
		} else {
			super.popup(this.user, 0, this.user.height, this.user.width);
		}
		layout();
	}

	/**
	 * h is half the menu height. A menu as tall as the panel less 2 pixels top and bottom is
	 * pinned at y 2; a taller one is shrunk to that height first. Otherwise the user's offset is
	 * summed up its parent chain, and the menu goes to the bottom edge if half of it will not fit
	 * below, to the top if half will not fit above, else is centred on the user. E.g. panel 400
	 * gives parentHeight 396; a 100-high menu under a 20-high user at y 380 has -4 below, so it
	 * lands at y 296.
	 */
	public void fit() {
		int h = height / 2;
		Dimension d = getPlayerPanel().getPreferredSize();
                int offset = 2;
		int parentHeight = d.height - 2 * offset;  // height of whole window
		if (height == parentHeight) {
			setLocation(user.x, offset);
			return;
		} else if (height > parentHeight) {
			height = parentHeight;
			setLocation(user.x, offset);
			return;
		}
		Widget src;
		int ox, oy;
		for(src = user.getParent(), oy = ox = 0; src != null; src = src.getParent())  {
			ox += src.x;
			oy += src.y;
		}
		if(h > parentHeight - (oy + user.y + user.height)) {
			setLocation(user.x + ox, parentHeight - height);
		} else if(h > oy + user.y) {
			setLocation(user.x + ox, offset);
		} else {
			setLocation(user.x + ox, oy + user.y + user.height / 2 - h);
		}
	}

	/**
	 * Moves only while not on the last item; selectPreviousItem likewise stops at the first.
	 */
	public void selectNextItem() {
		if(indexOf(current) < getItemCount() - 1)
			super.selectNextItem();
	}

	public void selectPreviousItem() {
		if(indexOf(current) > 0)
			super.selectPreviousItem();
	}

	public boolean handleEvent(Event evt) {
		// Drags are reposted to the owner and still handled by the base class; every action event
		// is consumed.
		switch(evt.id) {
		case Event.MOUSE_DRAG:
			owner.postEvent(evt);
			break;

		case Event.ACTION_EVENT:
			if(evt.target instanceof LotusPopupMenuItemWidget) {
				user.setValue(new Integer(indexOf((LotusPopupMenuItemWidget)evt.target)));
				user.action();
			}
			return true;
		}
		return super.handleEvent(evt);
	}

        public Widget user;
	public boolean autoSize;
}
