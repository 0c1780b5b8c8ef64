package vic.jft.ao;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import vic.jft.ao.main.FamCommunication;
import vic.jft.ao.main.com.FamStartOldLinesChker;
import vic.jft.message.FmComInterruptQueMsg;
import vic.jft.resource.FrRes;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jplan.sys.Sys;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;

public abstract class FaCommunication extends FaAOBase implements ServerListener
{
    /**
     * Assigned in setupQueue before the queue is opened, so it is set by the time receiveMessage
     * is first called.
     */
    private FamCommunication aoMain = null;
    /** サーバのキュー */
    private ServerQueue queue = null;

    /** コマンド */
    protected static final String INIT = FrRes.getValue("ao.ComCtrl", "INIT");

    /**
     * Lookups failing with NotBoundException or RemoteException are retried up to 6 times, 30
     * seconds apart, giving up to 7 attempts and 3 minutes of waiting.
     */
    private static final int LOOKUP_RETRY_CNT = 6;
    private static final long LOOKUP_RETRY_PERIOD = 30000L; // 30秒
    /**
     * Private monitor used only for timed waits; nothing in this class notifies it, so each wait
     * lasts the full period unless the thread is interrupted.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * キューのセットアップ
     */
    public void setupQueue(FamCommunication aoMain) throws Exception
    {
        // 割り込みコントロール用メインプロセス
        this.aoMain = aoMain;

        String urlprop = null;

        // A missing RMIQueueAddress is logged and aborts setup with an exception carrying the
        // resource message.
        if((urlprop = getStringAOMProperty("AO", "RMIQueueAddress")) == null)
        {
            String msg = FrRes.getValue("ao.System", "PROPERTY_ERR");
            writeULog("JFTXX990E", msg, null);
            throw new Exception(msg);
        }

        StringBuffer sb = new StringBuffer("rmi://");
        sb.append(urlprop);
        sb.append("/");
        sb.append(Sys.getAOName().toString());
        sb.append(".INTERRUPT");
        String bindName = new String(sb);
        TraceLog.println(TraceLog.INFORMATION, "RmiURL = " + bindName, this);

        RmiURL ru = new RmiURL(bindName);

        // Set JVM-wide before the queue opens so RMI places the host from the queue URL in the
        // stubs it exports.
        System.setProperty("java.rmi.server.hostname", ru.getHost());

        queue = new ServerQueue(ru, this);
        try
        {
            // サーバキューを開く
            queue.open();
        }
        catch(RemoteDException e)
        {
            writeULog("JFTXX990E", FrRes.getValue("ao.System", "SERVER_QUE_OPEN_ERR"), e);
            // The open failure is logged and rethrown so the caller sees setup fail.
            throw e;
        }
    }

    /**
     * キューのクリンナップ
     */
    public void cleanupQueue()
    {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
        try
        {
            if(queue != null)
            {
                queue.close();
            }

            // Reached only when close did not throw; after a CloseQueueException the field keeps
            // the old queue.
            queue = null;
        }
        catch(CloseQueueException e)
        {
            TraceLog.println(TraceLog.WARNER, "Queue close error.", this);
            e.printStackTrace();
        }
    }

    /**
     * キューからメッセージを受け取った時に呼ばれるメソッド
     * 
     * @param cm 受け取ったメッセージ
     * @return 受け取ったメッセージ
     * @exception InvocationException RMI サービスの実行に異常が発生した場合
     */
    public QueueMessage receiveMessage(QueueMessage cm) throws InvocationException
    {
        TraceLog.println(TraceLog.INFORMATION, "receiveMessage " + cm.getClass().getName(), this);

        // The cast requires an FmComInterruptQueMsg; any other QueueMessage type raises
        // ClassCastException here.
        aoMain.interrupt((FmComInterruptQueMsg) cm);

        return cm;
    }

    /**
     * 起動可否をチェックする
     */
    protected boolean chkStartOldLines(FaKyoka fk)
    {
        // チェックしない場合
        if(fk.getOldLines() == -1)
        {
            // A value of -1 turns the start check off.
            return true;
        }

        // Only the bind name with index 0 is used.
        String name = fk.getProperty("rmi.bind.name." + 0);

        // ないことはないはずだが
        if(name == null || name.length() == 0)
        {
            writeULog("JFTXX009E", null);
            TraceLog.println(TraceLog.FATAL, "JFTXX009E Can't find starting info.(name)",
                    this);
            return false;
        }

        String urlprop = null;

        if((urlprop = getStringAOMProperty("AO", "RMIQueueAddress")) == null)
        {
            String msg = FrRes.getValue("ao.System", "PROPERTY_ERR");
            writeULog("JFTXX990E", msg, null);
            return false;
        }

        StringBuffer sb = new StringBuffer("rmi://");
        sb.append(urlprop);
        sb.append("/");
        sb.append(name);
        String bindName = new String(sb);

        RmiURL ru = new RmiURL(bindName);

        boolean isOK = false;
        int cnt = 0;
        while(true)
        {
            try
            {
                // Each attempt looks the checker up afresh and asks it with this AO's name; a
                // completed call breaks out whatever it answers.
                FamStartOldLinesChker chker = (FamStartOldLinesChker) Naming.lookup(ru.getURL());
                isOK = chker.isStartingOK(Sys.getAOName().toString());
                break;
            }
            catch(NotBoundException e)
            {
                if(cnt < LOOKUP_RETRY_CNT)
                {
                    try
                    {
                        synchronized(LOCK)
                        {
                            // An interruption of the wait is swallowed and still counts as one
                            // retry.
                            LOCK.wait(LOOKUP_RETRY_PERIOD);
                        }
                    }
                    catch(Exception e1)
                    {
                    }
                    cnt++;
                    continue;
                }

                writeULog("JFTXX009E", null);
                TraceLog.println(TraceLog.FATAL, "JFTXX009E Can't find starting info ["
                    + e + "]", this);
            }
            catch(RemoteException e)
            {
            	if(cnt < LOOKUP_RETRY_CNT)
                {
                    try
                    {
                        synchronized(LOCK)
                        {
                            LOCK.wait(LOOKUP_RETRY_PERIOD);
                        }
                    }
                    catch(Exception e1)
                    {
                    }
                    cnt++;
                    continue;
                }

                writeULog("JFTXX009E", null);
                TraceLog.println(TraceLog.FATAL, "JFTXX009E Can't find starting info ["
                    + e + "]", this);
            }
            catch(Exception e)
            {
                // Any other failure, including a ClassCastException on the lookup result, fails at
                // once without retrying.
                writeULog("JFTXX010E", null);
                TraceLog.println(TraceLog.FATAL, "JFTXX010E Can't access starting info ["
                    + e + "]", this);
            }
            // Reached only when a catch block did not continue.
            return false;
        }

        // A false answer means the start count is over the limit; the getOldLines value is logged
        // with the error.
        if(!isOK)
        {
            writeULog("JFTXX011E", Integer.toString(fk.getOldLines()));
            TraceLog.println(TraceLog.FATAL, "JFTXX011E Max starting communicate process count is over.",
                    this);
            return false;
        }

        return true;
    }
}
