/*
 * A cell showing an AWT Button: the label lives in the component, and a command string is kept
 * beside it. Saving writes the base cell fields, then the label, then the command, each as a char
 * count followed by that many chars.
 */
package lotus.sheet;

import java.awt.Button;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class ButtonCell extends ComponentCell {

    String command;

    public ButtonCell() {
        super();
        setComponent( new Button() );
        command = new String("");
    }

    public ButtonCell( final int sheet, final int row, final int col, final Button button, final String command ) {
        super( sheet, row, col, button );
        this.command = command;
    }

    /**
     * A fresh Button carries the label over, so the copy never shares the AWT component. No format
     * is set on the copy.
     */
    public Cell copy(final int sheet, final int row, final int col, final boolean clipBoardCopy ) {

        Button button = new Button();
        button.setLabel(((Button)theComponent).getLabel());
        return new ButtonCell(sheet, row, col, button, command);
    }

    public String contentAsString( final CellArray array, final StyleManager styles ) {
        if (theComponent instanceof Button)
            return ((Button)theComponent).getLabel();
        else
            return null;
    }

    public void cellSave(final DataOutputStream dStream) throws IOException {
        super.cellSave(dStream);
        String s = ((Button)theComponent).getLabel();
        dStream.writeInt(s.length());
        dStream.writeChars(s);
        dStream.writeInt(command.length());
        dStream.writeChars(command);
    }

    /**
     * Reads in cellSave() order: base fields, label, then command. The buffer is cleared between
     * the two strings.
     */
    public void cellRead(final DataInputStream dStream) throws IOException {
        super.cellRead(dStream);
        int l = dStream.readInt();
        StringBuffer sb = new StringBuffer();
        while (l-- > 0)
            sb.append(dStream.readChar());
        ((Button)theComponent).setLabel(new String(sb));
        l = dStream.readInt();
        sb.setLength(0);
        while (l-- > 0)
            sb.append(dStream.readChar());
        command = new String(sb);
    }
}
