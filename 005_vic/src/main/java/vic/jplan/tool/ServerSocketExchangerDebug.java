/*
 * Sends one control command (restart, stop or reload) to a process listening on the given local
 * port, then exits with the status it replies. main needs a positive port in args[0] and one of
 * those commands in args[1]; otherwise it prints usage and exits 0. cmdPort sends a 64-byte frame:
 * four fixed header bytes, the command bytes from offset 4, and spaces in the rest.
 */
package vic.jplan.tool;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import vic.jplan.resource.FrRes;

public class ServerSocketExchangerDebug {
	final int[] portmap = {5021, 15021};

	public static void main(String[] args) throws Exception {
		boolean msgout=true;
		if (args.length >1) {
			int portNo = 0;
			switch (args[1]) {
				case "stop":
				case "reload":
				case "restart":
					try {
						portNo = Integer.parseInt(args[0]);
					} catch (Exception ex) {}
					if (portNo > 0) {
						msgout=false;
					}
			}
		}
		if (msgout) {
			System.out.println(FrRes.getValue("sys", "OUT_USAGE")+": portno restart | stop | reload");
			System.exit(0);
		}
		// Arg0 ポート、Arg1 コマンド
		System.exit(new ServerSocketExchangerDebug().cmdPort(Integer.parseInt(args[0]), args[1] ));
	}
	int cmdPort(int nPort, String sCmd) throws Exception {
		Socket sock = new  Socket();
		// Gives the reply read a 5-second timeout, after which the read throws.
		sock.setSoTimeout(5000);;
		try {
			sock.connect(new InetSocketAddress("127.0.0.1", nPort));
			// The command is encoded in the platform default charset.
			byte[] bCmd = sCmd.getBytes();
			byte[] bSend = new byte[64];
			Arrays.fill( bSend, (byte) 0x20 );
			bSend[0] = (byte)0xff;
			bSend[1] = (byte)0xef;
			bSend[2] = (byte)0xff;
			bSend[3] = (byte)0xef;
			for (int i = 0; i < bCmd.length; i++) {
				bSend[i+4] = bCmd[i];
			}
			sock.getOutputStream().write(bSend);
			byte[] bret = new byte[2];
			// The 2-byte reply is read as a big-endian short, and it becomes the process exit
			// code. "stop" closes without a reply, which leaves 0.
			sock.getInputStream().readNBytes(bret, 0, 2);
			return ByteBuffer.wrap(bret).getShort();
		} catch (Exception ex) {
			// The exception is rethrown, so main ends with it instead of calling System.exit.
			throw ex;
		} finally {
			try { sock.close(); } catch (Exception ex) {};
		}
	}
}
