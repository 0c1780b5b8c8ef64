package vic.jtop.monitor.log;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jplan.swing.ButtonPanel;
import vic.jplan.swing.ChainFrame;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 *
 * GUI class to play and display the alarms.
 * In addition to looping the alarm sound, it displays an image,
 * a message and the received time stamp.
 * The alarm stops and the frame closes when the [OK] button is pressed.
 *
 */

public class TRealLogAlarmPanel extends JPanel {

    /** Button panel */
    private ButtonPanel button;

    /** Status of ring tone */
    private boolean running;

    /** Audio play */
    private AudioClip audio = null;

    /** Alarm sound */
    private static String AUDIO_BEEP = "audio/jtop/beep.au";

    /** Alarm image */
    private static String FILE_ALARM = "images/jtop/warn.gif";

    /**
     *  Constructor
     *  @param timeStamp received time stamp
     */
    TRealLogAlarmPanel(String timeStamp) {
        // make runs first so the frame has content. initAlarm then starts the sound as soon as the
        // panel is constructed.
        make(timeStamp);
        initAlarm();
    }

    /** Components creates and forms the GUI */
    private void make(String timeStamp) {

        // Alarm image setting, up to three attempts
        JLabel lbl1 = null;
        // Up to three tries, with a 3 s wait after each failure. This blocks the calling thread
        // for up to about 9 s.
        for (int i = 1; i <= 3; i++) {
            try {
                lbl1 = TSystemUtil.getIconLabel(FILE_ALARM);
            } catch (Exception ex) {
                System.out.println("TRealLogAlarmPanel: [" + i + "/3] Unable to load " + FILE_ALARM + " " + ex);
                // Wait before retrying
                byte[] lock = new byte[0];
                try {
                    synchronized (lock) {
                        lock.wait(3000);
                    }
                } catch (Exception e) {
                }
            }
            if (lbl1 != null) {
                break;
            }
        }
        if (lbl1 == null) {
            // If every try failed, an empty label keeps the layout unchanged.
            lbl1 = new JLabel("");
        }

        // Text message setting
        JLabel lbl2 = new JLabel(FrRes.getValue("monitor", "LOG_ALARM_IM"));

        // Received time stamp
        String text = FrRes.getValue("monitor", "LBL_HDATE") + ": " + timeStamp;
        JLabel lbl3 = new JLabel(text);

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(lbl1, BorderLayout.CENTER);

        JPanel panel3 = new JPanel(new GridLayout(2, 1, 10, 10));
        panel3.add(lbl2);
        panel3.add(lbl3);

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
        panel4.add(panel2);
        panel4.add(panel3);

        // Button panel generated
        String[] BTP_OK = {
            FrRes.getValue("monitor", "BTN_OK")
        };
        button = new ButtonPanel(BTP_OK);
        button.setAllButtonsEnabled(true);
        button.addButtonActionListener(new _ButtonActionAdapter());

        JPanel panel1 = new JPanel(new BorderLayout(0, 10));
        panel1.add(panel4, BorderLayout.CENTER);
        panel1.add(button, BorderLayout.SOUTH);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
        add(panel1, BorderLayout.CENTER);

    }

    /** Initializes the ring tone */
    private void initAlarm() {
        // Running starts as false so that startAlarm's guard lets the first loop begin.
        setRunning(false); // Stopping
        for (int i = 1; i <= 3; i++) {
            try {
                // If all three tries fail, audio stays null. The panel still opens, but with no
                // sound.
                audio = TSystemUtil.getApplet().getAudioClip(TSystemUtil.getURL(AUDIO_BEEP));
            } catch (Exception ex) {
                System.out.println("TRealLogAlarmPanel: [" + i + "/3] Unable to load " + AUDIO_BEEP + " " + ex);
                // Wait before retrying
                byte[] lock = new byte[0];
                try {
                    synchronized (lock) {
                        lock.wait(3000);
                    }
                } catch (Exception e) {
                }
            }
            if (audio != null) {
                break;
            }
        }
        // loop repeats until stop is called from closeFrame or setEnabled(false).
        startAlarm();
    }

    /**
     * Returns whether the ring tone is playing.
     * @return boolean running status
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Ring tone sets the status.
     * @param running ring tone status
     */
    private void setRunning(boolean running) {
        this.running = running;
    }

    /** Ring tone playback is started */
    private void startAlarm() {
        // The guard stops a second loop from starting while one is already playing.
        if (audio != null && !isRunning()) {
            audio.loop();
            setRunning(true);
        }
    }

    /** Stops the ring tone and closes the frame */
    protected void closeFrame() {
        // The sound is stopped only if playing, but the frame is closed either way.
        if (audio != null && isRunning()) {
            audio.stop();
            setRunning(false);
        }
        closeParentFrame();
    }

    /** Returns the parent frame. */
    public Container getParentFrame() {
        Container parent = getParent();
        // This needs the panel to sit inside a JFrame somewhere up the parent chain.
        while (!(parent instanceof JFrame)) {
            parent = parent.getParent();
        }
        return parent;
    }

    /** Closes the parent window. */
    public void closeParentFrame() {
        Container parent = getParentFrame();
        // Only a ChainFrame is disposed; any other kind of JFrame stays open.
        if (parent instanceof ChainFrame) {
            ((ChainFrame)parent).dispose();
        }
    }

    /**
     * Sets whether this panel is enabled.
     * @param enabled true to enable
     */
    public void setEnabled(boolean enabled) {

        // Stop the ringing when disabled
        if (! enabled && audio != null && isRunning()) {
            // Disabling stops the sound. Re-enabling does not restart it.
            audio.stop();
            setRunning(false);
        }

        super.setEnabled(enabled);
    }

    /**
     * It is a Listener for the pressed button.
     * "OK" closes the frame.
     */
    private class _ButtonActionAdapter implements ActionListener {

        /**
         * Invoked when the button is clicked.
         */
        public void actionPerformed(ActionEvent e) {

            String command = e.getActionCommand();
            // The command is matched against the same resource text used to label the button.
            if (command.equals(FrRes.getValue("monitor", "BTN_OK"))) {
                closeFrame();
            }
        }
    }

}
