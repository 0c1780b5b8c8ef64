package vic.jplan.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.servlet.event.ServletConnectionListener;

/**
 * Client side of a ServletBase servlet.
 * connectServlet posts a serialized object to the servlet on a worker thread, reads the
 * serialized answer and hands it to the listeners in a ServletConnectionEvent.
 * The servlet session cookie is kept for all connections of this JVM, unless a
 * CookieHandler is installed (then that one keeps it).
 */
public class ServletConnection {

    /** session cookies kept when no CookieHandler is installed */
    private static final CookieManager cookies = new CookieManager();

    /** listeners */
    private Vector listeners = new Vector();
    /** running request, null if none */
    private Worker worker = null;

    public ServletConnection() {
    }

    /**
     * Adds a listener.
     *
     * @param l  Listener.
     */
    public void addServletConnectionListener(ServletConnectionListener l) {
        if (l != null && !listeners.contains(l)) listeners.addElement(l);
    }

    /**
     * Removes a listener.
     *
     * @param l  Listener.
     */
    public void removeServletConnectionListener(ServletConnectionListener l) {
        listeners.removeElement(l);
    }

    /**
     * Posts an object to a servlet. Returns at once; the answer comes as an event.
     *
     * @param url  Servlet URL.
     * @param obj  Serializable request object.
     */
    public synchronized void connectServlet(URL url, Object obj) {
        worker = new Worker(url, obj);
        worker.start();
    }

    /**
     * @return true while a request is running.
     */
    public synchronized boolean isRunning() {
        return worker != null;
    }

    /**
     * Abandons the running request; no event is sent for it.
     */
    public synchronized void disconnectServlet() {
        if (worker != null) {
            worker.cancel();
            worker = null;
        }
    }

    /**
     * Sends an event to every listener.
     */
    private void fire(ServletConnectionEvent e) {
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((ServletConnectionListener) ls[i]).servletResReceived(e);
        }
    }

    /**
     * Posts the object and reads the answer.
     */
    private static Object post(URL url, Object obj, Worker w) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        oos.writeObject(obj);
        oos.close();

        URLConnection conn = url.openConnection();
        w.conn = conn;
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/octet-stream");
        boolean ownCookies = CookieHandler.getDefault() == null;
        URI uri = url.toURI();
        if (ownCookies) {
            Map<String, List<String>> h = cookies.get(uri, conn.getRequestProperties());
            List<String> c = h.get("Cookie");
            if (c != null && !c.isEmpty()) conn.setRequestProperty("Cookie", String.join("; ", c));
        }
        if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).setRequestMethod("POST");
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes.toByteArray());
        }
        finally {
            out.close();
        }
        InputStream in = conn.getInputStream();
        if (ownCookies) cookies.put(uri, conn.getHeaderFields());
        ObjectInputStream ois = new ObjectInputStream(in);
        try {
            return ois.readObject();
        }
        finally {
            ois.close();
        }
    }

    /**
     * Worker thread of one request.
     */
    private class Worker extends Thread {
        private URL url;
        private Object obj;
        private volatile boolean cancelled = false;
        private volatile URLConnection conn = null;

        Worker(URL url, Object obj) {
            super("ServletConnection");
            setDaemon(true);
            this.url = url;
            this.obj = obj;
        }

        void cancel() {
            cancelled = true;
            URLConnection c = conn;
            if (c instanceof HttpURLConnection) ((HttpURLConnection) c).disconnect();
            interrupt();
        }

        public void run() {
            ServletConnectionEvent e;
            try {
                if (url == null) throw new IOException("Servlet URL is null.");
                e = new ServletConnectionEvent(ServletConnection.this, post(url, obj, this));
            }
            catch (Exception ex) {
                e = new ServletConnectionEvent(ServletConnection.this, ex);
            }
            synchronized (ServletConnection.this) {
                if (worker == this) worker = null;
            }
            if (!cancelled) fire(e);
        }
    }
}
