/*
 * Listens on a server socket and turns each accepted connection into a channel, handled by a class
 * chosen from the channel type the peer announces. Construction binds the socket and starts this
 * thread, so listening begins before the constructor returns. run accepts in a loop and gives each
 * socket its own daemon thread running setup. setup exchanges channel info, then loads
 * AOMServerChannel_<type> from drvPackageName and hands it the channel. shutdown ends the loop by
 * closing the socket.
 */
package vic.jplan.sys;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class AOMSocketControl extends Thread {
	
	private ServerSocket ss;
	/**
	 * Prefix for the handler class name, so it ends with a dot; for example, type "XY" loads
	 * vic.jplan.sys.AOMServerChannel_XY.
	 */
	private String drvPackageName = "vic.jplan.sys.";
	/**
	 * The allowed channel types; null accepts every type.
	 */
	private String[] ChannelTypes = null;
	private InetAddress baddr = null;
	private AOMChannelInfo cinfo = null;
	private volatile boolean stopped = false;

	public AOMSocketControl(String pkg, int port) throws IOException {
		super("AOMSocketControl");
		if (pkg != null) drvPackageName = pkg;
		init_x(port);
	}

	public AOMSocketControl(String pkg) throws IOException {
		super("AOMSocketControl");
		if (pkg != null) drvPackageName = pkg;
		init_x(0);
	}

	public AOMSocketControl(String pkg, int port, String[] types) throws IOException {
		super("AOMSocketControl");
		if (pkg != null) drvPackageName = pkg;
		this.ChannelTypes = types;
		init_x(port);
	}
	
	public AOMSocketControl(String pkg, InetAddress bindAddr, int port, String[] types) throws IOException {
		super("AOMSocketControl");
		if (pkg != null) drvPackageName = pkg;
		this.ChannelTypes = types;
		// Must be set before init_x, which binds to it.
		this.baddr = bindAddr;
		init_x(port);
	}
	
	public AOMSocketControl(String pkg, String[] types) throws IOException {
		super("AOMSocketControl");
		if (pkg != null) drvPackageName = pkg;
		this.ChannelTypes = types;
		init_x(0);
	}
	
	private void init_x(int port) throws IOException {
		try {
			if (baddr == null) {
				// Port 0 lets the system choose a free port; the chosen port is read back into
				// cinfo.
				this.ss = new ServerSocket(port);
				this.cinfo = new AOMChannelInfo("LS", ss.getLocalPort());
			} else {
				// Binds to one address, with a backlog of 50 pending connections.
				this.ss = new java.net.ServerSocket(port, 50, baddr);
				this.cinfo = new AOMChannelInfo("LS", baddr, ss.getLocalPort());
			}
			AOM.trace(AOM.INFO, null, "AOMSocketControl Listener ok [" + cinfo.LStoString() + "]");
		} catch(IOException e){
			AOM.trace(AOM.FATAL, e, "AOMSocketControl setup error !");
			throw e;
		}
		this.setPriority(Thread.MAX_PRIORITY);
		this.setDaemon(true);
		this.start();
		return;
	}

	public void run() {
		while(!stopped){accept();}
		return;
	}
	
	public void shutdown() {
		this.stopped = true;
		try{ss.close();}catch(Exception e){}
		ss = null;
		return;
	}

	public AOMChannelInfo getChannelInfo() {
		return (this.cinfo);
	}
	
	private void accept() {
		Socket s = null;
		try{
			s = ss.accept();
		}catch(Exception e){
			// Closing the socket in shutdown makes accept throw; with stopped set, this is a
			// normal exit. Any other accept error ends the whole JVM.
			if (stopped) {return;}
			AOM.trace(AOM.FATAL, e, "AOMSocketControl accept error !");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		// While the system is stopping, new connections are closed unread.
		if (AOM.isStopped()) {
			try{s.close();}catch(Exception e){}
			return;
		}
		final Socket fs = s;
		Thread t = new Thread("AOMSocketControl-setup") {
			public void run() {
				setup(fs);
			}
		};
		t.setDaemon(true);
		t.start();
		return;
	}

	void setup(Socket s) {
		AOMChannel ch = null;
		AOMChannelInfo remote = null;
		AOMChannelInfo local = null;
		try{
			ch = new AOMChannel(s);
			// Handshake: the peer sends its channel info first and receives this side's default
			// info for the same type.
			remote = (AOMChannelInfo)ch.readObject();
			ch.setRemote(remote);
			local = cinfo.getDefaultChannelInfo(remote.getType());
			ch.writeObject(local);
		}catch(Exception e){
			AOM.trace(AOM.WARNING, e, "create AOMChannel error for socket " + s);
			// On a handshake failure only the raw socket is closed.
			try{s.close();}catch(Exception e1){}
			return;
		}
		if (isSupportedType(remote.getType())) {
			try {
				// The class is loaded without initialization; a class that is not an
				// AOMServerChannel fails asSubclass, and that or any setup error closes the
				// channel.
				Class c = Class.forName(drvPackageName + "AOMServerChannel_" + remote.getType(), false, AOMSocketControl.class.getClassLoader()).asSubclass(AOMServerChannel.class);
				((AOMServerChannel)(c.getDeclaredConstructor().newInstance())).setup(ch);
				AOM.trace(AOM.INFO, null, drvPackageName + "AOMServerChannel_" + remote.getType() + 
					" setup ok.[from " + s.getInetAddress() + "]");
			} catch (Exception e) {
				AOM.trace(AOM.WARNING, e, "AOMSocketControl accept error.");
				try{ch.close();}catch(Exception e1){}
			}
		} else {
			// Unsupported types are closed after the handshake has already been answered.
			try{ch.close();}catch(Exception e){}
		}
		return;
	}

	private boolean isSupportedType(String type) {
		if (ChannelTypes == null) return true;
		for(int i = 0; i < ChannelTypes.length; i++) {
			if (ChannelTypes[i].equals(type)) return true;
		}
		return false;
	}
}
