package marimba.gui;

import java.awt.Event;
import java.awt.Graphics;

/**
 * A combo box with both a drop-down list of selections and a field for
 * manual text entry.
 */
public
class DropDownComboBoxWidget extends DropDownListBoxWidget {

    /**
     * Constructors.
     */
    public DropDownComboBoxWidget() {
    }

    public DropDownComboBoxWidget(String choices, int length, int style, String value) {
        super(choices, length, style, value);
    }

    /**
     * Assign the new value to the drop-down box
     */
    public void setValue(String value) {
        super.setValue(value);

        // The text box may not exist yet.
        if (text != null) {
            text.setText(value);
        }
    }

    /**
     * Get the value from the textbox.
     */
    public String getStringValue() {
        if (text != null) {
            // Blank or whitespace-only input is reported as null, not as an empty string.
            String tmp = text.getText().trim();
            return (tmp.length() == 0) ? null : tmp;
        } else {
            return super.getStringValue();
        }
    }

    /**
     * Alloc a new textbox
     */
    protected DropDownTextBoxWidget newTextBox() {
        DropDownTextBoxWidget textbox = super.newTextBox();
        textbox.setEditable(true);     // Make it editable
        return textbox;
    }

    /**
     * Allocate a new dropdown
     */
    protected DropDownMenu newDropDown() {
        DropDownMenu dropdown = super.newDropDown();

        // Don't choose the item in the choicebox (override)
        dropdown.setItemFocus(false);

        return dropdown;
    }

    /**
     * Update the text from the current choice
     */
    public void paint(Graphics g) {
        // Mirrors the selected choice into the text box, but not while the user is typing, so
        // typed input is never overwritten.
        if (current >= 0 && !text.editingText) {
            // Use the value from the drop-down
            String str = getKey(choices[current]);
            if (str == null)
                str = "";

            // Only update if changed
            if (!str.equals(text.getText())) {
                // The text box fields are written directly, with the caret and selection collapsed
                // to the end of the new text.
                char[] chars = new char[str.length()];
                str.getChars(0, chars.length, chars, 0);
                text.text = chars;
                text.selEnd = text.selStart = text.len = chars.length;
            }
        }
    }

    /**
     * Default event handler.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.KEY_ACTION:
            switch (evt.key) {
              case Event.UP:
              case Event.DOWN:
                // The Up and Down arrows create a new drop-down, give it the focus, and consume
                // the event.
                newDropDown().requestFocus();
                return true;

              default:
                return super.handleEvent(evt);
            }

          // Ignore mouse presses whose argument is false
          case Event.MOUSE_DOWN:
            if ((Boolean)evt.arg) {
                return super.handleEvent(evt);
            } else {
                // Returning false leaves the event unhandled.
                return false;
            }

          default:
            return super.handleEvent(evt);
        }
    }
}
