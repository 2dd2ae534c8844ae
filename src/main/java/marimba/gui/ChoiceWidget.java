/*
 * Keeps an ordered list of display strings, an optional parallel array of names, and the selected
 * index `current`, where -1 means nothing is selected. The names array may be shorter than the
 * choices or hold nulls, and entry i of names belongs to choices[i]. Lookups by string try the
 * names before the texts, and reads of the value prefer the name. The choices are stored in
 * properties as a comma-separated list of "text/name" tokens; inserting and removing entries keeps
 * both arrays aligned and keeps `current` on the same entry.
 */
package marimba.gui;

import java.util.StringTokenizer;
import java.util.Vector;

import marimba.persist.PropertyList;

public abstract class ChoiceWidget extends Widget {
    /**
     * A shared empty array that stands for "no entries", so that after any setChoices call neither
     * array is null.
     */
    protected static final String[] NOCHOICE = new String[0];
    protected String[] choices = NOCHOICE;
    protected String[] names = NOCHOICE;
    public int current = -1;

    public ChoiceWidget() {
        this.choices = new String[3];
        this.choices[0] = "one";
        this.choices[1] = "two";
        this.choices[2] = "three";
    }

    public ChoiceWidget(int nchoices, String[] choices) {
        this.choices = new String[nchoices];
        // The caller's array must hold at least nchoices entries; only that prefix is copied.
        System.arraycopy(choices, 0, this.choices, 0, nchoices);
    }

    @Override
    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setBoolean("disabled", this.disabled, false);
        props.setString("choices", getChoicesString(), "");
        // The stored value is the selected entry's name if it has one, and otherwise its text.
        props.setString("value", getStringValue(), (String) null);
    }

    public void getChildProperties(PropertyList props) {
    }

    @Override
    public void setProperties(PropertyList props) {
        super.setProperties(props);
        this.disabled = props.getBoolean("disabled", false);
        // The choices must be loaded before the value, because setValue resolves the string
        // against the current arrays.
        setChoices(props.getString("choices", ""));
        setValue(props.getString("value", (String) null));
    }

    public boolean hasChoice(String value) {
        int index = getValueIndex(value);
        if (index < 0) {
            return false;
        }
        return true;
    }

    public int getChoiceCount() {
        return this.choices.length;
    }

    /**
     * Searches the names first and then the texts, so a string that is the name of one entry and
     * the text of another resolves to the named entry; null and unknown strings give -1.
     */
    public int getValueIndex(String value) {
        if (value != null) {
            for (int i = 0; i < this.names.length; i++) {
                if (value.equals(this.names[i])) {
                    return i;
                }
            }
            for (int i = 0; i < this.choices.length; i++) {
                if (value.equals(this.choices[i])) {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    public int getIntegerValue() {
        return this.current;
    }

    public String getChoiceID() {
        // Uses the name when one exists for the selection; otherwise it falls back to the display
        // text with its resource key stripped.
        String id = (this.current < 0 || this.current >= this.names.length) ? null : this.names[this.current];
        if (id == null) {
            String value = getChoiceValue();
            if (value != null) {
                return StringResources.stripKey(value);
            }
        }
        return id;
    }

    public String getChoiceValue() {
        if (this.current < 0 || this.current >= this.choices.length) {
            return null;
        }
        return this.choices[this.current];
    }

    public String getChoiceText() {
        String value = getChoiceValue();
        if (value == null) {
            return "";
        }
        return getKey(value);
    }

    public String getStringValue() {
        String value = null;
        if (this.current >= 0) {
            if (this.current < this.names.length) {
                value = this.names[this.current];
            }
            if (value == null && this.current < this.choices.length) {
                value = this.choices[this.current];
            }
        }
        return value;
    }

    public Object getValue() {
        return getStringValue();
    }

    /**
     * A Number is taken as an index, and null is treated as "", which selects nothing unless some
     * entry is empty; any other type is ignored.
     */
    @Override
    public void setValue(Object value) {
        if (value instanceof String) {
            setValue((String) value);
        } else if (value instanceof Number) {
            setValue(((Number) value).intValue());
        } else if (value == null) {
            setValue("");
        }
    }

    public void setValue(String value) {
        setValue(getValueIndex(value));
    }

    /**
     * Clamps the index: negative values become -1, and values past the end select the last entry.
     * With 3 choices, 7 becomes 2; with no choices, any value becomes -1.
     */
    public void setValue(int value) {
        if (value < 0) {
            value = -1;
        } else if (value >= this.choices.length) {
            value = this.choices.length - 1;
        }
        if (this.current != value) {
            this.current = value;
        }
    }

    @Override
    public String getText() {
        String text = getStringValue();
        if (text == null) {
            return "";
        }
        return getKey(text);
    }

    @Override
    public void setText(String text) {
        setValue(text);
    }

    public String[] getChoices() {
        return this.choices;
    }

    public String getChoice(int i) {
        // Only the upper bound is checked, so the index must be non-negative.
        if (i < this.choices.length) {
            return this.choices[i];
        }
        return null;
    }

    public String[] getNames() {
        return this.names;
    }

    public String getName(int i) {
        if (i < this.names.length) {
            return this.names[i];
        }
        return null;
    }

    public void addUniqueChoice(String choice) {
        // Appends only when the whole string matches neither a name nor a text.
        if (!hasChoice(choice)) {
            insertChoiceAt(choice, getChoices().length);
        }
    }

    public void addChoice(String choice) {
        insertChoiceAt(choice, getChoices().length);
    }

    /**
     * The index may range from 0 to the current length, where the length means append; any other
     * index is silently ignored.
     */
    public synchronized void insertChoiceAt(String choice, int index) {
        if (choice == null) {
            choice = "";
        }
        String[] old = getChoices();
        if (index < 0 || index > old.length) {
            return;
        }
        // a "text/name" choice carries its name after the last '/'
        int j = choice.lastIndexOf(47);
        if (j >= 0) {
            // Grows names to at least index + 1, so that the name lands at its index even when
            // names was shorter; for example, an empty names array and index 2 give [null, null,
            // name].
            String[] str = new String[Math.max(this.names.length + 1, index + 1)];
            System.arraycopy(this.names, 0, str, 0, this.names.length);
            // Shifts the tail right by one inside the new array, dropping its empty last slot;
            // names [a, b] at index 0 become [a, a, b] before slot 0 is overwritten.
            System.arraycopy(str, index, str, index + 1, (str.length - index) - 1);
            str[index] = choice.substring(j + 1);
            this.names = str;
            choice = choice.substring(0, j);
        } else if (index < this.names.length) {
            String[] str = new String[this.names.length + 1];
            System.arraycopy(this.names, 0, str, 0, index);
            System.arraycopy(this.names, index, str, index + 1, this.names.length - index);
            this.names = str;
        }
        String[] nc = new String[this.choices.length + 1];
        System.arraycopy(old, 0, nc, 0, index);
        nc[index] = choice;
        System.arraycopy(old, index, nc, index + 1, old.length - index);
        this.choices = nc;
        // Any selection at or after the insertion point moves up by one, so the same entry stays
        // selected.
        if (this.current >= index) {
            setValue(this.current + 1);
        }
    }

    public void removeChoice(String choice) {
        removeChoiceAt(getValueIndex(choice));
    }

    public void removeChoiceAt(int i) {
        String[] old = getChoices();
        if (i < 0 || i >= old.length) {
            return;
        }
        // The names entry is dropped only when names reaches index i.
        if (i < this.names.length) {
            String[] str = getNames();
            String[] n = new String[this.names.length - 1];
            System.arraycopy(str, 0, n, 0, i);
            System.arraycopy(str, i + 1, n, i, (str.length - i) - 1);
            this.names = n;
        }
        String[] nc = new String[this.choices.length - 1];
        System.arraycopy(old, 0, nc, 0, i);
        System.arraycopy(old, i + 1, nc, i, (old.length - i) - 1);
        this.choices = nc;
        // Removing the selected entry clears the selection, and removing an earlier entry moves
        // the index down to follow the selected entry.
        if (i == this.current) {
            setValue(-1);
        } else if (i < this.current) {
            setValue(this.current - 1);
        }
    }

    public void clear() {
        setChoices("");
        setValue(-1);
    }

    /**
     * Does the reverse of setChoices(String); for example, choices [Red, Blue] with names [r] give
     * "Red/r,Blue".
     */
    public String getChoicesString() {
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < this.choices.length; i++) {
            if (i > 0) {
                str.append(',');
            }
            str.append(this.choices[i]);
            if (i < this.names.length && this.names[i] != null) {
                str.append('/');
                str.append(this.names[i]);
            }
        }
        return str.toString();
    }

    public void setChoices(String choices) {
        if (choices == null) {
            setChoices(NOCHOICE, NOCHOICE);
            return;
        }
        Vector nc = new Vector();
        Vector nn = new Vector();
        // StringTokenizer skips empty tokens, so ",," adds nothing, and a choice text can never
        // contain a comma.
        StringTokenizer st = new StringTokenizer(choices, ",");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            int j = token.lastIndexOf(47);
            if (j >= 0) {
                nc.addElement(token.substring(0, j));
                // Pads names with nulls up to the current choice, so unnamed tokens before a named
                // one keep their places; "a,b/x,c" gives choices [a, b, c] and names [null, x].
                nn.setSize(nc.size());
                nn.setElementAt(token.substring(j + 1), nc.size() - 1);
            } else {
                nc.addElement(token);
            }
        }
        if (nc.size() > 0) {
            String[] ncv = new String[nc.size()];
            String[] nnv = new String[nn.size()];
            nc.copyInto(ncv);
            nn.copyInto(nnv);
            setChoices(ncv, nnv);
            return;
        }
        setChoices(NOCHOICE, NOCHOICE);
    }

    public void setChoices(Vector choices) {
        if (choices == null || choices.size() <= 0) {
            setChoices(NOCHOICE, NOCHOICE);
            return;
        }
        String[] ch = new String[choices.size()];
        choices.copyInto(ch);
        setChoices(ch, NOCHOICE);
    }

    public void setChoices(String[] choices) {
        if (choices != null) {
            setChoices(choices, NOCHOICE);
        } else {
            setChoices(NOCHOICE, NOCHOICE);
        }
    }

    /**
     * Stores the given arrays by reference and leaves `current` untouched, which is why clear
     * resets the selection separately.
     */
    public void setChoices(String[] choices, String[] names) {
        if (choices == null) {
            choices = NOCHOICE;
        }
        if (names == null) {
            names = NOCHOICE;
        }
        this.choices = choices;
        this.names = names;
    }

    @Override
    public void paramString(StringBuffer buf) {
        super.paramString(buf);
        buf.append(",current=");
        buf.append(this.current);
        buf.append(",value=");
        buf.append(getStringValue());
    }

    public void removeAllChoices() {
        clear();
    }
}
