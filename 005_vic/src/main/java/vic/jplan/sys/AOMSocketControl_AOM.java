/*
 * Server-side listener for an AOM server: it binds a socket, publishes its listener info in
 * AOM.DefaultChannelInfo and accepts connections in this thread. Each accepted socket gets its own
 * thread running setup, which exchanges channel info and then routes the channel by type. TR goes
 * to AOMContainer.trc, TRC to a new AOMTRComponent, and other types to a dynamically loaded
 * AOMServerChannel_<type>. Bind and accept failures end the process through AOMContainer.exit.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * AOM Server. (Server socket control class.)
 */

final class AOMSocketControl_AOM extends Thread {
	private ServerSocket ss;
	private String drvPackageName = "vic.jplan.sys.";
	private String[] ChannelTypes = null;
	private volatile boolean stopped = false;

	protected AOMSocketControl_AOM(String pkg, int port) {
		super("AOMSocketControl_AOM");
		if (pkg != null) drvPackageName = pkg;
		init_x(port);
	}

	protected AOMSocketControl_AOM(String pkg) {
		super("AOMSocketControl_AOM");
		if (pkg != null) drvPackageName = pkg;
		init_x(0);
	}

	protected AOMSocketControl_AOM(String pkg, int port, String[] types) {
		super("AOMSocketControl_AOM");
		if (pkg != null) drvPackageName = pkg;
		this.ChannelTypes = types;
		init_x(port);
	}

	protected AOMSocketControl_AOM(String pkg, String[] types) {
		super("AOMSocketControl_AOM");
		if (pkg != null) drvPackageName = pkg;
		this.ChannelTypes = types;
		init_x(0);
	}

	private void init_x(int port) {
		try{
			this.ss = new ServerSocket(port);
			// This overwrites the shared AOM.DefaultChannelInfo, and setup and getChannelInfo read
			// the listener info from there.
			AOM.DefaultChannelInfo = new AOMChannelInfo("LS", ss.getLocalPort());
			// a server names itself to the server above it, which keeps the mail for it by that name
			if (AOM.isAOMServer) AOM.DefaultChannelInfo = new AOMChannelInfo("LS",
					AOM.DefaultChannelInfo.getListenerAddress(), AOM.DomainName + "." + AOM.AOMName);
			AOM.trace(AOM.INFO, null, "AOMSocketControl Listener ok [" + AOM.DefaultChannelInfo.LStoString() + "]");
		}catch(IOException e){
			AOM.trace(AOM.FATAL, e, "AOMSocketControl setup error !");
			// A bind failure exits instead of throwing, so these constructors declare no
			// IOException.
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		setPriority(Thread.MAX_PRIORITY);
		setDaemon(true);
		start();
		return;
	}

	public void run() {
		while(!stopped){accept();}
		return;
	}
	
	public void shutdown() {
		this.stopped = true;
		// Guards against a socket already cleared by an accept failure or an earlier shutdown.
		if (ss != null) {
			try{ss.close();}catch(Exception e){}
		}
		ss = null;
		return;
	}

	protected AOMChannelInfo getChannelInfo() {return(AOM.DefaultChannelInfo);}
	
	private void accept() {
		Socket s = null;
		try{
			s = ss.accept();
		}catch(Exception e){
			if (stopped) {return;}
			// An unexpected accept error closes the listener and exits; shutdown sets stopped
			// first, so the accept error caused by its close returns quietly.
			try{ss.close();}catch(Exception e1){}
			ss = null;
			AOM.trace(AOM.FATAL, e, "AOMSocketControl accept error !");
			AOMContainer.exit(AOM.ERROR_EXIT_CODE);
		}
		// Connections arriving while the system is stopping are closed without setup.
		if (AOM.isStopped()) {
			try{s.close();}catch(Exception e){}
			return;
		}
		AOM.trace(AOM.INFO, null, "AOMSocketControl_AOM: accepted [" + s.getPort() + "]");
		final Socket fs = s;
		new Thread("AOMSocketControl_AOM setup") {
			public void run() {setup(fs);}
		}.start();
		return;
	}

	protected void setup(Socket s) {
		AOMChannel ch = null;
		AOMChannelInfo remote = null;
		AOMChannelInfo local = null;
		try{
			ch = new AOMChannel(s);
			remote = (AOMChannelInfo)ch.readObject();
			ch.setRemote(remote);
			// A TRC peer is answered with the default info for TR, not for TRC.
			if (remote.getType().equals("TRC")) {
				local = AOM.DefaultChannelInfo.getDefaultChannelInfo("TR");
			} else {
				local = AOM.DefaultChannelInfo.getDefaultChannelInfo(remote.getType());
			}
			ch.writeObject(local);
		}catch(Exception e){
			AOM.trace(AOM.WARNING, e, "AOMSocketControl_AOM: create AOMChannel error for socket " + s);
			try{s.close();}catch(Exception e1){}
			return;
		}
		// TR and TRC are handled directly and are never checked against ChannelTypes.
		if (remote.getType().equals("TR")) {
			AOMContainer.trc.setup(ch);
		} else if (remote.getType().equals("TRC")) {
			new AOMTRComponent(ch);
		} else {
			if (isSupportedType(remote.getType())) {
				try {
					// The handler class is drvPackageName + "AOMServerChannel_" + type, loaded
					// without initialization; a class that is not an AOMServerChannel, or any
					// setup error, closes the channel.
					Class c = Class.forName(drvPackageName + "AOMServerChannel_" + remote.getType(), false, AOMSocketControl_AOM.class.getClassLoader()).asSubclass(AOMServerChannel.class);
					((AOMServerChannel)(c.getDeclaredConstructor().newInstance())).setup(ch);
					AOM.trace(AOM.INFO, null, drvPackageName + "AOMServerChannel_" + remote.getType() + 
						" setup ok.[from " + s.getInetAddress() + "]");
				} catch (Exception e) {
					AOM.trace(AOM.WARNING, e, "AOMSocketControl_AOM: accept error.");
					try{ch.close();}catch(Exception e1){}
				}
			} else {
				// Types not in ChannelTypes are closed after the handshake reply has been sent.
				try{ch.close();}catch(Exception e){}
			}
		}
		return;
	}

	private boolean isSupportedType(String type) {
		// A null ChannelTypes allows every type.
		if (ChannelTypes == null) return(true);
		for(int i = 0; i < ChannelTypes.length; i++) {
			if (ChannelTypes[i].equals(type)) return(true);
		}
		return(false);
	}
}
