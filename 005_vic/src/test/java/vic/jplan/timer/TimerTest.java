package vic.jplan.timer;

import static org.junit.Assert.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimerTest {

    private LinkedBlockingQueue<Object> fired = new LinkedBlockingQueue<Object>();
    private TimerEventListener listener = te -> fired.add(te.getSource());

    /** setTimer(0) fires once on the timer's thread with the timer as source. */
    @Test
    public void fires() throws Exception {
        Timer t = new Timer(listener);
        t.setTimer(0);
        assertSame(t, fired.poll(2, TimeUnit.SECONDS));
        assertNull(fired.poll(300, TimeUnit.MILLISECONDS));
        assertEquals(0, t.getRemainingTime());
    }

    /** A cancelled timer does not fire; a re-armed one restarts its time. */
    @Test
    public void cancelAndRearm() throws Exception {
        Timer t = new Timer(listener);
        t.setTimer(1);
        assertEquals(1, t.getRemainingTime());
        t.cancelTimer();
        assertNull(fired.poll(1300, TimeUnit.MILLISECONDS));
        t.setTimer(30);
        t.setTimer(0);
        assertSame(t, fired.poll(2, TimeUnit.SECONDS));
    }

    /** SimpleTimer fires with the given object; after cleanup it no longer arms. */
    @Test
    public void simpleTimer() throws Exception {
        SimpleTimer t = new SimpleTimer(listener);
        Object client = new Object();
        t.setTimer(0, client);
        assertSame(client, fired.poll(2, TimeUnit.SECONDS));
        t.setTimer(0);
        assertSame(t, fired.poll(2, TimeUnit.SECONDS));
        t.cleanup();
        t.setTimer(0);
        assertNull(fired.poll(300, TimeUnit.MILLISECONDS));
    }
}
