/*
 * Runs the tuner's main with the directory holding demo.gui, the frame class to start and a
 * presentation parameter. It then finds the showing ApplicationPlayerFrame among all frames and
 * checks its title, a named folder widget and that the presentation shows. The frame is disposed
 * whatever the outcome.
 */
package marimba.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;

import marimba.gui.FolderWidget;

import org.junit.jupiter.api.Test;

/** The tuner stand-in runs ApplicationPlayerFrame, which plays the presentation its parameter names. */
class ApplicationPlayerFrameTest
{
    @Test
    void playsTheChannelPresentation() throws Exception
    {
        // The channel directory is the folder that holds the demo.gui resource.
        File dir = new File(getClass().getResource("/marimba/gui/demo.gui").toURI()).getParentFile();
        tuner.Tuner.main(new String[] { dir.getPath(), ApplicationPlayerFrame.class.getName(), "presentation=demo.gui" });
        ApplicationPlayerFrame frame = null;
        // Of all showing frames of this class, the last one found is used.
        for (Frame f : Frame.getFrames())
            if (f instanceof ApplicationPlayerFrame && f.isShowing())
                frame = (ApplicationPlayerFrame) f;
        try
        {
            assertEquals("Widgets", frame.getTitle());
            assertTrue(frame.util.getWidget("folder") instanceof FolderWidget);
            assertTrue(frame.player.getPresentation().isShowing());
        }
        finally
        {
            frame.dispose();
        }
    }
}
