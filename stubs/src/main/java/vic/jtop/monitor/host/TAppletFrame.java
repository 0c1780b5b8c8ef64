/*
 * Runs TMainApplet in a JFrame as its stub and context.
 */
package vic.jtop.monitor.host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

import vic.jtop.monitor.TMainApplet;

/**
 * Stands in for a browser's applet viewer (no browser plug-in exists): hosts
 * vic.jtop.monitor.TMainApplet in a JFrame, with an AppletStub/AppletContext whose code and
 * document base is the monitor web application (e.g. http://127.0.0.1:8080/jplan/).
 * Usage: TAppletFrame codebaseURL [TYPE] [LAF]; help pages are printed, not shown.
 */
public class TAppletFrame implements AppletStub, AppletContext {

	private final URL base;
	private final String type;
	private final String laf;
	private final Applet applet;

	public TAppletFrame(URL base, String type, String laf, Applet applet) {
		this.base = base;
		this.type = type;
		this.laf = laf;
		this.applet = applet;
	}

	public static void main(String[] args) throws Exception {
		URL base = new URL(args.length > 0 ? args[0] : "http://127.0.0.1:8080/jplan/");
		TMainApplet applet = new TMainApplet();
		applet.setStub(new TAppletFrame(base, args.length > 1 ? args[1] : "JTOP",
				args.length > 2 ? args[2] : "Metal", applet));
		JFrame frame = new JFrame("TMainApplet " + base);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(800, 600);
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	public String getParameter(String name) {
		return "TYPE".equals(name) ? type : "LAF".equals(name) ? laf : null;
	}
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	/**
	 * Gives the one applet for any name, whereas AppletContext gives null for a name it does not
	 * know.
	 */
	public Applet getApplet(String name) { return applet; }
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}
	public void showDocument(URL url) { System.out.println("showDocument " + url); }
	public void showDocument(URL url, String target) { showDocument(url); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) { }
	/**
	 * Always null, because setStream stores nothing; AppletContext returns the stream set for the
	 * key.
	 */
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
