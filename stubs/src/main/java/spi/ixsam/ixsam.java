package spi.ixsam;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the line-device (ixsam) API, which cannot be had. It has only the members the UST
 * layers call, and plays the line bridge over a loopback socket, so that two UST stacks on this
 * machine talk to each other:
 * <ul>
 * <li>open() connects to the bridge on 127.0.0.1, port from the system property spi.ixsam.port
 * (default 17450); when none listens, the bridge of that port is started in this JVM.</li>
 * <li>regTid(tid, 0, mode) registers the link of the terminal id for output (1) or input (2).</li>
 * <li>A call packet 09 00 len address gives the side whose terminal id is the address a call
 * notice 09 00 (or the caller 0A 01 when none waits). The called side's permit 05 00 gives it a
 * connect notice 05 00 and the caller a connected notice 0A 00. Data, end-of-text and disconnect
 * (08 ..) go straight to the peer; a block sent with ETX/EOT (00 82) is followed by an EOT (00 02);
 * a disconnect of a connected line is also notified back to its sender (08 00).
 * An asynchronous send gets a completion packet (ID 1) with its
 * echo value on the sender's input link.</li>
 * </ul>
 * Return codes: 0 normal, 1 timeout of inpData, -1 system error (no bridge), -2 session error.
 */
public class ixsam {
  private static final int REG = 1, SYNC = 2, ASYNC = 3;

  private Socket socket = null;
  private DataInputStream in = null;
  private DataOutputStream out = null;

  public int open() {
    int port = Integer.getInteger("spi.ixsam.port", 17450).intValue();
    try {
      connect(port);
    } catch (IOException e) {
      try {
        Bridge.start(port);
        connect(port);
      } catch (IOException e2) {
        return -1;
      }
    }
    return 0;
  }

  private void connect(int port) throws IOException {
    socket = new Socket(InetAddress.getLoopbackAddress(), port);
    in = new DataInputStream(socket.getInputStream());
    out = new DataOutputStream(socket.getOutputStream());
  }

  public int regTid(String tid, int option, int mode) {
    try {
      synchronized (out) {
        out.writeInt(REG);
        out.writeUTF(tid);
        out.writeInt(mode);
        out.flush();
      }
      return in.readInt();
    } catch (IOException e) {
      return -2;
    }
  }

  public int inpData(IxsamPacket p) {
    return inpData(p, 0);
  }

  /** Waits at most sec seconds (0 = no limit) for the next packet. */
  public int inpData(IxsamPacket p, int sec) {
    try {
      socket.setSoTimeout(sec * 1000);
      p.id = in.readByte();
      p.echo = in.readInt();
      p.type = 0;
      p.comp = 0;
      byte[] b = new byte[in.readInt()];
      in.readFully(b);
      p.data = b;
      return 0;
    } catch (SocketTimeoutException e) {
      return 1;
    } catch (IOException e) {
      return -2;
    }
  }

  public int outSyncData(String tid, String pid, IxsamPacket p) {
    return send(SYNC, p);
  }

  public int outAsyncData(String tid, Object option, String pid, IxsamPacket p) {
    return send(ASYNC, p);
  }

  private int send(int kind, IxsamPacket p) {
    try {
      synchronized (out) {
        out.writeInt(kind);
        out.writeInt(p.echo);
        out.writeInt(p.data.length);
        out.write(p.data);
        out.flush();
      }
      if (kind == ASYNC) return 0;
      p.type = in.readInt();
      p.comp = 0;
      return 0;
    } catch (IOException e) {
      return -2;
    }
  }

  public int close() {
    try {
      if (socket != null) socket.close();
    } catch (IOException e) {
      return -1;
    }
    return 0;
  }

  /**
   * The bridge: one thread per link, routing the packets of the output links to the input links.
   */
  static class Bridge {
    private static final Map bridges = new HashMap();  // port -> its bridge
    private final Map inputs = new HashMap();   // tid -> DataOutputStream of its input link
    private final Map peers = new HashMap();    // tid -> tid of the connected peer
    private final Map calls = new HashMap();    // called tid -> caller tid

    static synchronized void start(int port) throws IOException {
      if (bridges.containsKey(port)) return;
      final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
      final Bridge bridge = new Bridge();
      bridges.put(port, bridge);
      Thread t = new Thread("ixsam-bridge") {
        public void run() {
          try {
            while (true) {
              final Socket s = ss.accept();
              Thread l = new Thread("ixsam-link") {
                public void run() { bridge.serve(s); }
              };
              l.setDaemon(true);
              l.start();
            }
          } catch (IOException e) {
          }
        }
      };
      t.setDaemon(true);
      t.start();
    }

    void serve(Socket s) {
      String tid = null;
      try {
        DataInputStream in = new DataInputStream(s.getInputStream());
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        while (true) {
          int kind = in.readInt();
          if (kind == REG) {
            tid = in.readUTF();
            int mode = in.readInt();
            synchronized (out) { out.writeInt(0); out.flush(); }
            if (mode == 2) {
              synchronized (this) { inputs.put(tid, out); }
            }
            continue;
          }
          int echo = in.readInt();
          byte[] d = new byte[in.readInt()];
          in.readFully(d);
          route(tid, d);
          if (kind == SYNC) {
            synchronized (out) { out.writeInt(0); out.flush(); }
          } else {
            deliver(tid, (byte) 1, echo, d);
          }
        }
      } catch (IOException e) {
        try { s.close(); } catch (IOException e2) { }
      }
    }

    private void route(String from, byte[] d) {
      if (d.length >= 2 && d[0] == 0x09) {
        int n = (d.length > 2) ? Math.min(d[2] & 0xff, d.length - 3) : 0;
        String to = new String(d, 3, n).trim();
        boolean waits;
        synchronized (this) {
          waits = inputs.containsKey(to);
          if (waits) calls.put(to, from);
        }
        if (waits) deliver(to, (byte) 0, 0, new byte[] { 0x09, 0x00 });
        else deliver(from, (byte) 0, 0, new byte[] { 0x0A, 0x01 });
        return;
      }
      if (d.length >= 2 && d[0] == 0x05) {
        String caller;
        synchronized (this) {
          caller = (String) calls.remove(from);
          if (caller != null) {
            peers.put(from, caller);
            peers.put(caller, from);
          }
        }
        deliver(from, (byte) 0, 0, new byte[] { 0x05, 0x00 });
        if (caller != null) deliver(caller, (byte) 0, 0, new byte[] { 0x0A, 0x00 });
        return;
      }
      String peer;
      boolean disconnect = d.length >= 1 && d[0] == 0x08;
      synchronized (this) {
        peer = (String) peers.get(from);
        if (disconnect) {
          peers.remove(from);
          if (peer != null) peers.remove(peer);
        }
      }
      if (peer != null) deliver(peer, (byte) 0, 0, d);
      // The line is down: the side that disconnected is told so too (08 00).
      if (peer != null && disconnect) deliver(from, (byte) 0, 0, new byte[] { 0x08, 0x00 });
      // A block sent with ETX/EOT (00 82) gives the line back: the peer also gets the EOT (00 02).
      if (peer != null && d.length >= 2 && d[0] == 0x00 && d[1] == (byte) 0x82) {
        deliver(peer, (byte) 0, 0, new byte[] { 0x00, 0x02 });
      }
    }

    private void deliver(String tid, byte id, int echo, byte[] d) {
      DataOutputStream out;
      synchronized (this) { out = (DataOutputStream) inputs.get(tid); }
      if (out == null) return;
      try {
        synchronized (out) {
          out.writeByte(id);
          out.writeInt(echo);
          out.writeInt(d.length);
          out.write(d);
          out.flush();
        }
      } catch (IOException e) {
      }
    }
  }
}
