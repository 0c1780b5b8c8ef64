/*
 * Shows trace text read from an AOMChannel of type "TRAC", either in an AWT window or on standard
 * output. Each constructor opens the channel and starts a J2Thread on run, which calls run_w for
 * the window form and run_c for the console form. In the window, PAUSE sets StopFlag so that
 * incoming text is queued in wk. RESET shows the queued text and clears the flag. The text area
 * keeps at most MaxLine lines. A read error or closing the window ends the reading.
 */
package vic.jplan.sys;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import vic.jplan.resource.FrRes;
import vic.jplan.util.J2Thread;

public class AOMTraceConsole 
	extends Frame implements Runnable,WindowListener,ActionListener {

	J2Thread th;
	TextArea t;
	TextField tf;
	AOMChannel ch;
	Button b1,b2,b3;
	/**
	 * MaxLine caps the lines kept in the text area. Line counts the lines shown so far and stops
	 * growing once it reaches the cap.
	 */
	int MaxLine = 256;
	int Line = 0;
	boolean StopFlag = false;

	/**
	 * Messages received while paused, kept in arrival order until RESET.
	 */
	Vector wk = new Vector();

	/**
	 * When this is not empty, only messages that contain it are shown.
	 */
	String  cond = "";

	boolean isWindow = true;

	public AOMTraceConsole(AOMInetAddress addr,String Title,boolean cmd) throws Exception {
		ch = new AOMChannel(addr,"TRAC");
		// Console form: no window is built, and run prints each message to System.out.
		isWindow = false;

		th = new J2Thread(this);
		th.start();
	}


	public AOMTraceConsole(AOMInetAddress addr,String Title) throws Exception {

		try {
			ch = new AOMChannel(addr,"TRAC");
		} catch (Exception e) {
			// If the channel cannot be opened, the frame is disposed and the error is rethrown, so
			// no window appears.
			dispose();
			throw e;
		}

		setTitle(Title);
		setSize(640,400);

		addWindowListener(this);

		t = new TextArea(4,120);

		t.setEditable(false);

		b1 = new Button(FrRes.getValue("sys","PAUSE"));
		b1.addActionListener(this);
		b1.setSize(50,20);
		b1.setLocation(530,50);

		b2 = new Button(FrRes.getValue("sys", "RESET"));
		b2.addActionListener(this);
		b2.setSize(50,20);
		b2.setLocation(530,50);
		b2.setVisible(false);

		add(b1);
		add(b2);
		add(t);

		setVisible(true);

		th = new J2Thread(this);
		th.start();
	}

	@Override
	public void run() {
		if ( isWindow ) {
			run_w();
		}
		else {
			run_c();
		}
	}

	void run_c() {
		String msg = null;
		while ( th.isStopped() == false ) {
			try {
				msg = (String) ch.readObject();
			} catch (Exception e) {
				try {
					ch.close();
					ch = null;
				} catch (Exception e2) {
				}
				return;
			}

			System.out.println(msg);
		}
	}


	void run_w() {
		String msg = null;
		int cnt = 1;
		// self keeps the thread even after stop or EXIT sets th to null, so the loop test can
		// still be evaluated.
		J2Thread self = th;
		while (self.isStopped() == false) {
			try {
				msg = (String) ch.readObject();
			} catch (Exception e) {
				try {
					ch.close();
					ch = null;
				} catch (Exception e2) {
				}

				// A read failure ends the reader. The text turns red, and a stop line and the
				// exception are shown, or queued if paused.
				t.setForeground(Color.red);				
				msg = "------- stop ---------";

				if (getStopFlag() == true) {
					wk.addElement(msg);
					wk.addElement(e.toString());

				} else {
					displayMsg(msg);
					displayMsg(e.toString());
				}

				return;
			}

			if (getStopFlag() == true) {
				wk.addElement(msg);

			} else {
				displayMsg(msg);
			}
		}
	}
	

	private void displayMsg(String msg) {
		if (cond.equals("") == false && msg.indexOf(cond) == -1)
			return;

		msg = msg + System.getProperty("line.separator");

		int lines = countLines(msg);

		// Example: with Line at 256 and a one-line message, one line is cut from the top and Line
		// stays 256. Below the cap, Line simply grows.
		if (Line + lines > MaxLine) {
			t.setText(deleteLines(t.getText(), lines));
		}
		else {
			Line += lines;
		}

		t.append(msg);
	}


	@Override
	public void windowOpened(WindowEvent e) {
	}

	@Override
	public void  windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		stop();
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}


	/**
	 * Counts '\n' characters, so a message ending in the line separator, whether "\n" or "\r\n",
	 * counts as one line plus any embedded breaks.
	 */
	private int countLines(String msg) {
		int ls = 0;
		char[] buf = msg.toCharArray();
		for (int i=0;i<buf.length;i++) {
			if (buf[i] == '\n') {
				ls++;
			}
		}

		return ls;
	}


	/**
	 * Drops the first lines lines by cutting after each '\n'. If there are fewer breaks, indexOf
	 * gives -1 and substring(0) leaves the rest unchanged.
	 */
	private String deleteLines(String msg,int lines) {
		String x = msg;
		
		for (int i=0;i<lines;i++) {
			int pos = x.indexOf((int)'\n');
			x = x.substring(pos+1);
		}

		return x;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// pauseボタン
		String c = e.getActionCommand();
		int i, sz;
		
		// PAUSE hides its own button and shows RESET. From then on run_w queues messages in wk
		// instead of showing them.
		if (c.equals(FrRes.getValue("sys", "PAUSE"))) {
			b1.setVisible(false);
			b2.setVisible(true); 	
            
			setStopFlag(true); 			// このフラグがたつと、受け取ったmsgを一時保留にする
		
		// RESETボタン
		} else if (c.equals(FrRes.getValue("sys", "RESET"))) {
			b2.setVisible(false);
			
			// Queued messages are shown while wk's lock is held, and then wk is emptied and
			// shrunk.
			synchronized(wk) {
				sz = wk.size();

				for (i=0; i<sz; i++) { // 今まで保留にしていたmsgを出力Areaに出す			
					displayMsg((String)wk.elementAt(i));
				}


				wk.removeAllElements(); 
				wk.trimToSize();
			}
			
			b1.setVisible(true);
			setStopFlag(false);

		// EXITボタン
		} else if (c.equals(FrRes.getValue("sys", "EXIT"))) {

			try {
				if ( th != null ) {
					this.dispose();
					th.stopOrderly();

					try {
						ch.close();
					}
					catch(Exception eer) {}

					th = null;
					ch = null;
				}
				

			} catch (Exception eee) {
				eee.printStackTrace();
			}
		}
	}


	protected void stop() {
		StopFlag = true;

		try {
			ch.close();
		} catch (Exception e2) {}

		ch = null;
		th = null;

		this.dispose();
	}


	private synchronized void setStopFlag(boolean f) {
		StopFlag = f;
	}

	private synchronized boolean getStopFlag() {
		return StopFlag;
	}
}
