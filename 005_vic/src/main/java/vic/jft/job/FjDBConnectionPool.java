package vic.jft.job;

import java.util.Vector;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * The DB connections of the job-chain threads. At most max connections are open; a thread asking
 * for one more waits until another frees one.
 */
public class FjDBConnectionPool {

    private static FjDBConnectionPool instance = null;

    private String user;
    private String password;
    private String url;
    private int max;

    /** Connections opened and not closed. */
    private int opened = 0;
    /** Free connections. */
    private Vector<DBConnection> free = new Vector<DBConnection>();
    private boolean released = false;

    private FjDBConnectionPool(String user, String password, String url, int max) {
        this.user = user;
        this.password = password;
        this.url = url;
        this.max = (max < 1) ? 1 : max;
    }

    /** Sets up the pool; the connections of an earlier pool are closed. */
    public static synchronized void initInstance(String user, String password, String url, int max) {
        if (instance != null) {
            instance.release();
        }
        instance = new FjDBConnectionPool(user, password, url, max);
    }

    public static synchronized FjDBConnectionPool getInstance() {
        return instance;
    }

    /** A free connection, a new one while fewer than max are open, else waits for one. */
    public synchronized DBConnection getConnection() throws DBException {
        while (true) {
            if (released) {
                throw new DBException("DBConnection pool is released.");
            }
            while (!free.isEmpty()) {
                DBConnection con = free.remove(free.size() - 1);
                if (con.isAlive()) {
                    return con;
                }
                close(con);
            }
            if (opened < max) {
                DBConnection con = new DBConnection(url, user, password);
                opened++;
                return con;
            }
            try {
                wait();
            } catch (InterruptedException e) {
                throw new DBException(e, "Waiting for a DBConnection was interrupted.");
            }
        }
    }

    /** Gives a connection back; its open work is rolled back. */
    public synchronized void freeConnection(DBConnection con) {
        if (con == null) {
            return;
        }
        try {
            con.rollback();
        } catch (Exception e) {
        }
        if (released) {
            close(con);
        } else {
            free.add(con);
        }
        notifyAll();
    }

    /** The number of free connections. */
    public synchronized int size() {
        return free.size();
    }

    /** Closes the free connections; the busy ones are closed when they are freed. */
    public synchronized void release() {
        released = true;
        while (!free.isEmpty()) {
            close(free.remove(0));
        }
        notifyAll();
    }

    private void close(DBConnection con) {
        opened--;
        try {
            con.close();
        } catch (Exception e) {
        }
    }
}
