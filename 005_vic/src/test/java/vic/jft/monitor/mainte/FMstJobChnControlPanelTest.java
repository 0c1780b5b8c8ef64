package vic.jft.monitor.mainte;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vic.jft.servlet.MonitorWebAppTestSupport.all;
import static vic.jft.servlet.MonitorWebAppTestSupport.select;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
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

public class FMstJobChnControlPanelTest {

	private static FdiJobChnInfo chain(String id) throws Exception {
		FdiJobChnInfo info = new FdiJobChnInfo();
		info.setJobChnId(id);
		info.setJobChnNm("chain " + id);
		info.setJobNo("1");
		info.setRootJob("Y");
		return info;
	}

	/** A selected row can be deleted only once the REFER reply has brought its chain. */
	@Test
	public void deleteWaitsForTheChainOfTheSelectedRow() throws Exception {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		final URL base = new File(System.getProperty("java.io.tmpdir")).toURI().toURL();
		FSystemUtil.setApplet(new Applet() {
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
		});
		// the requests go nowhere; the test hands the panel its replies
		final FMstJobChnControlPanel panel = new FMstJobChnControlPanel(new FMonitorJobRequestInfo()) {
			public void start() {
				servletConn = new ServletConnection() {
					public synchronized void connectServlet(URL url, Object obj) {
					}
				};
				super.start();
			}
		};
		final JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait(() -> {
				panel.startControl();
				frame.getContentPane().add(panel);
				frame.pack();
				frame.setVisible(true);
				FmJobListMsg list = new FmJobListMsg();
				list.setCommand("JOBCHN_LIST");
				Vector<FdiJobChnInfo> v = new Vector<FdiJobChnInfo>();
				try {
					v.add(chain("C1"));
					v.add(chain("C2"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				list.setMonitorJobInfo(v);
				panel.successResReceived(new ServletConnectionEvent(panel, list));
			});
			AbstractButton delete = all(panel, AbstractButton.class, FrRes.getValue("monitor.LocalStrings", "BTN_DELETE")).get(0);
			select(all(panel, JTable.class, null).get(0), 1);
			assertFalse(delete.isEnabled());

			FmJobChnMainteMsg refer = new FmJobChnMainteMsg();
			refer.setCommand("REFER");
			Vector<FdiJobChnInfo> c2 = new Vector<FdiJobChnInfo>();
			c2.add(chain("C2"));
			refer.setJobChnList(c2);
			refer.setJobPrmList(new Vector<FdiJobPrmInfo>());
			SwingUtilities.invokeAndWait(() -> panel.successResReceived(new ServletConnectionEvent(panel, refer)));
			assertTrue(delete.isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
			FSystemUtil.setApplet(null);
		}
	}
}
