/*
 * Implements a drop-down list widget on top of ChoiceWidget. The current choice is shown in an
 * embedded LotusDropDownTextBoxWidget child (text), and a LotusDropDownMenu popup is used to pick
 * another. The align, style, fill and disabled setters store their value here and forward it to
 * text when it exists. A mouse press or the space key builds a fresh menu through newDropDown, and
 * arrow keys step the index past entries marked "*" or "-". Choice-field bookkeeping for the IC
 * property methods is delegated to a LotusChoiceWidgetUtil. Loading persisted properties builds a
 * new text box from the loaded settings.
 */
package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusChoiceWidget;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ChoiceWidget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

public class LotusDropDownListBoxWidget extends ChoiceWidget implements LotusWidget, LotusChoiceWidget {

    /**
     * Sizing follows the child text box, whose preferred width is fixed at 100 pixels; the base
     * ChoiceWidget sizing is used only while text is null.
     */
    public Dimension getPreferredSize() {
      if( text != null ) {
        return text.getPreferredSize();
      }
      else {
        return super.getPreferredSize();
      }
    }
    /**
     * Both option getters return clones of the static tables filled in the static initializer, not
     * the shared instances.
     */
    public Options getAlignOptions()
    {
        return (Options)alignOptions.clone();
    }

    public Options getStyleOptions()
    {
        return (Options)styleOptions.clone();
    }

    public int getAlign()
    {
        return align;
    }

    /**
     * Only a real change is stored and forwarded; the text box then moves its arrow button and
     * text margin to the chosen side.
     */
    public void setAlign(int newAlign)
    {
        if(align != newAlign)
        {
            align = newAlign;
            if(text != null)
                text.setAlign(newAlign);
        }
    }

    public boolean getFillButton()
    {
        return fillButton;
    }

    /**
     * Unlike setAlign, this forwards every call; the text box itself ignores a repeat and
     * recomputes its transparency from fill and style.
     */
    public void setFillButton(boolean fill)
    {
        fillButton = fill;
        if(text != null)
            text.setFillButton(fill);
    }

    public boolean hasFixedWidth()
    {
        return fixedWidth;
    }

    public void setFixedWidth(boolean fixed)
    {
        fixedWidth = fixed;
    }

    public int getMaxVisible()
    {
        return maxVisible;
    }

    /**
     * Read only when newDropDown builds a menu, so a change takes effect the next time the list
     * opens; it is persisted with default 0.
     */
    public void setMaxVisible(int count)
    {
        maxVisible = count;
    }

    public int getStyle()
    {
        return style;
    }

    public void setStyle(int newStyle)
    {
        // Values other than the four known styles are ignored silently, as is a repeat; e.g.
        // setStyle(BOXED) while FILLED stores BOXED and restyles the text box.
        if((newStyle == PLAIN || newStyle == BOXED || newStyle == FILLED || newStyle == UNDERLINE) && style != newStyle)
        {
            style = newStyle;
            if(text != null)
                text.setStyle(newStyle);
        }
    }

    /**
     * Starts with an empty choice list; newTextBox reads align, style, fillButton and current, so
     * those fields must be set before it is called.
     */
    public LotusDropDownListBoxWidget(int containedBy)
    {
        m_id = 0;
        m_combo = false;
        m_choiceUtil = new LotusChoiceWidgetUtil(this);
        style = FILLED;
        align = RIGHT;
        fixedWidth = true;
        choices = new String[0];
        System.arraycopy(choices, 0, choices, 0, 0);
        text = newTextBox(containedBy);
        if(text != null)
            add(text);
    }

    /**
     * Same as the containedBy constructor with the fixed value 102, which gives a non-editable
     * text box.
     */
    public LotusDropDownListBoxWidget()
    {
        m_id = 0;
        m_combo = false;
        m_choiceUtil = new LotusChoiceWidgetUtil(this);
        style = FILLED;
        align = RIGHT;
        fixedWidth = true;
        choices = new String[0];
        System.arraycopy(choices, 0, choices, 0, 0);
        text = newTextBox(102);
        if(text != null)
            add(text);
    }

    /**
     * setStyle and setAlign only store their fields here because text is still null; newTextBox
     * then copies them, and the initial value is pushed into the new text box explicitly.
     */
    public LotusDropDownListBoxWidget(String value, int initialStyle, int initialAlign, String choiceList)
    {
        m_id = 0;
        m_combo = false;
        m_choiceUtil = new LotusChoiceWidgetUtil(this);
        style = FILLED;
        align = RIGHT;
        fixedWidth = true;
        setChoices(choiceList);
        setValue(value);
        setStyle(initialStyle);
        setAlign(initialAlign);
        text = newTextBox(102);
        if(text != null)
        {
            add(text);
            text.setValue(value);
        }
    }

    /**
     * Same sequence as the four-argument constructor but with a caller-chosen containedBy; 112
     * makes the text box editable.
     */
    public LotusDropDownListBoxWidget(String value, int initialStyle, int initialAlign, String choiceList, int containedBy)
    {
        m_id = 0;
        m_combo = false;
        m_choiceUtil = new LotusChoiceWidgetUtil(this);
        style = FILLED;
        align = RIGHT;
        fixedWidth = true;
        setChoices(choiceList);
        setValue(value);
        setStyle(initialStyle);
        setAlign(initialAlign);
        text = newTextBox(containedBy);
        if(text != null)
        {
            add(text);
            text.setValue(value);
        }
    }

    public LotusChoiceWidgetUtil getChoiceUtil()
    {
        return m_choiceUtil;
    }

    public int getID()
    {
        return m_id;
    }

    public void setID(int newId)
    {
        m_id = newId;
    }

    public void setWidgetValue(Object value)
    {
        // The raw value is written to the text box as well as to the selection.
        setValue(value);
        if(text != null)
            text.setValue(value);
    }

    public Object getWidgetValue()
    {
        return getValue();
    }

    public void setCommander(Commander commander)
    {
        m_commander = commander;
    }

    public Commander getCommander()
    {
        return m_commander;
    }

    /**
     * Builds the child that shows the value and, only when containedBy is 112, lets it be edited.
     * Its text starts as the full current choice string, or null when current is negative;
     * setValue later replaces it with the key form.
     */
    protected LotusDropDownTextBoxWidget newTextBox(int containedBy)
    {
        LotusDropDownTextBoxWidget lotusdropdowntextboxwidget = new LotusDropDownTextBoxWidget(containedBy);
        lotusdropdowntextboxwidget.setAlign(align);
        lotusdropdowntextboxwidget.setEditable(containedBy == 112);
        lotusdropdowntextboxwidget.setStyle(style);
        lotusdropdowntextboxwidget.setFillButton(fillButton);
        lotusdropdowntextboxwidget.setText(current >= 0 ? getChoice(current) : null);
        lotusdropdowntextboxwidget.setDisabled(disabled);
        return lotusdropdowntextboxwidget;
    }

    /**
     * Width is narrowed by 15 only while the menu is built, because its constructor pops it up at
     * once; with align other than LEFT the menu takes the user's width, so a 120-pixel widget
     * opens a menu given width 105.
     */
    protected LotusDropDownMenu newDropDown()
    {
        width -= 15;
        LotusDropDownMenu lotusdropdownmenu = new LotusDropDownMenu(this, getChoices(), align == LEFT, maxVisible);
        width += 15;
      // Combo mode uses the same background the text box gets for containedBy 112; list mode uses
      // the other colour.
      if(m_combo)
        lotusdropdownmenu.setBackground(LotusColorPalette.color12);
      else
        lotusdropdownmenu.setBackground(LotusColorPalette.color11);
        lotusdropdownmenu.setItemFocus( true );
        // The text box becomes the menu owner, so drags inside the menu are reposted to it and can
        // release its pressed button.
        lotusdropdownmenu.setOwner(text);
        // Preselects the current index; popdown on mouse up is switched off, so the menu stays
        // open after the button is released.
        lotusdropdownmenu.select(current);
        lotusdropdownmenu.setMouseUpPopDown(false);
        return lotusdropdownmenu;
    }

    public void getProperties(PropertyList propertylist)
    {
        // Each setting is written with its default as the last argument; the defaults match the
        // constructors (RIGHT, FILLED, fixedWidth true).
        m_choiceUtil.getProperties( propertylist );
        super.getProperties(propertylist);
        propertylist.setOption("align", alignOptions, align, RIGHT);
        propertylist.setOption("style", styleOptions, style, FILLED);
        propertylist.setBoolean("fillButton", fillButton, false);
        propertylist.setInteger("maxVisible", maxVisible, 0);
        propertylist.setBoolean("fixedWidth", fixedWidth, true);
    }

    public void setProperties(PropertyList propertylist)
    {
        // Reads settings with the same names and defaults as getProperties, then builds a new text
        // box from them, so the reads must come first; combo mode gets an editable box built with
        // 112, list mode a read-only one built with 102.
        m_choiceUtil.setProperties( propertylist );
        super.setProperties(propertylist);
        align = propertylist.getOption("align", alignOptions, RIGHT);
        style = propertylist.getOption("style", styleOptions, FILLED);
        fillButton = propertylist.getBoolean("fillButton", false);
        maxVisible = propertylist.getInteger("maxVisible", 0);
        fixedWidth = propertylist.getBoolean("fixedWidth", true);
        if (! m_combo){
          text = newTextBox(102);
          if(text != null)
              add(text);
        } else {
          text = newTextBox(112);
          text.setEditable(true);
          if(text != null)
              add(text);

        }
    }

    // IC Property Methods

    public String getWidgetFieldName( int choiceIndex ) {
        // Like each IC property method below, this only delegates to the LotusChoiceWidgetUtil
        // created in the constructor with this widget.
        return ( m_choiceUtil.getWidgetFieldName( choiceIndex ));
    }

    public void setWidgetFieldName( String fieldName, int choiceIndex ) {
        m_choiceUtil.setWidgetFieldName( fieldName, choiceIndex );
    }

    public int getWidgetTypeChanged( int index ) {
        return ( m_choiceUtil.getWidgetTypeChanged( index ));
    }

    public void setWidgetTypeChanged( int changeType, int index ) {
        m_choiceUtil.setWidgetTypeChanged( changeType, index );
    }

    public int getWidgetChangeMode() {
        return ( m_choiceUtil.getWidgetChangeMode());
    }

    public void setWidgetChangeMode( int changeMode ) {
        m_choiceUtil.setWidgetChangeMode( changeMode );
    }

    public Options getWidgetChangeOptions() {
        return ( m_choiceUtil.getWidgetChangeOptions());
    }

    public boolean handleEvent(Event event)
    {
      return oldHandleEvent(event);
    }

    /**
     * Cases that return skip the base ChoiceWidget handler; cases that break fall through to it at
     * the end.
     */
    public boolean oldHandleEvent(Event event)
    {
        switch(event.id)
        {
        case Event.MOUSE_DOWN:
            if(!disabled)
            {
                // arg is the Boolean the text box sets on MOUSE_DOWN, true when the press missed
                // its text area, i.e. landed on the arrow button; only then is the button drawn
                // pressed, while the menu opens either way.
                if (((Boolean) event.arg).booleanValue())
                    text.setDown(true);
                LotusDropDownMenu listbox = newDropDown();
                listbox.requestFocus();
            }
            return false;

        case Event.MOUSE_UP:
            // On release the button is drawn up, popups are cleared and action fires even if the
            // selection did not change.
            text.setDown(false);
            clearPopups();
            action();
            return true;

        case Event.MOUSE_DRAG:
          // Drags are consumed so they never reach the base handler.
          return true;

        case Event.ACTION_EVENT:
            // Popup item events fire action here; any other action event goes on to the base
            // handler.
            if(event.target instanceof LotusPopupMenuItemWidget)
            {
                action();
                return true;
            }
            break;

        case Event.KEY_ACTION:
            switch(event.key)
            {
            // DOWN: entries starting with "*" or "-" are skipped. The index is capped at the last
            // entry; if no selectable entry follows, the previous selection is kept.
            case Event.DOWN: // skip separator and disabled entries
                // For example, with choices a, -, b and current 0, the index steps to 1, the loop
                // skips the separator, and it stops at 2.
                int downStart = current;
                int last = getChoiceCount() - 1;
                setValue(Math.min(last, current + 1));
                while (current < last &&
                       (getStringValue().startsWith("*") ||
                        getStringValue().startsWith("-")))
                  setValue(Math.min(last, current + 1));
                if (current >= 0 && (getStringValue().startsWith("*") ||
                                     getStringValue().startsWith("-")))
                  setValue(downStart);

                // action fires after every arrow key, even when the selection ends where it
                // started.
                action();
                return true;

            // UP: the index is floored at 0, so the loop cannot go below the first entry. If no
            // selectable entry precedes, the previous selection is kept.
            case Event.UP: // skip separator and disabled entries
                // For example, with choices *x, a and current 1, the index moves to 0, which the
                // loop cannot pass, so the check below restores 1.
                int upStart = current;
                setValue(Math.max(0, current - 1));
                while (current > 0 &&
                       (getStringValue().startsWith("*") ||
                        getStringValue().startsWith("-")))
                  setValue(Math.max(0, current - 1));
                if (current >= 0 && (getStringValue().startsWith("*") ||
                                     getStringValue().startsWith("-")))
                  setValue(upStart);

                action();
                return true;
            }
            break;

        case Event.LOST_FOCUS:
             // Focus loss is reported unhandled without running the base handler.
             return false;

          case Event.KEY_PRESS:
              // Key code 32 is the space character; it opens the menu, and the break still passes
              // the event to the base handler.
              if(event.key == 32)
              {
                  LotusDropDownMenu listbox1 = newDropDown();
                  listbox1.requestFocus();
              }
            break;

        }
        return super.handleEvent(event);
    }

    public void paint(Graphics g) {
      // In list mode, a text box that differs from the key of the current choice is overwritten
      // before painting by writing its char buffer, length and caret directly, without setText;
      // combo mode keeps typed text. A null key is shown as empty.
      if (current >= 0) {
        String item = getKey(choices[current]);
  	    if (item == null)
  	       item = "";
        if (!item.equals(text.getText()) && !m_combo) {
          // Set field value if doesn't equals key
          int len = item.length();
          char[] txt = new char[len];
          item.getChars(0, len, txt, 0);
          text.text = txt;
          text.len = len;
          text.selStart = text.selEnd = len;
        }
      }
      super.paint(g);
    }

    public void setValue(int index)
    {
      // Any failure while updating the value is ignored
      try {
        super.setValue(index);
        // text is null while the constructors run, so only the base index changes then; afterwards
        // the box shows the key of the current choice, or null when none is selected.
        if( text == null ) {
          return;
        }
        text.setText(current >= 0 ? getKey(getChoice(current)) : null);
      }
      catch( Exception excp ) {
        return;
      }
    }

    public void setDisabled(boolean disable)
    {
        // Disabling the text box too stops its hover highlight and makes it refuse focus.
        super.setDisabled(disable);
        if(text != null)
            text.setDisabled(disable);
    }

    public void stop()
    {
        clearPopups();
    }

    public void layout()
    {
        // The text box covers the whole widget and draws the arrow button itself.
        if(text != null)
            text.setBounds(0, 0, width, height);
    }

    private int m_id;
    private Commander m_commander;
    /**
     * Replaced with a new instance on every setProperties call.
     */
    public LotusDropDownTextBoxWidget text;
    protected boolean m_combo;  // indicates this is combo instead of list
    protected LotusChoiceWidgetUtil m_choiceUtil;
    /**
     * Shared by all instances; they map the property words used in get/setProperties to the
     * alignment and style constants.
     */
    protected static Options alignOptions;
    protected static Options styleOptions;
    /**
     * Appearance state copied into text by newTextBox and the setters; maxVisible is passed only
     * to each new menu.
     */
    public int style;
    public int align;
    public int maxVisible;
    public boolean fillButton;
    public boolean fixedWidth;

    static{
        alignOptions = new Options();
        alignOptions.add("left", LEFT);
        alignOptions.add("right", RIGHT);
        styleOptions = new Options();
        styleOptions.add("plain", PLAIN);
        styleOptions.add("boxed", BOXED);
        styleOptions.add("filled", FILLED);
        styleOptions.add("underline", UNDERLINE);
    }

}
