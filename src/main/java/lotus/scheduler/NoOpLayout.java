package lotus.scheduler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * A layout manager that leaves the components where the applet puts them.
 */
class NoOpLayout implements LayoutManager {
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * The preferred and minimum sizes are the container's current size, so this layout never asks
	 * the container to grow or shrink.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return parent.getSize();
	}

	/**
	 * Each child keeps the bounds it was given with setBounds.
	 */
	public void layoutContainer(Container parent) {
	}
}
