/*
 * A choice widget drawn as a non-editable drop-down text box with an arrow button, which opens a
 * DropDownMenu of its choices. The child text box mirrors the current choice. Every change to
 * align, style, fill-button or disabled state is pushed into it, and newTextBox builds it from the
 * current field values. A mouse-down event arrives with a Boolean argument that is true when the
 * arrow area was hit. That press, or the space key, creates a menu anchored to this widget. The up
 * and down keys step the selection directly, skipping entries whose string starts with "*" or "-".
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

public class DropDownListBoxWidget extends ChoiceWidget {
    /**
     * Maps the persisted names "left" and "right" to LEFT and RIGHT; the static block at the end
     * fills it.
     */
    protected static Options alignOptions = new Options();
    /**
     * Created and filled in the static block, mapping "plain", "boxed", "filled" and "underline"
     * to the four accepted styles.
     */
    protected static Options styleOptions;

    public int align = RIGHT;
    public int style = SOLID;
    public DropDownTextBoxWidget text;
    public boolean fillButton;
    /**
     * Passed unchanged to each DropDownMenu; 0 is the default that getProperties omits.
     */
    public int maxVisible;
    /**
     * When true, the menu is popped up with this widget's width; when false, the menu is built
     * with autoSize on.
     */
    public boolean fixedWidth = true;

    public DropDownListBoxWidget() {
        add(text = newTextBox());
    }

    /**
     * The setters run before the text box exists, so their null checks skip it; newTextBox then
     * copies the finished fields. A style outside the four accepted ones is ignored and SOLID
     * stays.
     */
    public DropDownListBoxWidget(String value, int style, int align, String choices) {
        setChoices(choices);
        setValue(value);
        setStyle(style);
        setAlign(align);
        add(text = newTextBox());
    }

    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setOption("align", alignOptions, align, RIGHT);
        props.setOption("style", styleOptions, style, SOLID);
        props.setBoolean("fillButton", fillButton, false);
        props.setInteger("maxVisible", maxVisible, 0);
        props.setBoolean("fixedWidth", fixedWidth, true);
    }

    /**
     * Fields are assigned directly rather than through the setters, so the text box created
     * afterwards picks up the restored values.
     */
    public void setProperties(PropertyList props) {
        super.setProperties(props);
        align = props.getOption("align", alignOptions, RIGHT);
        style = props.getOption("style", styleOptions, SOLID);
        fillButton = props.getBoolean("fillButton", false);
        maxVisible = props.getInteger("maxVisible", 0);
        fixedWidth = props.getBoolean("fixedWidth", true);
        add(text = newTextBox());
    }

    /**
     * Delegates to the text box, whose preferred width is fixed at 100.
     */
    public Dimension getPreferredSize() {
        return text.getPreferredSize();
    }

    public static Options getAlignOptions() {
        return alignOptions;
    }

    public static Options getStyleOptions() {
        return styleOptions;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        if (this.align != align) {
            this.align = align;
            if (text != null) {
                text.setAlign(align);
            }
        }
    }

    public boolean getFillButton() {
        return fillButton;
    }

    public void setFillButton(boolean fillButton) {
        this.fillButton = fillButton;
        if (text != null) {
            text.setFillButton(fillButton);
        }
    }

    public boolean hasFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }

    public int getMaxVisible() {
        return maxVisible;
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        // Any other value leaves the style unchanged.
        if (style == PLAIN || style == UNDERLINE || style == BOXED || style == SOLID) {
            if (this.style != style) {
                this.style = style;
                if (text != null) {
                    text.setStyle(style);
                }
            }
        }
    }

    /**
     * Copies the current key straight into the text box's char buffer, placing the length and the
     * selection at its end. For example, the key "Red" gives len, selStart and selEnd of 3. A null
     * key is treated as "".
     */
    public void paint(Graphics g) {
        // keep the text box in sync with the current choice
        if (current >= 0) {
            String val = getKey(choices[current]);
            if (val == null) {
                val = "";
            }

            if (!val.equals(text.getText())) {
                int len = val.length();
                char[] chars = new char[len];
                val.getChars(0, len, chars, 0);
                text.text = chars;
                text.len = text.selStart = text.selEnd = len;
            }
        }
        super.paint(g);
    }

    public void setValue(int index) {
        super.setValue(index);
        if (text != null) {
            // No selection (current below 0) clears the text by passing null.
            text.setText(current < 0 ? null : getKey(choices[current]));
        }
    }

    /**
     * Creates the display box as non-editable, so the user can only choose from the list. Its text
     * is the current key, or null when nothing is selected.
     */
    protected DropDownTextBoxWidget newTextBox() {
        DropDownTextBoxWidget text;

        text = new DropDownTextBoxWidget();
        text.setAlign(align);
        text.setEditable(false);
        text.setStyle(style);
        text.setFillButton(fillButton);
        text.setText(current < 0 ? null : getKey(choices[current]));
        text.setDisabled(disabled);
        return text;
    }

    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (text != null) {
            text.setDisabled(disabled);
        }
    }

    /**
     * Closes any open drop-down menu when the widget stops.
     */
    public void stop() {
        clearPopups();
    }

    /**
     * The text box always covers the whole widget, including the arrow button area.
     */
    public void layout() {
        text.setBounds(0, 0, width, height);
    }

    /**
     * The DropDownMenu constructor that takes choices already calls popup(), so the menu appears
     * when it is built here. Making the text box the owner means the menu forwards its mouse-up
     * and drag events to it. select(current) highlights the current entry.
     */
    protected DropDownMenu newDropDown() {
        DropDownMenu m;

        m = new DropDownMenu(this, getChoices(), !fixedWidth, maxVisible);
        m.setBackground(hilite);
        m.setItemFocus(true);
        m.setOwner(text);
        m.select(current);
        m.setMouseUpPopDown(false);
        return m;
    }

    public boolean handleEvent(Event e) {
        switch(e.id) {
          case Event.MOUSE_DOWN:
            if (!disabled) {
                // A true argument means the press landed outside the text area, so the button is
                // drawn pressed; either way a menu opens and false is returned.
                if (((Boolean)e.arg).booleanValue()) {
                    text.setDown(true);
                }

                newDropDown().requestFocus();
            }
            return false;

          // Releasing the mouse pops the button back up and closes any menus.
          case Event.MOUSE_UP:
            text.setDown(false);
            clearPopups();
            return true;

          case Event.KEY_PRESS:
            if (e.key == ' ') {
                newDropDown().requestFocus();
            }
            break;

          case Event.KEY_ACTION:
            switch(e.key) {
              case Event.UP:
                // The loop moves back past separator-like entries but stops at index 0. For
                // example, with choices "A", "-", "B" and current 2, the value goes to 1 ("-") and
                // then to 0. action() fires even if the index did not move.
                setValue(Math.max(0, current - 1));
                while ((current > 0) && (getStringValue().startsWith("*") || getStringValue().startsWith("-")))
                    setValue(Math.max(0, current - 1));
                action();
                return true;

              case Event.DOWN:
                setValue(Math.min(getChoiceCount(), current + 1));
                // The loop stops once the last index is reached, whatever that entry's string is.
                while ((current < getChoiceCount() - 1) && (getStringValue().startsWith("*") || getStringValue().startsWith("-")))
                    setValue(Math.min(getChoiceCount(), current + 1));
                action();
                return true;

              default:
                // Every KEY_ACTION path returns, so control never falls into the ACTION_EVENT
                // case.
                return super.handleEvent(e);

            }

          case Event.ACTION_EVENT:
            // A chosen menu item fires this widget's action.
            if (e.target instanceof PopupMenuItemWidget) {
                action();
                return true;
            }
            break;

          case Event.MOUSE_DRAG:
            // Drags are consumed here and never reach the superclass.
            return true;

        }
        return super.handleEvent(e);
    }

    static {
        // These names are what getProperties writes and setProperties reads.
        alignOptions.add("left", Widget.LEFT);
        alignOptions.add("right", Widget.RIGHT);

        styleOptions = new Options();
        styleOptions.add("plain", Widget.PLAIN);
        styleOptions.add("boxed", Widget.BOXED);
        styleOptions.add("filled", Widget.SOLID);
        styleOptions.add("underline", Widget.UNDERLINE);
    }
}
