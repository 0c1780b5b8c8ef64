package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import vic.jplan.security.cert.RmiService;

/**
 * Holds one RMI stub for the last URL looked up. All access is synchronized on the class.
 */
public class CrtWebServiceCacheMng
{
    private static RmiService rmtObj = null;

    private static String cacheRmiURL = null;

    /**
     * retry count
     */
    private static int retryCnt = 0;

    /**
     * maximum number of retries
     */
    private static final int MAX_RETRY_CNT = 5;

    /**
     * wait between retries in milliseconds
     */
    private static final int MAX_RETRY_PERIOD = 30000;


    /**
     * Zero-length array used only as a monitor for the timed wait.
     */
    private static final byte[] LOCK = new byte[0];

    public synchronized static RmiService getRmtObj(String url) throws Exception
    {
        // A lookup runs on first use, after reset(), or when a different URL is asked for. That
        // lookup replaces the old stub.
        if (rmtObj == null || // first
            cacheRmiURL == null || // no URL cached yet
            !cacheRmiURL.equals(url))
        { // url change
            cacheRmiURL = url;
            // lookup and retry
            try
            {
                rmtObj = lookupRmtObj(url);
            }
            catch (Exception e)
            {
                // Clearing the stub makes the next call look up again, even for the same URL.
                rmtObj = null;
                throw e;
            }
        }
        return rmtObj;
    }

    /**
     * Looks up the remote object, retrying up to MAX_RETRY_CNT times.
     * 
     * @param url RMI URL to look up
     * @return the remote object
     * @throws Exception if the lookup still fails after all retries
     */
    private static RmiService lookupRmtObj(String url) throws Exception
    {
        // The counter is static. It is reached only through synchronized getRmtObj, so two lookups
        // never share it.
        retryCnt = 0; // reset
        while (true)
        {
            try
            {
                // can return
                return (RmiService) Naming.lookup(url);
            }
            catch (NotBoundException e)
            {
                if (!retryWait())
                    throw e;// fail
            }
            catch (RemoteException e)
            {
                if (!retryWait())
                    throw e;// fail
            }
        }
    }

    /**
     * <p>
     * retry wait
     * </p>
     * 
     * @return true to retry, false when retries are exhausted or the thread is interrupted
     */
    private static boolean retryWait()
    {
        if (retryCnt < MAX_RETRY_CNT)
        {
            try
            {
                synchronized (LOCK)
                { // timeout wait 
                    // Nothing notifies LOCK, so this is a timed sleep. At most 5 retries of 30000
                    // ms each means up to about 150 s blocked. The class lock is held all that
                    // time, so getRmtObj and reset callers wait. An interrupt ends the retries
                    // and the interrupt status is kept.
                    LOCK.wait(MAX_RETRY_PERIOD);
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return false; // fail
            }
            retryCnt++;
            return true; // retry
        }
        return false; // fail
    }

    public synchronized static void reset()
    {

        // cacheRmiURL is kept; the null stub alone triggers the next lookup.
        rmtObj = null;
    }
}
