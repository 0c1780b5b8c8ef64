/*
 * Keeps one RMI-exported sender per queue name in static maps, registers it with a remote queue
 * manager found by URL lookup, and forwards event counts to that manager. put creates and opens a
 * client on first registration and afterwards only raises a per-queue count. remove lowers the
 * count and, at zero, unbinds and unexports the client. send finds the client by queue name and
 * passes the count through, retrying once after a fresh lookup if the remote call fails. Events
 * are dropped while the client is stopped, which is its state until put calls start.
 */
package vic.jplan.dbqueue.event;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

import vic.jplan.event.ServerInfo;
import vic.jplan.queue.RmiURL;
import vic.jplan.util.TraceLog;

/**
 * キューマネージャへの再接続を考慮したイベント送信実装.<br>
 * 送信に失敗した場合はキューマネージャを再検索し、一度だけ再送信する。<br>
 */
public class DBQueueEventClient extends UnicastRemoteObject implements DBQueueSender
{
    /** キュー名とクライアントのマップ */
    private static Hashtable   queueManagers = new Hashtable();
    /** キュー名と登録数のマップ */
    private static Hashtable   senders = new Hashtable();
    /** ホスト識別子 */
    private static String      id = new ServerInfo(null, null).getHostID();
    /** DBQueueManagerレジストリURL */
    private        RmiURL      registryURL = null;
    /** DBQueueManagerURL */
    private        RmiURL      queueManagerURL = null;
    /** DBQueueManager */
    private        DBQueueSenderManager queueManager = null;
    /** 停止フラグ。trueなら、イベントは送信されない */
    private        boolean     isStopped = true;

    /**
     * コンストラクタ
     */
    private DBQueueEventClient(RmiURL registryURL) throws Exception
    {
        // Only stores the registry URL; the manager is not contacted until open. Construction
        // exports the object, which is why put unexports it when open fails.
        this.registryURL = registryURL;
    }

    /**
     * ロケータ配備
     * @param queueManagerURL
     * @param queueName
     * @throws Exception
     */
    private void open(RmiURL queueManagerURL, String queueName) throws Exception
    {
        // The message is built only when DEBUG_1 is set.
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "CALLED open("+queueName+")", this);
        }

        this.queueManagerURL = queueManagerURL;
        // The lookup must come first because bindSender is called on the stub it stores; a lookup
        // failure propagates to put.
        searchQueueManager();
        // The binding key is the registry URL text followed by the host id, so clients on this
        // host with the same registry URL bind the same key and differ only by queue name.
        queueManager.bindSender(registryURL.getURL()+id, queueName);
        TraceLog.println(TraceLog.INFORMATION, "started("+queueName+")", this);
    }

    /**
     * ロケータ配備解除
     * @param queueName
     * @throws Exception
     */
    private void close(String queueName) throws Exception
    {
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "CALLED close("+queueName+")", this);
        }

        // Uses the stub from the last lookup without looking up again; if this throws, remove
        // still unexports the client in its finally block.
        queueManager.unbindSender(registryURL.getURL()+id, queueName);
        TraceLog.println(TraceLog.INFORMATION, "stopped("+queueName+")", this);
    }

    /**
     * キューマネージャ検索
     * @throws Exception
     */
    private void searchQueueManager() throws Exception
    {
        // Replaces the cached stub. Naming.lookup throws when the name is not bound or the
        // registry is unreachable, leaving the previous reference in place.
        queueManager = (DBQueueSenderManager)Naming.lookup(queueManagerURL.getURL());
    }

    /**
     * @see vic.jplan.dbqueue.event.DBQueueSender#start()
     */
    @Override
    public void start() throws RemoteException
    {
        // Called by put once the client is bound and stored; before that, sendEvent discards
        // events.
        isStopped = false;
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "started.", this);
        }
    }

    /**
     * @see vic.jplan.dbqueue.event.DBQueueSender#stop()
     */
    @Override
    public void stop() throws RemoteException
    {
        // Only sets the flag: the binding with the manager stays, and events sent meanwhile are
        // discarded, not queued.
        isStopped = true;
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "stopped.", this);
        }
    }

    /**
     * キューマネージャへのイベント送信.<br>
     */
    private void sendEvent(String queueName, int count) throws Exception
    {
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "CALLED sendEvent() "+queueName+":"+count, this);
        }

        // Returns normally, so the caller cannot tell a dropped event from a delivered one.
        if (isStopped)
        {
            if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
            {
                TraceLog.println(TraceLog.DEBUG_1, "RETURN sendEvent(stop1) "+queueName+":"+count, this);
            }
            return;
        }
        if (queueManager == null)
        {
            searchQueueManager();
        }
        try
        {
            queueManager.send(queueName, count);
        }
        catch (Exception ex)
        {
            // Exactly one retry. Example: if the manager was restarted at the same URL, the first
            // send throws, the lookup returns the new stub and the repeated send succeeds. If the
            // lookup or the second send fails, that exception reaches the caller and the first one
            // is discarded.
            searchQueueManager();
            queueManager.send(queueName, count);
        }
        
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "RETURN sendEvent()", this);
        }
    }

    /**
     * イベント発信.<br>
     */
    public static void send(String queueName, int count) throws Exception
    {
        // An unregistered queue name only logs a warning and returns normally.
        DBQueueEventClient c = (DBQueueEventClient)queueManagers.get(queueName);
        if (c == null)
        {
            TraceLog.println(TraceLog.WARNER, "DBQueue event send canceled by QueueName does not found. "+queueName+"("+count+")", null);
        }
        else
        {
            c.sendEvent(queueName, count);
        }
    }

    /**
     * 登録.<br>
     * @param registryURL
     * @param queueManagerURL
     * @param queueName
     */
    public static void put(RmiURL registryURL, RmiURL queueManagerURL, String queueName) throws Exception
    {
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "CALLED put("+queueName+")", null);
        }

        // Locking on the interned name serializes put and remove for the same queue while
        // different names proceed in parallel.
        synchronized (queueName.intern())
        {
            DBQueueEventClient c = (DBQueueEventClient)queueManagers.get(queueName);
            if (c != null)
            {
                if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
                {
                    TraceLog.println(TraceLog.DEBUG_1, queueName+" is already registered.", null);
                }
                // A repeated put opens nothing new. It counts the registration: three puts leave
                // the count at 3, so three removes are needed before the client is closed.
                Integer count = (Integer)senders.get(queueName);
                if (count != null)
                {
                    senders.put(queueName, count.intValue()+1);
                }
                return;
            }
            c = new DBQueueEventClient(registryURL);
            try
            {
                c.open(queueManagerURL, queueName);
            }
            catch (Exception ex)
            {
                // Nothing has been stored in the maps yet, so unexporting the client before
                // rethrowing leaves no trace of the failed registration.
                UnicastRemoteObject.unexportObject(c, true);
                throw ex;
            }
            // The maps are filled only after open succeeds, so send never finds a client whose
            // open failed. A send arriving before start is dropped because the flag is still set.
            queueManagers.put(queueName, c);
            senders.put(queueName, 1);
            c.start();
        }
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "RETURN put("+queueName+")", null);
        }
    }

    /**
     * 削除.<br>
     * @param queueName
     */
    public static void remove(String queueName) throws Exception
    {
        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "CALLED remove("+queueName+")", null);
        }

        synchronized (queueName.intern())
        {
            DBQueueEventClient c = (DBQueueEventClient)queueManagers.get(queueName);
            // Removing a queue that is not registered does nothing.
            if (c == null)
            {
                if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
                {
                    TraceLog.println(TraceLog.DEBUG_1, "RETURN remove(0):"+queueName, null);
                }
                return;
            }

            Integer count = (Integer)senders.get(queueName);
            // A missing count is treated as the last registration, so the client is torn down.
            boolean removeFlag = (count == null);
            if (!removeFlag)
            {
                // Example: a count of 2 becomes 1 and is stored back; a count of 1 becomes 0,
                // which is below 1, so the client is closed.
                int activeCount = count.intValue() - 1;
                if (activeCount < 1)
                {
                    removeFlag = true;
                }
                else
                {
                    senders.put(queueName, activeCount);
                }
            }

            if (removeFlag)
            {
                // The entries are removed before close, so even if unbinding throws, the queue is
                // no longer registered and a later put builds a new client.
                queueManagers.remove(queueName);
                senders.remove(queueName);
                try
                {
                    c.close(queueName);
                }
                finally
                {
                    UnicastRemoteObject.unexportObject(c, true);
                }
            }
        }

        if ( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0 )
        {
            TraceLog.println(TraceLog.DEBUG_1, "RETURN remove("+queueName+")", null);
        }
    }

}
