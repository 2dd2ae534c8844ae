/*
 * Shows a modal dialog that asks for a file name, with the current directory below the text field
 * and two buttons: one labelled with the given operation, and Cancel. The constructor calls show()
 * on a modal dialog, so it blocks until a button hides the dialog. getFile then returns the typed
 * text, or null after Cancel.
 */
package lotus.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SimpleModalDialog extends Dialog implements ActionListener
{
    TextField fileField;
    Label currentDirectory;
    String opLabel, fileName;
    boolean wontwork = false;
    Panel mp;

    public SimpleModalDialog(Frame f, String op)
    {
        super(f, "File " + op + " Dialog", true);

        opLabel = op;

        fileField = new TextField(64);
        currentDirectory = new Label();
        // If the property cannot be read, the label shows the error text and wontwork is set.
        try
        {
            currentDirectory.setText(System.getProperty("user.dir"));
        }
        catch (Exception e)
        {
            wontwork = true;
            currentDirectory.setText("getProperty failed: " + e.toString());
        }

        Container mp = new Panel();
        mp.setLayout(new BorderLayout());
        mp.add("North", fileField);
        mp.add("South", currentDirectory);

        setLayout(new BorderLayout());
        add("North", mp);

        Container bp = new Panel();
        bp.setLayout(new FlowLayout());

        Button pb = new Button(op);
        pb.addActionListener(this);
        bp.add(pb);

        Button nb = new Button("Cancel");
        nb.addActionListener(this);
        bp.add(nb);

        add("South", bp);

        setSize(400, 200);
        setBackground(Color.lightGray);
        show();
    }

    public String getFile()
    {
        return fileName;
    }

    public void actionPerformed(ActionEvent e)
    {
        String op = e.getActionCommand();
        // A Button's action command defaults to its label, so the operation button matches
        // opLabel; if op is "Cancel", both buttons take this branch.
        if (op.equals(opLabel))
        {
            fileName = fileField.getText();
            // Hiding the dialog ends the blocking show() call, so the constructor returns.
            hide();
        }
        else if (op.equals("Cancel"))
        {
            fileName = null;
            hide();
        }
    }
}
