package jp.co.elveto.jftx.xml.wsdl.skyweb;

import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import vic.jplan.security.cert.RmiService;

/**
 * Holds one RMI stub for the last URL looked up. All access is synchronized on the class; a
 * lookup's retry waits release that lock.
 */
public class CrtWebServiceCacheMng
{
    private static RmiService rmtObj = null;

    private static String cacheRmiURL = null;

    /**
     * maximum number of retries
     */
    private static final int MAX_RETRY_CNT = 5;

    /**
     * wait between retries in milliseconds
     */
    private static final int MAX_RETRY_PERIOD = 30000;

    public synchronized static RmiService getRmtObj(String url) throws Exception
    {
        // A lookup runs on first use, after reset(), or when a different URL is asked for. That
        // lookup replaces the old stub.
        if (rmtObj == null || // first
            cacheRmiURL == null || // no URL cached yet
            !cacheRmiURL.equals(url))
        { // url change
            // lookup and retry
            try
            {
                rmtObj = lookupRmtObj(url);
                cacheRmiURL = url;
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
        // The counter is local, so lookups that overlap while another one waits keep their own
        // count.
        int retryCnt = 0;
        while (true)
        {
            try
            {
                // can return
                return (RmiService) Naming.lookup(url);
            }
            catch (NotBoundException e)
            {
                if (!retryWait(retryCnt++))
                    throw e;// fail
            }
            catch (RemoteException e)
            {
                if (!retryWait(retryCnt++))
                    throw e;// fail
            }
        }
    }

    /**
     * <p>
     * retry wait
     * </p>
     * 
     * @param retryCnt retries already made by this lookup
     * @return true to retry, false when retries are exhausted or the thread is interrupted
     */
    private static boolean retryWait(int retryCnt)
    {
        if (retryCnt < MAX_RETRY_CNT)
        {
            try
            {
                synchronized (CrtWebServiceCacheMng.class)
                { // timeout wait 
                    // Nothing notifies the class, so this is a timed sleep. At most 5 retries of
                    // 30000 ms each means up to about 150 s for this caller. The wait releases the
                    // class lock, so other getRmtObj and reset callers go on meanwhile. An
                    // interrupt ends the retries and the interrupt status is kept.
                    CrtWebServiceCacheMng.class.wait(MAX_RETRY_PERIOD);
                }
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                return false; // fail
            }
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
