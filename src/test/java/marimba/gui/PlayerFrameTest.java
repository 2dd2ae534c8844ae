package marimba.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

/** The close box reaches PlayerFrame's handleEvent once the input methods listen to the frame. */
class PlayerFrameTest
{
    @Test
    void closeBoxHidesTheFrame() throws Exception
    {
        PlayerFrame frame = new PlayerFrame(getClass().getResource("demo.gui"));
        try
        {
            // the player takes the keyboard and its input methods add a window listener
            PlayerAppletTest.waitFor(() -> frame.getWindowListeners().length > 0);
            // invokeAndWait makes the event thread handle the close before isShowing is checked.
            EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            assertFalse(frame.isShowing());
        }
        finally
        {
            frame.dispose();
        }
    }
}
