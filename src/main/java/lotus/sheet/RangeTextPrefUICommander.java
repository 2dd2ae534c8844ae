/*
 * Adapts the inherited text-style commands to a sheet range. Font name, font, size, bold, italic
 * and color go to the superclass, and alignment is handled here by converting between the waffle's
 * alignment index and the names in sheetAlignIds. The waffle is reached through the selection's
 * owner, cast to Sheet. Property reads and writes first check whether the waffle's cell input
 * field is active; if it is, they return null or change nothing. ClassCastException and
 * NullPointerException raised inside the property switches are swallowed, giving null or no
 * change.
 */
package lotus.sheet;

import lotus.fc.ic.TextStyleUICommander;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;

public class RangeTextPrefUICommander extends TextStyleUICommander
{
        public Object doCommand(int cmd)
        {
            // The superclass result is discarded, so a command issued through this commander never
            // returns a value.
            super.doCommand(cmd);
            return null;
        }

        /**
         * Option 2 answers with a Boolean when the input field is active, or otherwise with the
         * superclass answer. Option 3 goes to the superclass only for the font, size, style, color
         * and alignment ids. Any other option, or any other id under option 3, yields null.
         */
        public Object getPropertyOptions(int propid, int whichOption)
        {
            Object result = null;
            boolean textProperty = false;

            if (whichOption == 2)
            {
                // This switch only classifies propid. The four ALIGNMENT_ ids count as text
                // properties here, even though getProperty and setProperty do not handle them.
                switch (propid)
                {
                    case TextStyle.ALIGNMENT_LEFT:
                    case TextStyle.ALIGNMENT_CENTER:
                    case TextStyle.ALIGNMENT_RIGHT:
                    case TextStyle.ALIGNMENT_JUSTIFY:
                    case TextStyle.FONTNAME:
                    case TextStyle.FONT:
                    case TextStyle.SIZE:
                    case TextStyle.BOLD:
                    case TextStyle.ITALIC:
                    case TextStyle.COLOR:
                    case TextStyle.ALIGNMENT:
                        textProperty = true;
                        break;
                }

                // text properties are disabled while the cell input field is being edited
                if ((getWaffle().cellInputField.IsActive()) && (textProperty))
                    return new Boolean(false);

                // The switch has only a default branch, so every id, text property or not, reaches
                // the superclass once the input-field check has passed.
                switch (propid)
                {
                    default:
                        result = super.getPropertyOptions(propid, whichOption);
                }

            }
            else if (whichOption == 3)
                try
                {
                    // The ALIGNMENT_LEFT to ALIGNMENT_JUSTIFY ids are not listed here, so option 3
                    // returns null for them.
                    switch (propid)
                    {
                        case TextStyle.FONTNAME:
                        case TextStyle.FONT:
                        case TextStyle.SIZE:
                        case TextStyle.BOLD:
                        case TextStyle.ITALIC:
                        case TextStyle.COLOR:
                        case TextStyle.ALIGNMENT:
                            result = super.getPropertyOptions(propid, whichOption);
                }
                }
                catch (ClassCastException e)
                {
                }
                catch (NullPointerException e)
                {
                }
            return result;
        }

        /**
         * Alignment is read from the waffle as an index into sheetAlignIds; for example, index 1
         * gives "CENTERALIGN". Ids not listed in the switch give null.
         */
        public Object getProperty(int propid)
        {
            Object result = null;

            if (getWaffle().cellInputField.IsActive())
                return result;
            try
            {
                switch (propid)
                {
                    case TextStyle.FONTNAME:
                    case TextStyle.FONT:
                    case TextStyle.SIZE:
                    case TextStyle.BOLD:
                    case TextStyle.ITALIC:
                    case TextStyle.COLOR:
                        result = super.getProperty(propid);
                        break;
                    case TextStyle.ALIGNMENT:
                        int i = getWaffle().getAlignment();
                        // An index outside 0..3 leaves result null rather than indexing past the
                        // array.
                        if ((i >= 0) && (i < sheetAlignIds.length))
                            result = sheetAlignIds[i];
                break;
                }
            }
            catch (ClassCastException e)
            {
            }
            catch (NullPointerException e)
            {
            }
            return result;
        }

        /**
         * For ALIGNMENT the value must be a String naming an alignment. A non-String value raises
         * ClassCastException, which is logged together with the selection; a null value raises
         * NullPointerException, which is ignored.
         */
        public void setProperty(int propid, Object value)
        {
            if (getWaffle().cellInputField.IsActive())
                return;
            try
            {
                switch (propid)
                {
                    case TextStyle.FONTNAME:
                    case TextStyle.FONT:
                    case TextStyle.SIZE:
                    case TextStyle.BOLD:
                    case TextStyle.ITALIC:
                    case TextStyle.COLOR:
                        super.setProperty(propid, value);
                        break;
                    case TextStyle.ALIGNMENT:
                        // The match is case-insensitive, so "rightalign" gives index 2, and any
                        // unrecognised name gives 3.
                        int i = getSheetAlignIDFromString((String)value);
                        getWaffle().setAlignment(i);
                        break;
                }
            }
            catch (ClassCastException e)
            {
                Debug.println(new StringBuffer().append("SheetPrefUICommander caught ClassCastException on object ").append(getSelection().toString()).toString());
            }
            catch (NullPointerException e)
            {
            }
        }

        /**
         * Each caller evaluates this before entering its try block, so an exception thrown from
         * this cast or lookup reaches the caller's own caller.
         */
        private Waffle getWaffle()
        {
            return ((Sheet)getSelection().getOwner()).getWaffle();
        }

        // unknown names map to the last entry, DEFAULTALIGN
        private int getSheetAlignIDFromString(String name) {
            String str = name.toUpperCase();
            // The entries are distinct, so scanning backwards finds the same index a forward scan
            // would.
            for (int i = sheetAlignIds.length - 1; i >= 0; i--) {
                if (str.equals(sheetAlignIds[i])) {
                    return i;
                }
            }
            return 3;
        }

        /**
         * The array position is the alignment number the waffle uses, read in getProperty and
         * written in setProperty: 0 left, 1 center, 2 right, 3 default.
         */
        private static final String[] sheetAlignIds = { "LEFTALIGN", "CENTERALIGN", "RIGHTALIGN", "DEFAULTALIGN" };
    }
