/*
 * Repaints on a schedule kept by the shared master timer: start queues the first tick, each tick
 * repaints and returns the next due time, and stop takes the widget off the timer.
 */
package marimba.gui;

import marimba.persist.PropertyList;
import marimba.util.Timer;
import marimba.util.TimerClient;

/**
 * A widget that redraws itself fps times a second while it is showing.
 */
public class AnimatedWidget extends Widget implements TimerClient {
    public int fps = 10;

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setInteger("fps", fps, 10);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        fps = list.getInteger("fps", 10);
    }

    public void setFPS(int fps) {
        this.fps = fps;
        // A hidden widget is only given the new rate; start reads fps when it next runs.
        if (isShowing()) {
            stop();
            start();
        }
    }

    public void start() {
        if (fps > 0) {
            // At fps 10 the first tick is due 1000 / 10 = 100 ms from now; when fps is zero or
            // below, nothing is scheduled.
            Timer.master.add(this, System.currentTimeMillis() + 1000 / fps, null);
        }
    }

    public void stop() {
        Timer.master.remove(this);
    }

    public long tick(long now, Object arg) {
        // Gives -1 instead of a due time, and skips the repaint, when fps is not positive or the
        // widget is hidden; the fps test also keeps 1000 / fps from dividing by zero.
        if (fps <= 0 || !isShowing()) {
            return -1;
        }
        repaint();
        return now + 1000 / fps;
    }
}
