/*
 * Drives FMstJobChnControlPanel in a real JFrame with no servlet behind it. The panel's connection
 * is replaced by one whose connectServlet does nothing, and the test hands the JOBCHN_LIST and
 * REFER replies to successResReceived on the event thread. Tests check that BTN_DELETE and
 * BTN_UPDATE stay disabled until the REFER reply for the selected row arrives, and that a
 * disconnect re-enables BTN_RDSP.
 */
package vic.jft.monitor.mainte;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vic.jft.servlet.MonitorWebAppTestSupport.all;
import static vic.jft.servlet.MonitorWebAppTestSupport.select;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobListMsg;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;

/** The chain list with rows C1 and C2; the requests go nowhere and the test hands the panel its replies. */
public class FMstJobChnControlPanelTest {

	/**
	 * Set up in open for each test. frame stays null when the headless check skips the test, which
	 * close allows for.
	 */
	private FMstJobChnControlPanel panel;
	private JFrame frame;
	private JTable table;

	/**
	 * Turns the checked setter exceptions into unchecked ones, so rows can be built inside the
	 * Runnable passed to invokeAndWait.
	 */
	private static FdiJobChnInfo chain(String id) {
		FdiJobChnInfo info = new FdiJobChnInfo();
		try {
			info.setJobChnId(id);
			info.setJobChnNm("chain " + id);
			info.setJobNo("1");
			info.setRootJob("Y");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return info;
	}

	@Before
	public void open() throws Exception {
		// Showing a JFrame needs a display, so a headless run skips the test instead of failing
		// it.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		final URL base = new File(System.getProperty("java.io.tmpdir")).toURI().toURL();
		// Registers an applet whose document and code base are the temp folder; close sets it back
		// to null so no later test inherits it.
		FSystemUtil.setApplet(new Applet() {
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
		});
		// start installs the no-op connection before calling super.start, so every request the
		// panel sends goes nowhere and only replies the test delivers reach it.
		panel = new FMstJobChnControlPanel(new FMonitorJobRequestInfo()) {
			public void start() {
				servletConn = new ServletConnection() {
					public synchronized void connectServlet(URL url, Object obj) {
					}
				};
				super.start();
			}
		};
		frame = new JFrame();
		// Starting the panel, showing the frame and delivering the C1/C2 list reply all run as one
		// task on the event thread, and invokeAndWait blocks until that task finishes.
		SwingUtilities.invokeAndWait(() -> {
			panel.startControl();
			frame.getContentPane().add(panel);
			frame.pack();
			frame.setVisible(true);
			FmJobListMsg list = new FmJobListMsg();
			list.setCommand("JOBCHN_LIST");
			Vector<FdiJobChnInfo> v = new Vector<FdiJobChnInfo>();
			v.add(chain("C1"));
			v.add(chain("C2"));
			list.setMonitorJobInfo(v);
			panel.successResReceived(new ServletConnectionEvent(panel, list));
		});
		table = all(panel, JTable.class, null).get(0);
	}

	@After
	public void close() throws Exception {
		if (frame != null) SwingUtilities.invokeAndWait(frame::dispose);
		FSystemUtil.setApplet(null);
	}

	/**
	 * Finds the first button whose text or action command equals the localized label for key.
	 */
	private AbstractButton button(String key) {
		return all(panel, AbstractButton.class, FrRes.getValue("monitor.LocalStrings", key)).get(0);
	}

	/**
	 * Delivers a REFER reply carrying only chain id and an empty parameter list, as if the servlet
	 * had answered.
	 */
	private void refer(String id) throws Exception {
		FmJobChnMainteMsg refer = new FmJobChnMainteMsg();
		refer.setCommand("REFER");
		Vector<FdiJobChnInfo> c = new Vector<FdiJobChnInfo>();
		c.add(chain(id));
		refer.setJobChnList(c);
		refer.setJobPrmList(new Vector<FdiJobPrmInfo>());
		SwingUtilities.invokeAndWait(() -> panel.successResReceived(new ServletConnectionEvent(panel, refer)));
	}

	/** A selected row can be deleted only once the REFER reply has brought its chain. */
	@Test
	public void deleteWaitsForTheChainOfTheSelectedRow() throws Exception {
		select(table, 1);
		assertFalse(button("BTN_DELETE").isEnabled());
		refer("C2");
		assertTrue(button("BTN_DELETE").isEnabled());
	}

	/** After C1 was shown, C2 cannot be updated with the tree of C1 before its own REFER reply. */
	@Test
	public void updateWaitsForTheTreeOfTheSelectedRow() throws Exception {
		select(table, 0);
		refer("C1");
		select(table, 1);
		assertFalse(button("BTN_UPDATE").isEnabled());
		refer("C2");
		assertTrue(button("BTN_UPDATE").isEnabled());
	}

	/** Disconnect before any chain command was sent gives the buttons back. */
	@Test
	public void disconnectBeforeAnyChainCommandRestoresTheButtons() throws Exception {
		// The action command is the localized ITEM_DISC text, so actionPerformed treats it as the
		// disconnect item chosen right after viewConnect.
		SwingUtilities.invokeAndWait(() -> {
			panel.viewConnect();
			panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED,
					FrRes.getValue("monitor.LocalStrings", "ITEM_DISC")));
		});
		assertTrue(button("BTN_RDSP").isEnabled());
	}
}
